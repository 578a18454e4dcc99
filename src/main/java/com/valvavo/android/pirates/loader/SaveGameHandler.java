/*
 * Rebuilds a saved game from its XML by acting as a SAX handler that writes straight into the
 * GameController and WorldMap it was built with. Each start tag is dispatched by local name in
 * startElement, which parses attributes and creates or updates model objects. A few parent
 * elements are finished in endElement, and endDocument writes the final status back to the game.
 * Child elements rely on handler fields that hold the most recent person, region, story, choice,
 * result and port, so a child only works when its parent came earlier in the document. Older saves
 * are handled by renaming legacy portrait names and, for version 2.0 saves, by building most
 * persons from their role instead of reading stored aptitudes, traits, skills and items.
 */
package com.valvavo.android.pirates.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.story.Gender;
import com.valvavo.android.story.CombatState;
import com.valvavo.android.story.FightStyle;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.PersonCombat;
import com.valvavo.android.story.RpgStory;
import com.valvavo.android.story.StoryChoice;
import com.valvavo.android.story.StoryChoiceResult;
import com.valvavo.android.story.Town;
import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.GameEvent;
import com.valvavo.android.pirates.model.Path;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.pirates.model.Port;
import com.valvavo.android.pirates.model.PortCombat;
import com.valvavo.android.pirates.model.Region;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.ShipAction;
import com.valvavo.android.pirates.model.ShipBehavior;
import com.valvavo.android.pirates.model.ShipCombat;
import com.valvavo.android.pirates.model.ShipItem;
import com.valvavo.android.pirates.model.ShipType;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.pirates.model.Trial;
import com.valvavo.android.pirates.model.WorldMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The fields below carry context from one SAX callback to the next and nothing resets them, so
 * their values after one parse remain set if the same instance parses again.
 */
public class SaveGameHandler extends DefaultHandler {
	/**
	 * Log tag built from the fully qualified class name, used for both Android logging and
	 * Crashlytics logging.
	 */
	private static final String TAG = SaveGameHandler.class.getName();
	private Context context;
	private GameController game;
	private WorldMap map;
	/**
	 * Most recent person built by a Person, RegionPerson, Player or other person element;
	 * PersonTrait, PersonSkill, PersonItem, PirateStats, Ship and ship children act on whatever
	 * this holds, so it must be set before they arrive.
	 */
	private PlayerPirate person = null;
	/**
	 * Region built by the latest Region element; RegionPerson adds its person here, so it must
	 * follow a Region element.
	 */
	private Region region;
	/**
	 * Story being built between a Story start tag and its end tag, where it is handed to the game;
	 * StoryTrigger, StoryText, StoryValue and the other story children add to it.
	 */
	private RpgStory story = null;
	/**
	 * Choice built by StoryChoice; it collects actions and results and is added to the story only
	 * when the StoryChoice element closes.
	 */
	private StoryChoice choice = null;
	/**
	 * Result built by StoryChoiceResult; attached to the current choice when its element closes.
	 */
	private StoryChoiceResult nodeResult = null;
	/**
	 * Port built by the Port element; every Port child element (governor, merchant, tavern,
	 * shipyard and so on) writes into it.
	 */
	private Port port = null;
	/**
	 * Game status read from the root element; PersonCombatEnemy can reset it to 0, endElement for
	 * ShipCombat checks it, and endDocument writes it back to the game.
	 */
	private int status = 0;
	/**
	 * Set when the root version attribute contains "2.0."; it switches person elements to
	 * role-based setup and makes trait, skill and item elements ignored.
	 */
	private boolean version2 = false;
	/**
	 * Horizontal shift subtracted from every region, city and bounds x coordinate read after it is
	 * set; it starts at 0 and is only changed when the ST_AUG region is read.
	 */
	private int regionOffsetX = 0;

	/**
	 * Makes a handler that loads into the given game and map
	 * @param context app context
	 * @param game requested gamestate
	 * @param map requested worldmap
	 */
	public SaveGameHandler(Context context, GameController game, WorldMap map) {
		// The handler fills game and map in place as elements are read.
		this.context = context;
		this.game = game;
		this.map = map;
	}
	
	/**
	 * Nothing needs preparing before the first element, since the game and map are supplied by the
	 * constructor.
	 */
	@Override
	public void startDocument() {
		// No action
	}

	/**
	 * Dispatches on local name, not qualified name, so element prefixes do not matter; required
	 * attributes are passed straight to Integer.parseInt or valueOf, which throw on absent or
	 * malformed values and stop the parse, while optional ones are null-checked first with a
	 * default.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
		// Root element: status is stored both in the game and in the field, because later elements
		// can change the field before endDocument writes it again.
		if (localName.equals("CampaignGame") || localName.equals("SaveGame")) {
			status = Integer.parseInt(attrs.getValue("status"));
			game.setStatus(status);
			// For example a version of "2.0.3" sets version2; an absent version leaves it false
			// and the old format is assumed.
			if ((attrs.getValue("version") != null) && (attrs.getValue("version").contains("2.0."))) {
				version2 = true;
			}
			// The date is read by the save-slot header reader, which tries the US locale, the
			// device locale and then every available locale.
			if (attrs.getValue("date") != null) {
				// A header handler is built with a null argument and fed this same start tag so
				// the root date attribute is parsed by that reader; its date field is then copied
				// into the game.
				SaveGameHeaderHandler header = new SaveGameHeaderHandler(null);
				header.startElement(namespaceURI, localName, qName, attrs);
				game.setGameDate(header.date);
			}
			if (attrs.getValue("difficulty") != null) {
				game.setDifficulty(Integer.parseInt(attrs.getValue("difficulty")));
			}
			// Absent optional root attributes leave the game's current setting untouched rather
			// than writing a default.
			if (attrs.getValue("savefrequency") != null) game.setSaveFrequency(Integer.parseInt(attrs.getValue("savefrequency")));
			if (attrs.getValue("immortal") != null) {
				game.setImmortal(Boolean.parseBoolean(attrs.getValue("immortal")));
			}
			// The ironman attribute is stored through setAutoSave.
			if (attrs.getValue("ironman") != null) game.setAutoSave(Boolean.parseBoolean(attrs.getValue("ironman")));
			if (attrs.getValue("mutiny") != null) game.setMutinyCount(Integer.parseInt(attrs.getValue("mutiny")));
		} else if (localName.equals("GameProperties")) {
			if (attrs.getValue("slaves") != null) {
				game.setSlaveCapital(attrs.getValue("slaves"));
			}
		} else if (localName.equals("GameHints")) {
			// All three hint attributes are required; any missing one makes parseInt throw and
			// aborts the load.
			game.gameViewHint = Integer.parseInt(attrs.getValue("gameview"));
			game.portHint = Integer.parseInt(attrs.getValue("port"));
			game.shipCombatHint = Integer.parseInt(attrs.getValue("shipcombat"));
		} else if (localName.equals("Person")) {
			Region loc = null;
			if (attrs.getValue("location") != null) {
				// Person looks up its location with map.findRegion, while Player and the other
				// person kinds use game.findRegion, which looks the id up the same way.
				loc = map.findRegion(attrs.getValue("location"));
			}
			// Age defaults to 20 when the save has none.
			int age = 20;
			if (attrs.getValue("age") != null) {
				age = Integer.parseInt(attrs.getValue("age"));
			}
			String pixBody = attrs.getValue("pixBody");
			String pixFace = attrs.getValue("pixFace");
			String pixIcon = attrs.getValue("pixIcon");
			// A legacy portrait attribute replaces any pixIcon value: flag_pirate0 to flag_pirate6
			// become flag_p0 to flag_p6, flag_pirate7 to flag_pirate10 map to the other named
			// flags, and any other portrait string is used as the icon unchanged.
			if (attrs.getValue("portrait") != null) {
				String port = attrs.getValue("portrait");
				// Legacy support for old format
				if (port != null) {
					if (port.equals("flag_pirate0")) port = "flag_p0";
					if (port.equals("flag_pirate1")) port = "flag_p1";
					if (port.equals("flag_pirate2")) port = "flag_p2";
					if (port.equals("flag_pirate3")) port = "flag_p3";
					if (port.equals("flag_pirate4")) port = "flag_p4";
					if (port.equals("flag_pirate5")) port = "flag_p5";
					if (port.equals("flag_pirate6")) port = "flag_p6";
					if (port.equals("flag_pirate7")) port = "flag_gb";
					if (port.equals("flag_pirate8")) port = "flag_du";
					if (port.equals("flag_pirate9")) port = "flag_fg";
					if (port.equals("flag_pirate10")) port = "flag_sp";
					pixIcon = port;
				}
				else pixIcon = "flag_p0";
			}
			// This branch reads aptitudes and the other stats whatever the save version, unlike
			// the other person kinds below.
			person = new PlayerPirate(attrs.getValue("id"), attrs.getValue("name"), Gender.valueOf(attrs.getValue("gender")), age, game.findRace(attrs.getValue("race")), game.findPersonType(attrs.getValue("type")), pixBody, pixFace, pixIcon, Integer.parseInt(attrs.getValue("wealth")), game.findEmpire(attrs.getValue("faction")), loc);
			person.setAptitudes(Integer.parseInt(attrs.getValue("physical")), Integer.parseInt(attrs.getValue("intellectual")), Integer.parseInt(attrs.getValue("social")));
			person.setEndurance(Integer.parseInt(attrs.getValue("endurance")));
			// Infamy is applied through adjustInfamy, so the saved value is added to whatever the
			// new person starts with.
			person.adjustInfamy(Integer.parseInt(attrs.getValue("infamy")));
			person.setHappiness(Integer.parseInt(attrs.getValue("happiness")));
			if (attrs.getValue("skillPoints") != null) person.setSkillPoints(Integer.parseInt(attrs.getValue("skillPoints")));
			if (attrs.getValue("combatStance") != null) {
				person.setCombatStance(CombatState.valueOf(attrs.getValue("combatStance")));
			}
		} else if (localName.equals("Map")) {
			// Nothing to restore for the map element itself
		} else if (localName.equals("Region")) {
			// Only owned regions (those with an empire attribute) read value, fort and guard,
			// which are then required; unowned regions keep 0 for all four.
			String id = attrs.getValue("id");
			String name = attrs.getValue("name");
			Empire owner = null;
			int value = 0;
			int fort = 0;
			int baseValue = 0;
			int guard = 0;
			if(attrs.getValue("empire")!=null) {
				owner = game.findEmpire(attrs.getValue("empire"));
				value = Integer.parseInt(attrs.getValue("value"));
				fort = Integer.parseInt(attrs.getValue("fort"));
				// When baseValue is absent it copies value, e.g. value 40 gives baseValue 40.
				if (attrs.getValue("baseValue") != null) baseValue = Integer.parseInt(attrs.getValue("baseValue"));
				else baseValue = value;
				guard = Integer.parseInt(attrs.getValue("guard"));
			}
			// The x coordinate is shifted by the offset in effect now, so regions read before
			// ST_AUG keep the offset that was current when they were read.
			Point p = new Point(Integer.parseInt(attrs.getValue("regX"))-regionOffsetX, Integer.parseInt(attrs.getValue("regY")));
			// Realign region coordinates so that ST_AUG sits at x=200
			if (id.equalsIgnoreCase("ST_AUG")) {
				if (p.x != 200) {
					regionOffsetX = p.x - 200;
					p.x -= regionOffsetX;
				}
				else regionOffsetX  = 0;
			}
			Point c = null;
			if (attrs.getValue("cityX") != null) {
				c = new Point(Integer.parseInt(attrs.getValue("cityX"))-regionOffsetX, Integer.parseInt(attrs.getValue("cityY")));
			}
			Rect r;
			// With explicit bounds both left and right are shifted by the offset; without them the
			// region gets a 128 by 128 box whose top left corner is the already shifted point.
			if (attrs.getValue("left") != null) {
				r = new Rect(Integer.parseInt(attrs.getValue("left"))-regionOffsetX, Integer.parseInt(attrs.getValue("top")), Integer.parseInt(attrs.getValue("right"))-regionOffsetX, Integer.parseInt(attrs.getValue("bottom")));
			}
			else {
				r = new Rect(p.x, p.y, p.x+128, p.y+128);
			}
			region = new Region(id, name, owner, value, baseValue, fort, guard, p, c, r);
			// Each region is added to the map as soon as its start tag is read, so later Path,
			// Player and Port elements can look it up by id.
			map.addRegion(region);
		} else if (localName.equals("RegionPerson")) {
			// The person is placed in the region from the latest Region element, not in a location
			// attribute.
			Region loc = region;
			String pixBody = attrs.getValue("pixBody");
			String pixFace = attrs.getValue("pixFace");
			String pixIcon = attrs.getValue("pixIcon");
			if (attrs.getValue("portrait") != null) {
				String port = attrs.getValue("portrait");
				// Legacy support for old format
				if (port != null) {
					if (port.equals("flag_pirate0")) port = "flag_p0";
					if (port.equals("flag_pirate1")) port = "flag_p1";
					if (port.equals("flag_pirate2")) port = "flag_p2";
					if (port.equals("flag_pirate3")) port = "flag_p3";
					if (port.equals("flag_pirate4")) port = "flag_p4";
					if (port.equals("flag_pirate5")) port = "flag_p5";
					if (port.equals("flag_pirate6")) port = "flag_p6";
					if (port.equals("flag_pirate7")) port = "flag_gb";
					if (port.equals("flag_pirate8")) port = "flag_du";
					if (port.equals("flag_pirate9")) port = "flag_fg";
					if (port.equals("flag_pirate10")) port = "flag_sp";
					pixIcon = port;
				}
				else pixIcon = "flag_p0";
			}
			// Age is fixed at 30 for region persons, and no age attribute is read.
			person = new PlayerPirate(attrs.getValue("id"), attrs.getValue("name"), Gender.valueOf(attrs.getValue("gender")), 30, game.findRace(attrs.getValue("race")), game.findPersonType(attrs.getValue("type")), pixBody, pixFace, pixIcon, Integer.parseInt(attrs.getValue("wealth")), game.findEmpire(attrs.getValue("faction")), loc);
			// Version 2 saves run the person's current role through setRole and applyRole, set 5
			// skill points, and read none of the stored aptitude, endurance, infamy, happiness or
			// stance values.
			if (this.version2) {
				person.setRole(person.getRole());
				person.applyRole();
				person.setSkillPoints(5);
				region.addPerson(person);
			}
			else {
				person.setAptitudes(Integer.parseInt(attrs.getValue("physical")), Integer.parseInt(attrs.getValue("intellectual")), Integer.parseInt(attrs.getValue("social")));
				person.setEndurance(Integer.parseInt(attrs.getValue("endurance")));
				person.adjustInfamy(Integer.parseInt(attrs.getValue("infamy")));
				person.setHappiness(Integer.parseInt(attrs.getValue("happiness")));
				if (attrs.getValue("skillPoints") != null) person.setSkillPoints(Integer.parseInt(attrs.getValue("skillPoints")));
				if (attrs.getValue("combatStance") != null) {
					person.setCombatStance(CombatState.valueOf(attrs.getValue("combatStance")));
				}
				region.addPerson(person);
			}
		} else if (localName.equals("Path")) {
			// Both endpoints must already be loaded; a path naming an unknown region is logged and
			// skipped instead of stopping the load.
			Region reg1 = game.findRegion(attrs.getValue("from"));
			Region reg2 = game.findRegion(attrs.getValue("to"));
			if (reg1 == null || reg2 == null) {
				Log.e(TAG, "Illegal path node");
			} else {
				map.addRoute(new Path(reg1, reg2));
			}
		} else if (localName.equals("Player")) {
			Region loc = null;
			if (attrs.getValue("location") != null) {
				loc = game.findRegion(attrs.getValue("location"));
			}
			int age = 20;
			if (attrs.getValue("age") != null) {
				age = Integer.parseInt(attrs.getValue("age"));
			}
			String pixBody = attrs.getValue("pixBody");
			String pixFace = attrs.getValue("pixFace");
			String pixIcon = attrs.getValue("pixIcon");
			if (attrs.getValue("portrait") != null) {
				String port = attrs.getValue("portrait");
				// Legacy support for old format
				if (port != null) {
					if (port.equals("flag_pirate0")) port = "flag_p0";
					if (port.equals("flag_pirate1")) port = "flag_p1";
					if (port.equals("flag_pirate2")) port = "flag_p2";
					if (port.equals("flag_pirate3")) port = "flag_p3";
					if (port.equals("flag_pirate4")) port = "flag_p4";
					if (port.equals("flag_pirate5")) port = "flag_p5";
					if (port.equals("flag_pirate6")) port = "flag_p6";
					if (port.equals("flag_pirate7")) port = "flag_gb";
					if (port.equals("flag_pirate8")) port = "flag_du";
					if (port.equals("flag_pirate9")) port = "flag_fg";
					if (port.equals("flag_pirate10")) port = "flag_sp";
					pixIcon = port;
				}
				else pixIcon = "flag_p0";
			}
			// When no body image is given, default male or female body and face images are chosen
			// from the gender, replacing any face value read above.
			if (pixBody == null) {
				if (Gender.valueOf(attrs.getValue("gender")) == Gender.MALE) { 
					pixBody = "person_male_body";
					pixFace = "person_male_face";
				} else {
					pixBody = "person_female_body";
					pixFace = "person_female_face";
				}
			}
			person = new PlayerPirate(attrs.getValue("id"), attrs.getValue("name"), Gender.valueOf(attrs.getValue("gender")), age, game.findRace(attrs.getValue("race")), game.findPersonType(attrs.getValue("type")), pixBody, pixFace, pixIcon, Integer.parseInt(attrs.getValue("wealth")), game.findEmpire(attrs.getValue("faction")), loc);
			// Endurance, infamy and happiness are read for the player in both save versions; only
			// aptitudes, skill points and stance depend on the version.
			person.setEndurance(Integer.parseInt(attrs.getValue("endurance")));
			person.adjustInfamy(Integer.parseInt(attrs.getValue("infamy")));
			person.setHappiness(Integer.parseInt(attrs.getValue("happiness")));
			if (this.version2) {
				person.setRole(person.getRole());
				person.applyRole();
				// Version 2 skill points are the years past 1645, capped at 20: year 1660 gives
				// 15, year 1700 gives 55 which is capped to 20.
				int skillPts = this.game.getYear() - 1645;
				if (skillPts > 20) skillPts = 20;
				person.setSkillPoints(skillPts);
				game.setCaptain(person);
			}
			else {
				person.setAptitudes(Integer.parseInt(attrs.getValue("physical")), Integer.parseInt(attrs.getValue("intellectual")), Integer.parseInt(attrs.getValue("social")));
				if (attrs.getValue("skillPoints") != null) person.setSkillPoints(Integer.parseInt(attrs.getValue("skillPoints")));
				if (attrs.getValue("combatStance") != null) {
					person.setCombatStance(CombatState.valueOf(attrs.getValue("combatStance")));
				}
				game.setCaptain(person);
			}
		} else if (localName.equals("PersonTrait")) {
			// Traits, skills and items apply to the current person and are ignored entirely in
			// version 2 saves.
			if (!this.version2) {
				int value = 0;
				// A trait without a value attribute is added with value 0.
				if (attrs.getValue("value") != null) value = Integer.parseInt(attrs.getValue("value"));
				person.addTraitWithValue(game.findTrait(attrs.getValue("id")), value);
			}
		} else if (localName.equals("PersonSkill")) {
			if (!this.version2) person.addSkill(game.findSkill(attrs.getValue("id")));
		} else if (localName.equals("PersonItem")) {
			if (!this.version2) {
				Item item = game.findItem(attrs.getValue("id"));
				person.addItem(item);
				// Absent used or spent attributes parse as false, so the item is simply carried.
				if (Boolean.parseBoolean(attrs.getValue("used"))) person.toggleEquip(item);
				if (Boolean.parseBoolean(attrs.getValue("spent"))) person.markReady(item);
			}
		} else if (localName.equals("PirateStats")) {
			// Statistics apply to the current person; all six counters are required.
			person.setStats(Integer.parseInt(attrs.getValue("jobsAccepted")), Integer.parseInt(attrs.getValue("jobsCompleted")), Integer.parseInt(attrs.getValue("jobsFailed")), Integer.parseInt(attrs.getValue("shipsFought")), Integer.parseInt(attrs.getValue("shipsSunk")), Integer.parseInt(attrs.getValue("shipsCaptured")));
		} else if (localName.equals("Empire")) {
			if (attrs.getValue("id") != null) {
				Empire empire = game.findEmpire(attrs.getValue("id"));
				// The letter flag is only changed when present; rank, rank points and threat
				// points are required.
				if (attrs.getValue("letter") != null) empire.setLetter(Boolean.parseBoolean(attrs.getValue("letter")));
				empire.restore(Integer.parseInt(attrs.getValue("rank")), Integer.parseInt(attrs.getValue("rankPoints")), Integer.parseInt(attrs.getValue("threatPoints")));
			}
		} else if (localName.equals("Ship")) {
			// The ship belongs to the current person, so a Ship element must follow one of the
			// person elements.
			Ship ship = new Ship(context, attrs.getValue("name"), game.findShipHull(attrs.getValue("shipType")),game.findEmpire(attrs.getValue("owner")), attrs.getValue("flag"));
			int food = 0;
			// Food, starvation, crew experience and crew morale default to 0 when absent; hull,
			// sails, rigging, crew, cannon and gold are required.
			if (attrs.getValue("food") != null) { 
				food = Integer.parseInt(attrs.getValue("food"));
			}
			int starving = 0;
			if (attrs.getValue("starving") != null) { 
				starving = Integer.parseInt(attrs.getValue("starving"));
			}
			ship.setStats(Integer.parseInt(attrs.getValue("hull")), Integer.parseInt(attrs.getValue("sails")), Integer.parseInt(attrs.getValue("rigging")), Integer.parseInt(attrs.getValue("crew")), Integer.parseInt(attrs.getValue("cannon")), food, starving);
			int crewExp = 0;
			if(attrs.getValue("crewExperience")!=null) crewExp = Integer.parseInt(attrs.getValue("crewExperience"));
			int crewMor = 0;
			if(attrs.getValue("crewMorale")!=null) crewMor = Integer.parseInt(attrs.getValue("crewMorale"));
			ship.restore(Integer.parseInt(attrs.getValue("gold")), crewMor, crewExp);
			// Action, mission and behavior names must match the enum constants exactly or valueOf
			// throws.
			ship.setAction(ShipAction.valueOf(attrs.getValue("action")));
			ship.setMission(ShipType.valueOf(attrs.getValue("mission")));
			ship.setBehavior(ShipBehavior.valueOf(attrs.getValue("behavior")));
			if (attrs.getValue("scurvy") != null) ship.setScurvy(Boolean.parseBoolean(attrs.getValue("scurvy")));
			person.setShip(ship);
		} else if (localName.equals("ShipSpecialistId")) {
			// References a person already loaded elsewhere; the cast picks the Town overload of
			// setLocation so the person's location is cleared before joining the crew. An unknown
			// id is skipped.
			PlayerPirate specialist = game.findPerson(attrs.getValue("id"));
			if (specialist != null) {
				specialist.setLocation((Town)null);
				person.getShip().addSpecialist(specialist);
			}
		} else if (localName.equals("ShipSpecialist")) {
			// Builds a new crew member inline and adds it to the current person's ship; this
			// requires that ship to have been created by an earlier Ship element.
			Region loc = null;
			if (attrs.getValue("location") != null) {
				loc = game.findRegion(attrs.getValue("location"));
			}
			String pixBody = attrs.getValue("pixBody");
			String pixFace = attrs.getValue("pixFace");
			String pixIcon = attrs.getValue("pixIcon");
			if (attrs.getValue("portrait") != null) {
				String port = attrs.getValue("portrait");
				// Legacy support for old format
				if (port != null) {
					if (port.equals("flag_pirate0")) port = "flag_p0";
					if (port.equals("flag_pirate1")) port = "flag_p1";
					if (port.equals("flag_pirate2")) port = "flag_p2";
					if (port.equals("flag_pirate3")) port = "flag_p3";
					if (port.equals("flag_pirate4")) port = "flag_p4";
					if (port.equals("flag_pirate5")) port = "flag_p5";
					if (port.equals("flag_pirate6")) port = "flag_p6";
					if (port.equals("flag_pirate7")) port = "flag_gb";
					if (port.equals("flag_pirate8")) port = "flag_du";
					if (port.equals("flag_pirate9")) port = "flag_fg";
					if (port.equals("flag_pirate10")) port = "flag_sp";
					pixIcon = port;
				}
				else pixIcon ="flag_p0";
			}
			PlayerPirate specialist = new PlayerPirate(attrs.getValue("id"), attrs.getValue("name"), Gender.valueOf(attrs.getValue("gender")), 30, game.findRace(attrs.getValue("race")), game.findPersonType(attrs.getValue("type")), pixBody, pixFace, pixIcon, Integer.parseInt(attrs.getValue("wealth")), game.findEmpire(attrs.getValue("faction")), loc);
			if (this.version2) {
				specialist.setRole(specialist.getRole());
				specialist.applyRole();
				specialist.setSkillPoints(5);
				person.getShip().addSpecialist(specialist);
			}
			else {
				specialist.setAptitudes(Integer.parseInt(attrs.getValue("physical")), Integer.parseInt(attrs.getValue("intellectual")), Integer.parseInt(attrs.getValue("social")));
				specialist.setEndurance(Integer.parseInt(attrs.getValue("endurance")));
				specialist.adjustInfamy(Integer.parseInt(attrs.getValue("infamy")));
				specialist.setHappiness(Integer.parseInt(attrs.getValue("happiness")));
				if (attrs.getValue("skillPoints") != null) specialist.setSkillPoints(Integer.parseInt(attrs.getValue("skillPoints")));
				if (attrs.getValue("combatStance") != null) {
					specialist.setCombatStance(CombatState.valueOf(attrs.getValue("combatStance")));
				}
				// The combat target is looked up among persons already loaded, so a target that
				// appears later in the document is not linked.
				if (attrs.getValue("combatTarget") != null) {
					PlayerPirate target = game.findPerson(attrs.getValue("combatTarget"));
					if (target != null) specialist.setCombatTarget(target);
				}
				person.getShip().addSpecialist(specialist);
			}
		} else if (localName.equals("ShipItem")) {
			// Modules and cargo go onto the current person's ship.
			person.getShip().addModule(game.findShipImprovement(attrs.getValue("id")));
		} else if (localName.equals("ShipCargo")) {
			person.getShip().addCargo(new TradeGood(game.findTradeGood(attrs.getValue("id")), Integer.parseInt(attrs.getValue("amount")), Integer.parseInt(attrs.getValue("buyPrice")), Integer.parseInt(attrs.getValue("sellPrice"))));
		} else if (localName.equals("StoryData")) {
			String id = attrs.getValue("id");
			// Records a story's validity by id without building the story itself.
			int valid = Integer.parseInt(attrs.getValue("valid")); 
			game.setStoryValidity(id, valid);
		} else if (localName.equals("Story")) {
			String id = attrs.getValue("id");
			String name = attrs.getValue("name");
			String gfx = attrs.getValue("gfx");
			int timer = Integer.parseInt(attrs.getValue("time"));
			// Starts a new story that later child elements fill; it reaches the game only when the
			// Story end tag is seen.
			story = new RpgStory(game, id, name, gfx, timer);
			// The trigger attribute is one shorthand for a single trigger; StoryTrigger children
			// add more.
			if (attrs.getValue("trigger") != null) story.addTrigger(attrs.getValue("trigger"));
		} else if (localName.equals("StoryTrigger")) {
			story.addTrigger(attrs.getValue("id"));
		} else if (localName.equals("StoryText")) {
			story.addText(attrs.getValue("text"));
		} else if (localName.equals("StoryChoice")) {
			String ctxt = attrs.getValue("text");
			String ctest = attrs.getValue("test");
			String cnext = attrs.getValue("next");
			choice = new StoryChoice(ctxt, ctest, cnext);
		} else if (localName.equals("StoryChoiceAction")) {
			// Actions go onto the choice opened by the most recent StoryChoice element.
			choice.addAction(attrs.getValue("action"));
		} else if (localName.equals("StoryChoiceResult")) {
			String next = attrs.getValue("next");
			Log.d(TAG, "Next for Result: " + next);
			// The new result is held until its end tag attaches it to the current choice.
			nodeResult = new StoryChoiceResult(next);
		} else if (localName.equals("StoryChoiceResultAction")) {
			nodeResult.addAction(attrs.getValue("action"));
		} else if (localName.equals("StoryValue")) {
			// Numeric story variables are stored as Double; region variables are looked up on the
			// map and may be null for an unknown id.
			story.setVariable(attrs.getValue("variable"), Double.valueOf(attrs.getValue("value")));
		} else if (localName.equals("StoryRegion")) {
			story.setVariable(attrs.getValue("variable"), map.findRegion(attrs.getValue("value")));
		} else if (localName.equals("StoryPersonId")) {
			// A person variable whose id is not loaded yet is not set; the miss is logged to
			// Crashlytics and loading continues.
			PlayerPirate storyPerson = game.findPerson(attrs.getValue("value"));
			if (storyPerson != null) story.setVariable(attrs.getValue("variable"), storyPerson);
			else Crashlytics.log(Log.ERROR, TAG, "Could not load StoryPerson " + attrs.getValue("value"));
		} else if (localName.equals("StoryPerson")) {
			Region loc = null;
			if (attrs.getValue("location") != null) {
				loc = game.findRegion(attrs.getValue("location"));
			}
			String pixBody = attrs.getValue("pixBody");
			String pixFace = attrs.getValue("pixFace");
			String pixIcon = attrs.getValue("pixIcon");
			if (attrs.getValue("portrait") != null) {
				String port = attrs.getValue("portrait");
				// Legacy support for old format
				if (port != null) {
					if (port.equals("flag_pirate0")) port = "flag_p0";
					if (port.equals("flag_pirate1")) port = "flag_p1";
					if (port.equals("flag_pirate2")) port = "flag_p2";
					if (port.equals("flag_pirate3")) port = "flag_p3";
					if (port.equals("flag_pirate4")) port = "flag_p4";
					if (port.equals("flag_pirate5")) port = "flag_p5";
					if (port.equals("flag_pirate6")) port = "flag_p6";
					if (port.equals("flag_pirate7")) port = "flag_gb";
					if (port.equals("flag_pirate8")) port = "flag_du";
					if (port.equals("flag_pirate9")) port = "flag_fg";
					if (port.equals("flag_pirate10")) port = "flag_sp";
					pixIcon = port;
				}
				else pixIcon ="flag_p0";
			}
			person = new PlayerPirate(attrs.getValue("id"), attrs.getValue("name"), Gender.valueOf(attrs.getValue("gender")), 30, game.findRace(attrs.getValue("race")), game.findPersonType(attrs.getValue("type")), pixBody, pixFace, pixIcon, Integer.parseInt(attrs.getValue("wealth")), game.findEmpire(attrs.getValue("faction")), loc);
			if (this.version2) {
				person.setRole(person.getRole());
				person.applyRole();
				person.setSkillPoints(5);
				// The person is stored as a story variable under its own id, and stored again when
				// the StoryPerson element closes.
				story.setVariable(person.getId(), person);
			}
			else {
				person.setAptitudes(Integer.parseInt(attrs.getValue("physical")), Integer.parseInt(attrs.getValue("intellectual")), Integer.parseInt(attrs.getValue("social")));
				person.setEndurance(Integer.parseInt(attrs.getValue("endurance")));
				person.adjustInfamy(Integer.parseInt(attrs.getValue("infamy")));
				person.setHappiness(Integer.parseInt(attrs.getValue("happiness")));
				if (attrs.getValue("skillPoints") != null) person.setSkillPoints(Integer.parseInt(attrs.getValue("skillPoints")));
				if (attrs.getValue("combatStance") != null) {
					person.setCombatStance(CombatState.valueOf(attrs.getValue("combatStance")));
				}
				story.setVariable(person.getId(), person);
			}
		} else if (localName.equals("Event")) {
			// Value and owner stay null when absent; location is passed through as the raw
			// attribute string.
			String value = null;
			if (attrs.getValue("value") != null) {
				value = attrs.getValue("value");
			}
			Empire owner = null;
			if (attrs.getValue("owner") != null) {
				owner = game.findEmpire(attrs.getValue("owner"));
			}
			game.addEvent(attrs.getValue("id"), Integer.parseInt(attrs.getValue("age")), Boolean.parseBoolean(attrs.getValue("known")),  attrs.getValue("location"), value, owner);
		} else if (localName.equals("Empire")) {
			// Mirrors the earlier Empire branch, with letter always parsed.
			Empire empire = game.findEmpire(attrs.getValue("id"));
			empire.setLetter(Boolean.parseBoolean(attrs.getValue("letter")));
			empire.restore(Integer.parseInt(attrs.getValue("rank")), Integer.parseInt(attrs.getValue("rankPoints")), Integer.parseInt(attrs.getValue("threatPoints")));
		} else if (localName.equals("Alliance")) {
			// Only emp1 is told about emp2 here; the reverse link depends on what addAlly and
			// addWar do.
			game.findEmpire(attrs.getValue("emp1")).addAlly(game.findEmpire(attrs.getValue("emp2")));
		} else if (localName.equals("War")) { 
			game.findEmpire(attrs.getValue("emp1")).addWar(game.findEmpire(attrs.getValue("emp2")));
		} else if (localName.equals("Port")) {
			// The port is created for the region with the given id, the game is given that region
			// and timer, and the port becomes the target for the Port child elements that follow.
			port = new Port(game, game.findRegion(attrs.getValue("id")));
			game.setPortAndDay(game.findRegion(attrs.getValue("id")), Integer.parseInt(attrs.getValue("timer")));
			game.setPort(port);
		} else if (localName.equals("PortGovernor")) {
			// Governor, merchant and tavern share a pattern: an optional story id is copied into a
			// new RpgStory, and if that fails the exception is reported and the element is
			// abandoned, leaving the port's governor, merchant or tavern as it was.
			RpgStory story = null;
			if (attrs.getValue("story") != null) {
				try {
					story = new RpgStory(game,game.findStory(attrs.getValue("story")));
				} catch (Exception e) {
					Crashlytics.logException(e);
					e.printStackTrace();
					return;
				}
			}
			// The letter attribute is required and parsed as an integer.
			port.setGovernor(story, Integer.parseInt(attrs.getValue("letter")));
		} else if (localName.equals("PortFinance")) {
			// Share of plunder is only set when present.
			if (attrs.getValue("sharePlunder") != null) 	port.setSharePlunder(Integer.parseInt(attrs.getValue("sharePlunder")));
		} else if (localName.equals("PortMerchant")) {
			RpgStory story = null;
			if (attrs.getValue("story") != null) {
				try {
					story = new RpgStory(game,game.findStory(attrs.getValue("story")));
				} catch (Exception e) {
					Crashlytics.logException(e);
					e.printStackTrace();
					return;
				}
			}
			port.setMerchantStory(story);
		} else if (localName.equals("PortTradeGood")) {
			port.addTradeGood(new TradeGood(game.findTradeGood(attrs.getValue("id")), Integer.parseInt(attrs.getValue("amount")), Integer.parseInt(attrs.getValue("buyPrice")), Integer.parseInt(attrs.getValue("sellPrice"))));
		} else if (localName.equals("PortPersonItem")) {
			// A new Item is built from the catalogue entry and added to the port.
			port.addPersonItem(new Item(game.findItem(attrs.getValue("id"))));
		} else if (localName.equals("PortShipyard")) {
			port.setCannons(Integer.parseInt(attrs.getValue("cannons")));
		} else if (localName.equals("PortHull")) {
			port.addHull(game.findShipHull(attrs.getValue("id")));
		} else if (localName.equals("PortShipItem")) {
			port.addShipItem(game.findShipImprovement(attrs.getValue("id")));
		} else if (localName.equals("PortTavern")) {
			RpgStory story = null;
			if (attrs.getValue("story") != null) {
				try {
					story = new RpgStory(game,game.findStory(attrs.getValue("story")));
				} catch (Exception e) {
					Crashlytics.logException(e);
					e.printStackTrace();
					return;
				}
			}
			int sailors = 0;
			// Sailors default to 0; rumors and recruits are required.
			if (attrs.getValue("sailors")!=null) sailors = Integer.parseInt(attrs.getValue("sailors"));
			port.setTavern(story, Integer.parseInt(attrs.getValue("rumors")), Integer.parseInt(attrs.getValue("recruits")), sailors);
		} else if (localName.equals("Loan")) {
			// A loan without a length is given 365.
			int loanLength = 365;
			if (attrs.getValue("loanLength") != null) {
				loanLength = Integer.parseInt(attrs.getValue("loanLength"));
			}
			game.setLoan(Integer.parseInt(attrs.getValue("loan")), Integer.parseInt(attrs.getValue("loanInterest")), loanLength);
		} else if (localName.equals("ShipCombat")) {
			GameEvent event = null;
			// An event id that cannot be resolved for the current location throws
			// Resources.NotFoundException, which is caught so the combat is restored without an
			// event.
			if(attrs.getValue("event")!=null) {
				try {
					event = game.findEventFor(attrs.getValue("event"), game.getCurrentLocation());
				} catch (Resources.NotFoundException e) {
				}
			}
			game.setShipCombat(new ShipCombat(game, attrs.getValue("text0"), attrs.getValue("text1"), attrs.getValue("state"), Integer.parseInt(attrs.getValue("moralePlayer")), Integer.parseInt(attrs.getValue("moraleOpponent")), event, Boolean.parseBoolean(attrs.getValue("hostility")), attrs.getValue("aim")));
		} else if (localName.equals("ShipCombatPersonId")) {
			// Links an already loaded person as the opponent of the combat created by the
			// preceding ShipCombat element; an unknown id is skipped.
			PlayerPirate opponent = game.findPerson(attrs.getValue("id"));
			if (opponent != null) game.getShipCombat().setOpponent(opponent);
		} else if (localName.equals("ShipCombatPerson")) {
			Region loc = null;
			if (attrs.getValue("location") != null) {
				loc = game.findRegion(attrs.getValue("location"));
			}
			String pixBody = attrs.getValue("pixBody");
			String pixFace = attrs.getValue("pixFace");
			String pixIcon = attrs.getValue("pixIcon");
			if (attrs.getValue("portrait") != null) {
				String port = attrs.getValue("portrait");
				// Legacy support for old format
				if (port != null) {
					if (port.equals("flag_pirate0")) port = "flag_p0";
					if (port.equals("flag_pirate1")) port = "flag_p1";
					if (port.equals("flag_pirate2")) port = "flag_p2";
					if (port.equals("flag_pirate3")) port = "flag_p3";
					if (port.equals("flag_pirate4")) port = "flag_p4";
					if (port.equals("flag_pirate5")) port = "flag_p5";
					if (port.equals("flag_pirate6")) port = "flag_p6";
					if (port.equals("flag_pirate7")) port = "flag_gb";
					if (port.equals("flag_pirate8")) port = "flag_du";
					if (port.equals("flag_pirate9")) port = "flag_fg";
					if (port.equals("flag_pirate10")) port = "flag_sp";
					pixIcon = port;
				}
				else pixIcon ="flag_p0";
			}
			// Builds the opponent inline and hands it to the current ship combat, so a ShipCombat
			// element must precede this one.
			person = new PlayerPirate(attrs.getValue("id"), attrs.getValue("name"), Gender.valueOf(attrs.getValue("gender")), 30, game.findRace(attrs.getValue("race")), game.findPersonType(attrs.getValue("type")), pixBody, pixFace, pixIcon, Integer.parseInt(attrs.getValue("wealth")), game.findEmpire(attrs.getValue("faction")), loc);
			if (this.version2) {
				person.setRole(person.getRole());
				person.applyRole();
				person.setSkillPoints(5);
				game.getShipCombat().setOpponent(person);
			}
			else {
				person.setAptitudes(Integer.parseInt(attrs.getValue("physical")), Integer.parseInt(attrs.getValue("intellectual")), Integer.parseInt(attrs.getValue("social")));
				person.setEndurance(Integer.parseInt(attrs.getValue("endurance")));
				person.adjustInfamy(Integer.parseInt(attrs.getValue("infamy")));
				person.setHappiness(Integer.parseInt(attrs.getValue("happiness")));
				if (attrs.getValue("skillPoints") != null) person.setSkillPoints(Integer.parseInt(attrs.getValue("skillPoints")));
				game.getShipCombat().setOpponent(person);
			}
		} else if (localName.equals("PortCombat")) {
			Empire target = null;
			if (attrs.getValue("attackEmpire") != null) {
				target = game.findEmpire(attrs.getValue("attackEmpire"));
			}
			// Support numbers default to 0; every other attack value is required.
			int supportNumber0 = 0;
			if (attrs.getValue("supportNumber0") != null) supportNumber0 = Integer.parseInt(attrs.getValue("supportNumber0"));
			int supportNumber1 = 0;
			if (attrs.getValue("supportNumber1") != null) supportNumber1 = Integer.parseInt(attrs.getValue("supportNumber1"));
			game.setPortAttack(new PortCombat(game, Integer.parseInt(attrs.getValue("attackState")), Integer.parseInt(attrs.getValue("attackTime")), Integer.parseInt(attrs.getValue("attackPurpose")), Integer.parseInt(attrs.getValue("attackMethod")), target, Integer.parseInt(attrs.getValue("crewNumber0")), Integer.parseInt(attrs.getValue("crewNumber1")), supportNumber0, supportNumber1, Integer.parseInt(attrs.getValue("garrisonNumber0")), Integer.parseInt(attrs.getValue("garrisonNumber1")), Integer.parseInt(attrs.getValue("militiaNumber0")), Integer.parseInt(attrs.getValue("militiaNumber1")), Integer.parseInt(attrs.getValue("attackerMorale")), Integer.parseInt(attrs.getValue("defenderMorale")), Double.parseDouble(attrs.getValue("attackModifier")), Double.parseDouble(attrs.getValue("defendModifier")), Integer.parseInt(attrs.getValue("attackerHits")), Integer.parseInt(attrs.getValue("defenderHits")), Integer.parseInt(attrs.getValue("plunder"))));
		} else if (localName.equals("PortCombatText")) {
			// Messages are appended to the port attack created by the preceding PortCombat
			// element.
			game.getPortAttack().addMessage(attrs.getValue("text"));
		} else if (localName.equals("PersonCombat")) {
			FightStyle type = FightStyle.NORMAL;
			// The fight style defaults to NORMAL when absent.
			if(attrs.getValue("type")!=null) type = FightStyle.valueOf(attrs.getValue("type"));
			game.setPersonCombat(new PersonCombat(game, type, Integer.parseInt(attrs.getValue("status")), Integer.parseInt(attrs.getValue("counter")), game.findPerson(attrs.getValue("active"))));
		} else if (localName.equals("PersonCombatParty")) {
			// Party members, enemies and order entries must already be loaded as persons, and are
			// added to the combat created by the preceding PersonCombat element.
			PlayerPirate member = game.findPerson(attrs.getValue("id"));
			if (attrs.getValue("combatTarget") != null) {
				PlayerPirate target = game.findPerson(attrs.getValue("combatTarget"));
				if (target != null) member.setCombatTarget(target);
			}
			game.getPersonCombat().addParty(member);
		} else if (localName.equals("PersonCombatEnemy")) {
			PlayerPirate enemy = game.findPerson(attrs.getValue("id"));
			// An enemy that cannot be found clears the status to 0 and is skipped; endDocument
			// then writes 0 to the game, and a later ShipCombat end tag no longer refreshes the
			// opponent ship.
			if (enemy == null) {
				status = 0;
				return;
			}
			if (attrs.getValue("combatTarget") != null) {
				PlayerPirate target = game.findPerson(attrs.getValue("combatTarget"));
				if (target != null) enemy.setCombatTarget(target);
			}
			game.getPersonCombat().addEnemy(enemy);
		} else if (localName.equals("PersonCombatOrder")) {
			// Order entries are looked up by id, and the result is passed on without a null check.
			game.getPersonCombat().addOrder(game.findPerson(attrs.getValue("id")));
		} else if (localName.equals("PersonCombatText")) {
			game.getPersonCombat().addText(attrs.getValue("text"));
		} else if (localName.equals("PirateTrial")) {
			game.setTrial(new Trial(game,Integer.parseInt(attrs.getValue("trialState")),Integer.parseInt(attrs.getValue("trialBribe"))));
		} else {
			// Unknown elements are logged to Crashlytics and ignored, so a new element name does
			// not stop the load.
			Crashlytics.log(Log.ERROR, TAG, "Element " + localName + " is not handled by the game handler");
		}
	}

	/**
	 * Finishes elements whose children must be collected first: stories, choices and results are
	 * attached only here, after all their nested elements were read.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) { 
		if (localName.equals("ShipCombat")) {
			// The opponent ship is refreshed only while the status is neither 0 nor 200; for
			// example a status of 200 leaves it as restored.
			if ((status != 0) && (status != 200)) game.getShipCombat().refreshOpponentShip();
		} else if (localName.equals("Story")) {
			game.addStory(story);
		} else if (localName.equals("StoryChoice")) {
			story.addChoice(choice);
		} else if (localName.equals("StoryChoiceResult")) {
			choice.addResult(nodeResult);
		} else if (localName.equals("StoryPerson")) {
			// Stores the current person under its id again, as was done when the element opened.
			story.setVariable(person.getId(), person);
		}
	}
	
	/**
	 * Called when this object finishes execution
	 */
	@Override
	public void endDocument() {
		// Writes the status field last so any change made while parsing, such as the reset for a
		// missing combat enemy, replaces the value set from the root element.
		game.setStatus(status);
	}
}
