/*
 * Holds and advances the whole state of one game: the player captain and ship, the calendar, the
 * world map, the empires with their wars and alliances, the pool of live world events, the running
 * story instances, and the port, combat, trial and loan state. Either constructor first loads the
 * static data tables from raw XML resources, then builds a new game from the options in
 * GameApplication or restores one from a save file. Public actions such as moveTo,
 * continueMovement, handleArrival, leavePort and performSearch move the captain and call
 * advanceDays, which ages events, empires and stories and may open combats or stories. The integer
 * status field is the state machine that most methods read and write, and saveGame writes
 * everything back to XML.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.person.xml.LogHandler;
import com.valvavo.android.person.xml.RaceHandler;
import com.valvavo.android.person.xml.SkillHandler;
import com.valvavo.android.person.xml.TraitHandler;
import com.valvavo.android.person.xml.ItemHandler;
import com.valvavo.android.person.xml.TypeHandler;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.loader.FactionHandler;
import com.valvavo.android.pirates.loader.RumorHandler;
import com.valvavo.android.pirates.loader.SaveGameHandler;
import com.valvavo.android.pirates.loader.ShipHullHandler;
import com.valvavo.android.pirates.loader.ShipItemHandler;
import com.valvavo.android.pirates.loader.ShipTypeHandler;
import com.valvavo.android.pirates.loader.TradeGoodHandler;
import com.valvavo.android.resources.GameOptionIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Entity;
import com.valvavo.android.story.Gender;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.Nationality;
import com.valvavo.android.story.PersonCombat;
import com.valvavo.android.story.PersonLog;
import com.valvavo.android.story.PersonRegistry;
import com.valvavo.android.story.PersonType;
import com.valvavo.android.story.FightStyle;
import com.valvavo.android.story.RpgPerson;
import com.valvavo.android.story.RpgStory;
import com.valvavo.android.story.Skill;
import com.valvavo.android.story.TokenResolver;
import com.valvavo.android.story.Town;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class GameController extends PersonRegistry
{

	/**
	 * Base file name: the game goes to saveName + ".xml" and the captain's log to saveName +
	 * "log.xml", both in app-private storage.
	 */
	private String saveName; 
	/**
	 * Read as 0, 1 or higher; it selects the cargo limit, crew rates, bonus modes, share rate,
	 * level factor and the odds of extra warship fleets.
	 */
	private int difficulty = 0;
	/**
	 * Autosave mode read by checkAutosave: 1 saves after every time step, 2 when the month
	 * changes, 3 when the year changes, any other value never.
	 */
	private int saveFrequency = 0;
	/**
	 * When true, advanceTime does not end the game at the 1700 cutoff, and retire only sets status
	 * 99 without recording a score.
	 */
	private boolean immortal = false;
	/**
	 * Gates autoSave, and lets checkAutosave save even during a trial (status 6); setAutoSave
	 * writes it.
	 */
	private boolean ironman = true;
	/**
	 * Game state shared by most methods. Values set here: 0 at sea, 1 in port, 2 from rest or a
	 * closed port, 6 tested as trial, 21 after a blockade fight starts on departure, 101 to 104 as
	 * story counterparts of 0, 1, 20 and 21, 200 port attack, 300 person combat, 99 retired, 995
	 * to 999 terminal ends. It stays 99 until the new-game constructor sets 0.
	 */
	private int status = 99;
	
	/**
	 * Set by loadGameData, so it is non-null after either constructor; used for resources, files,
	 * toasts and package lookups.
	 */
	private Context appContext;
	/**
	 * Null until the new-game constructor builds the captain or setCaptain is called; nearly every
	 * method dereferences it without a check.
	 */
	private PlayerPirate captain = null;
	/**
	 * Current in-game day; advanceTime moves it forward and getDateString formats it, so it must
	 * be set before time passes.
	 */
	private GregorianCalendar gameDate = null;

	/**
	 * Replaced with an empty map by loadGameData; the map XML or the save file fills it
	 * afterwards.
	 */
	private WorldMap worldMap;
	
	/**
	 * Running story instances. Index 0 is the front: startStory and replaceStory insert there and
	 * getFirstStory reads it, while addStory and set_story append at the end.
	 */
	private Vector<RpgStory> stories = new Vector<RpgStory>();

	/**
	 * Static lookup tables filled through the add methods during loading and searched by id in the
	 * find methods.
	 */
	private Vector<ShipTemplate> shipTypes = new Vector<ShipTemplate>();
	private Vector<ShipHull> shipHulls = new Vector<ShipHull>();
	private Vector<ShipItem> shipImprovements = new Vector<ShipItem>();
	private Vector<Commodity> tradeGoods = new Vector<Commodity>();

	/**
	 * Every event template loaded; findGameEvent hands out copies, so these templates themselves
	 * are never placed on the map.
	 */
	private Vector<GameEvent> gameEvents = new Vector<GameEvent>();
	/**
	 * Templates of type SURPLUS, DEMAND, HUNTER, TARGET or NATIVES, from which spawnEvents copies
	 * one at random.
	 */
	private Vector<GameEvent> cyclicEvents = new Vector<GameEvent>();
	/**
	 * Order matters: several loops index entries 0 to 5 directly, getRandomFaction draws from the
	 * first four or all six, and the last element is treated as the slave empire.
	 */
	private Vector<Empire> empires = new Vector<Empire>();
	/**
	 * Live events placed on the map; aged by tickEvents, written by saveGame and capped at 1.5 per
	 * region by spawnEvents.
	 */
	private Vector<GameEvent> activeEvents = new Vector<GameEvent>();

	/**
	 * Region of the last port stay; together with daysSinceDeparture it decides whether the cached
	 * Port is reused.
	 */
	private Region lastPort = null;
	/**
	 * Days counted since leaving port; more than 45 forces a new Port on the next entry.
	 */
	private int daysSinceDeparture = 0;
	/**
	 * Cached market for the current port, created lazily by getPort whenever it is null.
	 */
	private Port port = null;
	/**
	 * Combat and trial objects; saveGame writes each one when present, the port attack only in
	 * status 200 and the trial only in status 6.
	 */
	private PortCombat portAttack = null;
	private ShipCombat shipCombat = null;
	private PersonCombat personCombat = null;
	private Trial trial = null;
	
	// Selected destination port and travel route
	private Region selectedPort = null;
	/**
	 * Remaining path to selectedPort; null means no voyage in progress, and continueMovement
	 * rebuilds it from the captain's region.
	 */
	private Vector<Region> travelRoute = null;
	
	// Bank loan properties
	private int loanAmount = 0;
	/**
	 * Monthly interest percent; getLoanRateOrDefault sets it to 5 whenever no loan is held.
	 */
	private int loanInterest = 0;
	/**
	 * Reduced by the days passed while a loan exists; it can fall below zero, which getLoanText
	 * reports as overdue.
	 */
	private int loanDaysLeft = 0;

	/**
	 * Exposed to stories through lookupValue("mutiny") and raised by the mutiny_increase effect.
	 */
	private int mutinyCount = 0;

	/**
	 * Hint counters saved with the game; setShowHints puts them at 0 to show hints or 999 to hide
	 * them.
	 */
	public int gameViewHint = 0;
	public int portHint = 0;
	public int shipCombatHint = 0;

	// Stories that start on land
	private Vector<Entity> landStories = new Vector<Entity>();
	// Stories that start at sea
	private Vector<Entity> seaStories = new Vector<Entity>();

	// DebugFlag
	public static boolean debugMode = false;

	/**
	 * Static, so it is shared by every controller; both constructors set it to 100 * 2^difficulty,
	 * giving 100, 200 and 400 for difficulty 0, 1 and 2.
	 */
	static int cargoLimit = 100;
	/**
	 * Static crew rates, set per difficulty by the constructors to 20/40, 10/30 or 0/20.
	 */
	static int baseCrewRate = 10;
	static int maxCrewRate = 30;
	
	/**
	 * Starts a new game from the static options held in GameApplication, which must be set first.
	 * loadGameData runs before the map is parsed and before the findEmpire calls, because those
	 * need the loaded factions and throw for any id they cannot find.
	 */
	public GameController(Context context)
	{
		// Flags the player can choose for the ship
		String[] flags = {
				"flag_p0",
				"flag_p1",
				"flag_p2",
				"flag_p3",
				"flag_p4",
				"flag_p5",
				"flag_p6",
				"flag_gb",
				"flag_du",
				"flag_fr",
				"flag_sp",
				"flag_da",
				"flag_po" };
		// The settings are copied, so later changes to GameApplication do not reach this
		// controller.
		saveName = GameApplication.saveFile;
		difficulty = GameApplication.difficulty;
		saveFrequency = GameApplication.saveFrequency;
		immortal = GameApplication.immortal;
		ironman = GameApplication.ironman;
		// Difficulty 1 gives 100 * 2 = 200.
		cargoLimit = (int)(100 * Math.pow(2, difficulty));
		loadGameData(context);
		// The raw game_map resource goes through SaveGameHandler, the same handler the save
		// constructor uses, and it fills worldMap.
		parseXml(context.getResources().openRawResource(RawIds.game_map), new SaveGameHandler(appContext, this, worldMap));
		status = 0;
		// Initial wars and alliances
		findEmpire("SP").addWar(findEmpire("GB"));
		findEmpire("SP").addWar(findEmpire("DU"));
		findEmpire("SP").addWar(findEmpire("FR"));
		findEmpire("GB").addAlly(findEmpire("FR"));
		findEmpire("DA").addAlly(findEmpire("DU"));
		findEmpire("PO").addAlly(findEmpire("SP"));
		findEmpire("PO").addWar(findEmpire("DU"));

		// The player's empire and starting port
		Empire pEmp = empires.get(GameApplication.empireId);
		// Only this empire's letter is set; beginPortStay and resumeAtSea let a captain into a
		// threatened port only when its empire has a letter.
		pEmp.setLetter(true);
		
		// pickRandomRegionOf gives null when the empire owns no region, so the captain starts in
		// an unowned one.
		Region capital = worldMap.pickRandomRegionOf(pEmp);
		if (capital == null) capital = worldMap.pickUnownedRegion();
		// Any gender other than MALE gets the female body and face resource ids.
		String bodyId;
		String faceId;
		if (GameApplication.playerGender== Gender.MALE) {
			bodyId = "person_male_body";
			faceId = "person_male_face";
		}
		else {
			bodyId = "person_female_body";
			faceId = "person_female_face";
		}
		// The person starts at age 20 with race HUMAN and the role named by the chosen career;
		// findRace and findPersonType come from PersonRegistry.
		captain = new PlayerPirate("PLAYER", GameApplication.playerName,
				GameApplication.playerGender,
				20, findRace("HUMAN"), findPersonType(GameApplication.careerName), bodyId, faceId, GameApplication.portraitName,
				0, pEmp, capital);
		// The role and its items are applied before initLogs and saveGameState, so the recorded
		// state already includes them.
		captain.applyRole();
		captain.equipRoleItems();
		captain.initLogs();
		captain.saveGameState();
		// Give the captain a starting ship
		captain.setShip(new Ship(context, GameApplication.shipName, findShipHull(context.getResources().getStringArray(GameOptionIds.newshiptypeid)[GameApplication.shipTypeId]),
				pEmp, flags[GameApplication.flagId]));
		// The ship just set takes its hull id from the newshiptypeid string array and its flag
		// from the flags array, both indexed by stored options that must be in range; its food is
		// stocked through this controller.
		captain.getShip().stockFood(this);
		
		// Set the Starting Date
		gameDate = new GregorianCalendar(1660, 0, 1);
		// The destination starts as the captain's own region, so no voyage is pending.
		selectedPort = captain.getRegion();
		
		// Set the Cargo Limit
		cargoLimit = (int)(100 * Math.pow(2, difficulty));
		
		// Starting conditions depend on difficulty
		switch(difficulty)
		{
		// Same table as the save constructor: difficulty 0 gives crew rates 20/40, 1 gives 10/30,
		// any other value 0/20, and playerBonusMode is always 1.
		case 0:
			PersonRegistry.playerBonusMode	= 1;
			PersonRegistry.bonusMode	= 0;
  			baseCrewRate		= 20;
  			maxCrewRate	= 40;
			break;
		case 1:
			PersonRegistry.playerBonusMode	= 1;
			PersonRegistry.bonusMode	= 2;
  			baseCrewRate		= 10;
  			maxCrewRate	= 30;
			break;
		default:
			PersonRegistry.playerBonusMode	= 1;
			PersonRegistry.bonusMode	= 1;
  			baseCrewRate		= 0;
  			maxCrewRate	= 20;
		}
	}

	/**
	 * These overrides map the story engine's Town, RpgPerson and Nationality requests onto the
	 * captain's region, the captain and the empires.
	 */
	@Override
	public Town getCurrentTown() {
		return getCurrentLocation();
	}
	@Override
	public RpgPerson getCurrentPerson() {
		return getCaptain();
	}
	@Override
	public Town getTownFor(Nationality nationality) {
		return findDestinationPort(nationality);
	}
	@Override
	public Nationality findFaction(String id) {
		return this.findEmpire(id);
	}
	
	/**
	 * @param context The application context
	 * @param saveName The name of the game load from
	 */
	public GameController(Context context, String saveName) {
		// Restores a saved game; loadGameData also sets appContext, which the next lines already
		// use.
		loadGameData(context);
		this.saveName = saveName;
		// A missing save file only logs an error; the controller stays without a captain and
		// isReady reports false.
		if (!appContext.getFileStreamPath(saveName + ".xml").exists())
			Log.e(logTag, saveName + ".xml does not exist");
		else 
		{
			try {
				// A failure to open the save is logged and reported, and the method goes on to the
				// captain check.
				parseXml(appContext.openFileInput(saveName + ".xml"), new SaveGameHandler(appContext, this, worldMap));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Log.e(logTag, saveName + ".xml did not parse");
				Crashlytics.logException(e1);
			}
			// A retired save holds only its header and no captain.
			if (captain == null) return;
			// The logs are reset before the separate log file is parsed back into them.
			captain.initLogs();
			try {
				parseXml(appContext.openFileInput(saveName + "log.xml"), new LogHandler(this));
			} catch (FileNotFoundException e1) {
				Log.e(logTag, saveName + "log.xml did not parse");
				e1.printStackTrace();
				Crashlytics.logException(e1);
			}
			// The destination is reset to the current region, so no voyage survives a reload.
			selectedPort = captain.getRegion();
			// Set the Cargo Limit
			cargoLimit = (int)(100 * Math.pow(2, difficulty));
			
			// Starting conditions depend on difficulty
			switch(difficulty)
			{
			case 0:
				PersonRegistry.playerBonusMode	= 1;
				PersonRegistry.bonusMode	= 0;
	  			baseCrewRate		= 20;
	  			maxCrewRate	= 40;
				break;
			case 1:
				PersonRegistry.playerBonusMode	= 1;
				PersonRegistry.bonusMode	= 2;
	  			baseCrewRate		= 10;
	  			maxCrewRate	= 30;
				break;
			default:
				PersonRegistry.playerBonusMode	= 1;
				PersonRegistry.bonusMode	= 1;
	  			baseCrewRate		= 0;
	  			maxCrewRate	= 20;
			}
		}
	}
	
	/**
	 * Replaces the world map and loads every static table from raw XML; each handler receives this
	 * controller and adds into its tables through the add methods or PersonRegistry.
	 */
	private void loadGameData(Context context) {
		worldMap = new WorldMap();
		appContext = context;
		// Town's static value range is set to 1 through 5 before any region is loaded.
		Town.minValue	= 1;
		Town.maxValue	= 5;
		// People data loads first, in the order races, skills, traits, items and person types,
		// then ship hulls, ship items, ship types, trade goods, factions and event templates.
		parseXml(context.getResources().openRawResource(RawIds.person_race), new RaceHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.person_skill), new SkillHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.person_trait), new TraitHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.person_item), new ItemHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.person_type), new TypeHandler(this));		
		parseXml(context.getResources().openRawResource(RawIds.ship_hull), new ShipHullHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.ship_item), new ShipItemHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.ship_type), new ShipTypeHandler(this));
		parseXml(context.getResources().openRawResource(RawIds.trade_good), new TradeGoodHandler(this));	
		parseXml(context.getResources().openRawResource(RawIds.game_factions), new FactionHandler(appContext, this));
				
		
		// Event templates come from game_event; addGameEvent stores each one and also sorts the
		// cyclic types.
		parseXml(context.getResources().openRawResource(RawIds.game_event), new RumorHandler(appContext, this));
		
		// Load the XML Data into the story processor 
		loadStories(appContext.getResources().openRawResource(RawIds.story_intro_adventurer));
		loadStories(appContext.getResources().openRawResource(RawIds.story_intro_buccaneer));
		loadStories(appContext.getResources().openRawResource(RawIds.story_intro_sailor));
		loadStories(appContext.getResources().openRawResource(RawIds.story_intro_slave));
		loadStories(appContext.getResources().openRawResource(RawIds.story_intro_fsoldier));
		

		loadStories(appContext.getResources().openRawResource(RawIds.story_customs));
		loadStories(appContext.getResources().openRawResource(RawIds.story_mutiny));
		loadStories(appContext.getResources().openRawResource(RawIds.story_shipcombat));
		loadStories(appContext.getResources().openRawResource(RawIds.story_governor));
		loadStories(appContext.getResources().openRawResource(RawIds.story_governor_gift));
		loadStories(appContext.getResources().openRawResource(RawIds.story_governor_courier));
		loadStories(appContext.getResources().openRawResource(RawIds.story_contribute_boles));
		loadStories(appContext.getResources().openRawResource(RawIds.story_merchant));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_barrels));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_smuggling));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_assassin));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_beggar));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_doctor));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_robber));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_fistfight));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_luckyjack));
		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_specialist));

		loadStories(appContext.getResources().openRawResource(RawIds.story_montezuma_thief));
		loadStories(appContext.getResources().openRawResource(RawIds.story_montezuma_pickup));
		loadStories(appContext.getResources().openRawResource(RawIds.story_montezuma_pirate));
		loadStories(appContext.getResources().openRawResource(RawIds.story_montezuma_crown1));
		loadStories(appContext.getResources().openRawResource(RawIds.story_montezuma_crown2));
		loadStories(appContext.getResources().openRawResource(RawIds.story_montezuma_crown3));

		loadStories(appContext.getResources().openRawResource(RawIds.story_treasure_warehouse));
		loadStories(appContext.getResources().openRawResource(RawIds.story_treasure_market));
		loadStories(appContext.getResources().openRawResource(RawIds.story_treasure_wreck));
		loadStories(appContext.getResources().openRawResource(RawIds.story_treasure_fleet));
		
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_introduction));
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_fugitives));
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_weapons));
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_battle));
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_governor));
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_sales));
		loadStories(appContext.getResources().openRawResource(RawIds.story_slave_supplies));

		loadStories(appContext.getResources().openRawResource(RawIds.story_natives));
		
		loadStories(appContext.getResources().openRawResource(RawIds.story_sea_troubles));
		loadStories(appContext.getResources().openRawResource(RawIds.story_sea_stranded));
		loadStories(appContext.getResources().openRawResource(RawIds.story_sea_fishing));
		loadStories(appContext.getResources().openRawResource(RawIds.story_sea_hunters));
		loadStories(appContext.getResources().openRawResource(RawIds.story_sea_canoes));
		loadStories(appContext.getResources().openRawResource(RawIds.story_sea_wreckage));

		loadStories(appContext.getResources().openRawResource(RawIds.story_tavern_drinking));
	}
	
	/**
	 * Clears the letters of SP, DU, FR and GB, gives one to the captain's faction, moves the
	 * captain to a random port of it (or an unowned one when it has none), and resets the logs and
	 * the destination.
	 */
	public void resetProgress() {
		findEmpire("SP").setLetter(false);
		findEmpire("DU").setLetter(false);
		findEmpire("FR").setLetter(false);
		findEmpire("GB").setLetter(false);
		Empire pEmp = captain.getFaction();
		pEmp.setLetter(true);
		Region capital = worldMap.pickRandomRegionOf(pEmp);
		if (capital == null) capital = worldMap.pickUnownedRegion();
		captain.setLocation(capital);
		captain.initLogs();
		selectedPort = captain.getRegion();
	}
	
	/**
	 * Starts the story whose id is intro_ followed by the captain's role id; startStory logs and
	 * ignores an id it cannot build.
	 */
	public void showIntro() {
		startStory("intro_" + captain.getRole().getId());
	}
	
	/**
	 * Re-applies the bonus modes without touching crew rates, ticks the map once, writes the
	 * opening log entry, and saves the log and, in ironman mode, the game.
	 */
	public void beginGame() {
		
		  switch(difficulty)
		  {
		  case 0:
			  PersonRegistry.playerBonusMode	= 1;
			  PersonRegistry.bonusMode	= 0;
			  break;
		  case 1:
			  PersonRegistry.playerBonusMode	= 1;
			  PersonRegistry.bonusMode	= 2;
			  break;
		  default:
			  PersonRegistry.playerBonusMode	= 1;
			  PersonRegistry.bonusMode	= 1;
		}
		worldMap.tick(this);
		captain.getLogs().add(new PersonLog(getDateString(), captain.getStartLogText()));
		saveLogFile();
		autoSave();
	}
	
	/**
	 * Saves only when ironman is set; setAutoSave writes that flag.
	 */
	public void autoSave() {
		if (ironman) {
			saveGame();
		}	
	}
	
	/**
	 * Writes the game as UTF-8 XML under a SaveGame root carrying status, date, settings, mutiny
	 * count and app version. A retired game (status 99) gets only the root with an ended
	 * attribute; otherwise hints, map, people, stories, events, empires, relations, combats, port
	 * and loan follow. Failures are logged and shown as toasts, not thrown, and the log file is
	 * written afterwards unless opening the save file failed.
	 */
	public void saveGame() {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier save with the same name.
			out = appContext.openFileOutput(saveName + ".xml", Context.MODE_PRIVATE);
		} catch (FileNotFoundException e1) {
			Log.e(logTag, "Failed to create file " + saveName);
			showMessage("Failed to create file: FileNotFoundException");
			Crashlytics.logException(e1);
			return;
		} catch (NullPointerException e) {
			Log.e(logTag, "Failed to save the game: " + saveName);
			showMessage("Failed to save the game: NullPointerException");
			Crashlytics.logException(e);
			if (out != null)
				try {
					out.close();
				} catch (IOException ioex) {
				}
			return;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			// Indented output is enabled after startDocument, so only the elements are indented.
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "SaveGame");
			serializer.attribute(null, "status", Integer.toString(status));
			serializer.attribute(null, "date", getDateString());
			serializer.attribute(null, "difficulty", Integer.toString(difficulty));
			serializer.attribute(null, "savefrequency", Integer.toString(saveFrequency));
			serializer.attribute(null, "immortal", Boolean.toString(immortal));
			serializer.attribute(null, "ironman", Boolean.toString(ironman));
			serializer.attribute(null, "mutiny", Integer.toString(mutinyCount));
			if (status==99) {
				serializer.attribute(null, "ended", Boolean.toString(true));
			}
			// A missing package entry writes version "0.0.0".
			String version;
			try {
				PackageManager pm = appContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
				version = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				version = "0.0.0";
			}
			serializer.attribute(null, "version", version);
			
			if (status!=99) {		
				serializer.startTag(null, "GameHints");
				serializer.attribute(null, "gameview", Integer.toString(gameViewHint));
				serializer.attribute(null, "port", Integer.toString(portHint));
				serializer.attribute(null, "shipcombat", Integer.toString(shipCombatHint));
				serializer.endTag(null, "GameHints");
				
				worldMap.writeXml(serializer);
				
				// writePeople writes the crew, the captain, the map's people and then any
				// story-referenced person not yet written.
				writePeople(serializer);
				
				serializer.startTag(null, "GameProperties");
				// The last empire is the slave empire; its capital id is written as the slaves
				// attribute only when one is set.
				if (empires.lastElement().capital != null) serializer.attribute(null, "slaves", empires.lastElement().capital.getId());
				serializer.endTag(null, "GameProperties");
				// Only story entities whose isValid is false are written, which records their
				// cooldown or disabled state.
				for (Entity e: landStories) {					
					if (!e.isValid()) {
						e.writeXml(this, serializer, "StoryData");
					}
				}
				for (Entity e: seaStories) {
					if (!e.isValid()) {
						e.writeXml(this, serializer, "StoryData");
					}
				}

				// Every running story instance is written in list order.
				for (RpgStory s: stories) {
					s.writeXml(this, serializer, "Story");
				}
				for (GameEvent g : activeEvents) {
					g.writeXml(serializer);
				}
				for (Empire e: empires) {
					e.writeXml(serializer);
				}
				// Each unordered pair among the first six empires is visited once (i < j), 15
				// pairs in all, and each pair can produce an Alliance and a War element.
				for (int i = 0; i < 6; i++) {
					for (int j = i + 1; j < 6; j++) {
						Empire is = empires.get(i);
						Empire js = empires.get(j);
						// A null entry shows a toast and skips that pair instead of aborting the
						// save.
						if ((is == null) || (js == null)) {						
							showMessage("Save Error in Empire relations. Please let us know at help@games.example so that we can try to track down the bug.");
							Log.e("Exception", "Error occurred while creating " + saveName + ".xml");
							continue;
						}
						if (is.isAlliedWith(js)) {
							serializer.startTag(null, "Alliance");
							serializer.attribute(null, "emp1", is.getId());
							serializer.attribute(null, "emp2", js.getId());
							serializer.endTag(null, "Alliance");
						}
						if (is.isValidWarTarget(js)) {
							serializer.startTag(null, "War");
							serializer.attribute(null, "emp1", is.getId());
							serializer.attribute(null, "emp2", js.getId());
							serializer.endTag(null, "War");
						}
					}
				}
				// The port attack is saved only while status is 200 and the trial only while status is
				// 6, so stale objects are left out.
				if ((portAttack != null) && (status == 200)) {
					portAttack.writeXml(serializer);
				}
				// Ship and person combats are written whenever their objects exist, whatever the
				// status.
				if (shipCombat != null) {
						shipCombat.writeXml(serializer);
				}
				if (personCombat != null) {
					personCombat.save(serializer);
				}
				
				if ((trial != null) && (status == 6)) {
					trial.writeTrialXml(serializer);
				}
				
				// The port is written with daysSinceDeparture, the value beginPortStay compares
				// with 45 to decide whether to rebuild it.
				if (port != null)
					port.writeXml(serializer, daysSinceDeparture);
					
				// A zero balance writes no Loan element.
				if (loanAmount > 0) {
					serializer.startTag(null, "Loan");
					serializer.attribute(null, "loan", Integer.toString(loanAmount));
					serializer.attribute(null, "loanInterest", Integer.toString(loanInterest));
					serializer.attribute(null, "loanLength", Integer.toString(loanDaysLeft));
					serializer.endTag(null, "Loan");
				}
			}			
			serializer.endTag(null, "SaveGame");
			serializer.endDocument();
            serializer.flush();
		} catch (NullPointerException npe) {
			Log.e(logTag, "Failed to save the game: " + saveName);
			showMessage("Failed to save the game: NullPointerException. Please let us know at help@games.example so that we can try to track down the bug.");
			Crashlytics.logException(npe);
		} 
		catch (Exception e)
		{
			showMessage("Error occured while saving the game. Please let us know at help@games.example so that we can try to track down the bug.");
			Log.e("Exception", "Error occurred while creating " + saveName + ".xml");
			e.printStackTrace();			
			Crashlytics.logException(e);
		}
		finally {
			// The stream is closed on every path once it was opened.
			try {
				out.close();
			} catch (IOException ioe) {
				Crashlytics.logException(ioe);
			}
		}
		// The log file is written even if the game XML failed partway.
		saveLogFile();
	}
	
	/**
	 * Writes every person the save needs without duplicates: savedPeople records who has been
	 * written and Vector.contains compares with equals.
	 */
	private void writePeople(XmlSerializer serializer) throws IOException {
		Vector<PlayerPirate> savedPeople = new Vector<PlayerPirate>();
		captain.getShip().writeCrew(serializer, getCurrentLocation());
		captain.writePlayerXml(serializer);
		savedPeople.add(captain);
		// savedPeople is passed so the map can record the people it writes; the story scan below
		// then only adds people the map did not cover.
		worldMap.writeStateXml(serializer, savedPeople, this);
		// Make sure every person referenced by a story is written to the save
		for (RpgStory story : stories) {
			HashMap<String, Object> variables = story.getVariables();
			if (variables != null) {
				for (String origin : variables.keySet()) {
					Object object = variables.get(origin);
					if (object instanceof RpgPerson) {
						PlayerPirate ref = (PlayerPirate)object;
						if (!savedPeople.contains(ref)) {
							ref.writeElement(serializer, "Person");
							savedPeople.add(ref);
							Crashlytics.log(6, logTag, "Story checkup found that " + ref.getId() + " was not saved by map");
						}
					}
				}
			}
		}
		
	}

	/**
	 * Writes only the captain's logs to saveName + "log.xml", replacing the previous file;
	 * failures are logged but, unlike saveGame, show no toast.
	 */
	private void saveLogFile() {
		FileOutputStream logOut = null;
		try {
			// Save persistent data to the file
			logOut = appContext.openFileOutput(saveName + "log.xml", Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			Log.e(logTag, "Failed to create file playerlog.xml");
			Crashlytics.logException(e);
			return;
		} catch (NullPointerException npe) {
			Log.e(logTag, "Null pointer exception when trying to create file playerlog.xml");
			Crashlytics.logException(npe);
			if (logOut != null)
				try {
					logOut.close();
				} catch (IOException ioex) {
				}
			return;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(logOut, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			captain.writeLogs(serializer);
			serializer.endDocument();
            serializer.flush();
		} catch (Exception e) {
			Log.e("Exception", "Error occurred while creating playerlog.xml file");
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		finally {
			try {
				logOut.close();
			} catch (IOException ioe) {
				Crashlytics.logException(ioe);
			}
		}		
	}

	public void addShipImprovement(ShipItem impv) {
		shipImprovements.add(impv);
	}
	
	public void addShipHull(ShipHull hull) {
		shipHulls.add(hull);
	}

	/**
	 * Linear search by matchesId; an unknown id throws Resources.NotFoundException instead of
	 * returning null, as do findShipType, findTradeGood and findShipImprovement.
	 */
	public ShipHull findShipHull(String id) {
		for (ShipHull hull : shipHulls) {
			if (hull.matchesId(id)) return hull;
		}
		throw new Resources.NotFoundException("Could not identify ship hull " + id);
	}

	ShipTemplate findShipType(String id) {
		for (ShipTemplate shipType : shipTypes) {
			if (shipType.matchesId(id)) return shipType;
		}
		throw new Resources.NotFoundException("Could not identify ship type " + id);
	}
	
	public void addTradeGood(Commodity good) {
		tradeGoods.add(good);
	}

	public Commodity findTradeGood(String id) {
		for (Commodity good : tradeGoods) {
			if (good.matchesId(id)) return good;
		}
		throw new Resources.NotFoundException("Could not identify trade good " + id);
	}
	
	/**
	 * A null id returns null; any other id that matches no empire throws.
	 */
	public Empire findEmpire(String id) {
		if (id == null) return null;
		for (Empire empire : empires) {
			if (empire.matchesId(id)) return empire;
		}
		throw new Resources.NotFoundException("Could not identify empire " + id);
	}
	
	private Region findPortAt(int x, int y) {
		return worldMap.regionAt(x, y);
	}
	
	/**
	 * Selects the region at the map coordinates and plans a route from the captain's region; a
	 * null route makes continueMovement plan again.
	 */
	public void moveTo(int x, int y) {
		selectedPort = findPortAt(x, y);
		travelRoute = worldMap.findPath(captain.getRegion(), selectedPort);
	}

	public void moveToPort(String id) {
		selectedPort = worldMap.findRegion(id);
		travelRoute = worldMap.findPath(captain.getRegion(), selectedPort);
	}
	
	/**
	 * Returns whatever pickRandomRegionOf gives, including null for an empire without regions.
	 */
	Region findHomePort(Empire empire) {
		return worldMap.pickRandomRegionOf(empire);
	}
	
	/**
	 * Spends 3 to 10 days searching the current region; if still at sea afterwards it tries, in
	 * order, a matching search story, a hunter pursuit, a search event fight and a random
	 * encounter.
	 */
	public void performSearch() {
		Ship captainShip = captain.getShip();
		// The value passed to the SEARCH test grows by 5 per danger level: danger 2 passes 15.
		int searchRoll = captainShip.testSkill(this, "SEARCH", (5 * (captain.getRegion().getDangerLevel() + 1)));
		// 7 to 10 days, fewer with a good roll
		int days = RandomUtil.nextInt(4) + 7 - Math.max(0, searchRoll / 10);
		// Minimum of 3 days
		if (days < 3) days = 3;
		// Example: a roll of 35 and a draw of 1 give 1 + 7 - 3 = 5 days; a roll of 100 and a draw
		// of 0 give -3, raised to 3. A negative roll subtracts nothing because of Math.max.
		advanceDays(days);
		// The days just passed may have started a story, a trial or ended the game, so the search
		// result applies only at sea (status 0).
		if (status==0) {
			// first look for a story
			if (searchRoll > 0) {
				// Look if there is a story that will activate in this location
				for (RpgStory s: stories) {
					// The first search_region story targeting this region resolves its first
					// choice and ends the search.
					if (matchesStory(s, "search_region")) {
						if (s.getTargetRegion()==captain.getRegion()) {
							s.setSelectedChoice(0);
							s.resolveChoice(this);
							return;
						}
					}
				}
			}
			// A hunter can still catch the captain after a failed roll.
			if (pursueHunter()) {
				return;
			}
			if (searchRoll > 0) {
				// A NATIVES event creates its target for the NA empire and other events for the
				// event's owner; the person id is the event id plus _TARGET.
				if (captain.getRegion().hasSearchEvent()) {
					PlayerPirate person;
					GameEvent event = getCaptain().getRegion().getSearchEvent();
					PersonType type = this.findPersonType(event.getValue());
					if (event.getType()==EventType.NATIVES) {
						person = new PlayerPirate(type.createPerson(this, event.getId() + "_TARGET", findEmpire("NA")));
					}
					else {
						person = new PlayerPirate(type.createPerson(this, event.getId() + "_TARGET", event.getOwner()));
					}
					person.setLocation(getCurrentLocation());
					person.equipShip(appContext, this);
					shipCombat = new ShipCombat(this, person, event);
					return;
				}
				else {
					// A successful roll with no search event in the region always leads to a
					// random encounter fight.
					shipCombat = new ShipCombat(this, createRandomEncounter(), null);
				}
			}
			else {
				showMessage(GameApplication.getInstance().getString(StringIds.info_searchfailed));
			}
		}
	}
	
	/**
	 * Returns true when a HUNTER event in the captain's region finds the captain, after creating
	 * or re-equipping the hunter, starting a ship combat and clearing the route. The hunter id is
	 * the event id plus _HUNTER, so later checks meet the same person.
	 */
	private boolean pursueHunter() {
		if (getCaptain().getRegion().hasEventType(EventType.HUNTER)) {
			GameEvent hunterEvent = getCaptain().getRegion().getEventOfType(EventType.HUNTER);
			PersonType type = this.findPersonType(hunterEvent.getValue());
			// If the hunter does not exist we need to create them and start the hunt
			PlayerPirate person;
			person = findPerson(hunterEvent.getId() + "_HUNTER");
			// An ownerless hunter event never pursues; the check comes after findPerson but before
			// anyone is created.
			if (hunterEvent.getOwner()==null) {
				return false;
			}
			if (person==null) {
				person = new PlayerPirate(type.createPerson(this, hunterEvent.getId() + "_HUNTER", hunterEvent.getOwner()));
				person.setLocation(getCurrentLocation());
			}
			
			if (person.getShip()==null) person.equipShip(appContext, this);
			// A damaged hunter gets a fresh ship
			if (person.getShip().isSeverelyDamaged()) person.equipShip(appContext, this);
			// The hunter's ship must pass a SEARCH test with 0 passed as the modifier to catch the
			// captain.
			if (person.getShip().testSkill(this, "SEARCH", 0) > 0) {
				shipCombat = new ShipCombat(this, person, hunterEvent);
				// Stop the ship
				travelRoute = null;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sails the route one region per step, spending the ship's sailing time each step, and stops
	 * at the first interruption: a status change, a hunter, a random encounter or low food.
	 * Completing the route clears it and toasts the arrival region.
	 */
	public void continueMovement() {
		// A stop on the way clears the route; sailing on takes up the course to the chosen port.
		if (travelRoute == null) travelRoute = worldMap.findPath(captain.getRegion(), selectedPort);
		if (travelRoute != null) {
			// The captain moves before time passes, so events of each step see the new region.
			for (Region r: travelRoute) {
				captain.setLocation(r);
				advanceDays(captain.getSailingTime());
				// advanceDays may start a story or trial or end the game; any status other than 0
				// stops the voyage.
				if (status!=0) {
					travelRoute = null;
					return;
				}
				// Check if a ship is pursuing it and is fast enough to catch the ship
				if (pursueHunter()) {
					travelRoute = null;
					return;
				}
				else if (RandomUtil.nextInt(100) < captain.getRegion().getDangerLevel() + 5) {
					PlayerPirate encounter = createRandomEncounter();
					shipCombat = new ShipCombat(this, encounter, null);
					travelRoute = null;
					return;
				}
				else if (captain.getShip().isLowFood()) {
					showMessage(GameApplication.getInstance().getString(StringIds.info_lowfood));
					travelRoute = null;
					return;
				}
			}
			travelRoute = null;
			Object[] arglist = {captain.getRegion().getName()};
			showMessage(GameApplication.getInstance().getString(StringIds.info_move, arglist));
		}
	}
	
	/**
	 * Spends one day, then either starts a blockade fight or begins the port stay. In port it
	 * cures scurvy, runs the first enter_port story whose resolution returns 1, and otherwise
	 * starts the customs story when contraband is carried.
	 */
	public void handleArrival() {
		advanceDays(1);
		if (status == 0) {
			if (captain.getRegion().hasEventType(EventType.BLOCKADE)) {
				PlayerPirate blockader;
				GameEvent blockade = captain.getRegion().getEventOfType(EventType.BLOCKADE);
				PersonType type = findPersonType(blockade.getValue());
				// The blockader id is the region id plus _BLOCKER, so a surviving blockader is met
				// again.
				blockader = findPerson(getCurrentLocation().getId() + "_BLOCKER");
				if (blockader==null) {
					blockader = new PlayerPirate(type.createPerson(this, getCurrentLocation().getId() + "_BLOCKER", blockade.getOwner()));
					blockader.setLocation(getCurrentLocation());
				}
				// On arrival the blockader always gets a new ship, while leavePort keeps an
				// undamaged one.
				blockader.equipShip(appContext, this);
				blockader.getShip().setMission(ShipType.SHIP_BLOCKADE);
				shipCombat = new ShipCombat(this, blockader, blockade);
			}
			else {
				beginPortStay();
				// beginPortStay sets 2 for a threatened port without a letter; only a normal entry
				// (status 1) goes on.
				if (status==1) {
					Ship captainShip = getCaptain().getShip();
					if (captainShip.hasScurvy()) {
						showMessage(appContext.getString(StringIds.scurvy_end));
						captainShip.setScurvy(false);
					}
					// Look if there is a story that will activate in this location
					for (RpgStory s: stories) {
						if (s.getTargetRegion()==captain.getRegion()) {
							if (matchesStory(s, "enter_port")) {
								s.setSelectedChoice(0);
								if (s.resolveChoice(this) == 1) {
									status = 102;
									return;
								}
							}
						}
					}
					Empire empire = captain.getRegion().getEmpire();
					if (captain.getShip().isCarryingContraband(this, empire)) {
						startStory("PORT_CUSTOMS");
						status = 102;
					}			
			  	}
			}
		}
	}
	
	/**
	 * Sets status 1 and rebuilds the cached Port when this is a different port or more than 45
	 * days have passed, then records this port as the last one. Example: returning to the same
	 * port after 30 days keeps its market, after 46 days a new one is built.
	 */
	private void beginPortStay() {
		status = 1;
		if ((captain.getRegion() != lastPort) || (daysSinceDeparture > 45)) {
			port = null;
			getPort();
		}
		// The plunder share and the ship item list are refreshed on every entry, even with a
		// reused Port.
		port.updateSharePlunder();
		port.removeUnavailableShipItems();
		lastPort = captain.getRegion();
		captain.getRegion().expireEvents();
		// check blockade entanglements
		Empire portEmpire = captain.getRegion().getEmpire();
		// Threat level 1 or more closes the port to a captain without this empire's letter, giving
		// status 2 instead of 1.
		if (portEmpire.getThreatLevel() >= 1) {
			if (!portEmpire.hasLetter()) {
				status = 2;
			}
		}
	}
	
	// Enters the port after a blockade, unless the blockade is closed to the player
	public void resumeAtSea() {
		// Same closure test as beginPortStay: a closed port sends the captain back to sea with a
		// toast; otherwise the stay starts as in beginPortStay but without the plunder share
		// update.
		Empire portEmpire = captain.getRegion().getEmpire();
		if ((portEmpire.getThreatLevel() >= 1) && (!portEmpire.hasLetter())) {
			status = 0;
			showMessage(appContext.getString(StringIds.event_blockaderunclosed));
		}
		else {
			if ((captain.getRegion() != lastPort) || (daysSinceDeparture > 45)) {
				port = null;
				getPort();
			}
			status = 1;
			port.removeUnavailableShipItems();
			lastPort = captain.getRegion();
			captain.getRegion().expireEvents();
		}
	}
	
	/**
	 * Runs the first enter_governor story in this region whose resolution returns 1, setting
	 * status 102. If none does, any governor story held by the port is cleared.
	 */
	public void enterGovernorsHouse() {
		// Look if there is a story that will activate in this location
		Iterator<RpgStory> i = stories.iterator();
		while (i.hasNext()) {
			RpgStory s = i.next();
			if (s == null) continue;
			if (s.getTargetRegion()==captain.getRegion()) {
				if (!matchesStory(s, "enter_governor")) continue;
				s.setSelectedChoice(0);
				if (s.resolveChoice(this) == 1) {
					status = 102;
					return;
				}
			}
		}
		if (port!=null) if (port.hasGovernorStory()) port.clearGovernorStory();
	}
	
	/**
	 * Each matching story is resolved in turn until one returns 1, which sets status 102 and stops
	 * the scan.
	 */
	public void enterMerchant() {
		// Look if there is a story that will activate in this location
		for (RpgStory s: stories) {
			if (s.getTargetRegion()==captain.getRegion()) {
				if (!matchesStory(s, "enter_merchant")) continue;
				s.setSelectedChoice(0);
				if (s.resolveChoice(this) == 1) {
					status = 102;		
					break;
				}
			}			
		}
	}
	
	/**
	 * Same scan as enterMerchant for stories with the enter_harbor trigger.
	 */
	public void enterHarbor() {
		// Look if there is a story that will activate in this location
		for (RpgStory s: stories) {
			if (s.getTargetRegion()==captain.getRegion()) {
				if (!matchesStory(s, "enter_harbor")) continue;
				s.setSelectedChoice(0);
				if (s.resolveChoice(this) == 1) {
					status = 102;
					break;
				}
			}			
		}
	}
	/**
	 * Same scan as enterMerchant for stories with the enter_tavern trigger.
	 */
	public void enterTavern() {
		// Look if there is a story that will activate in this location
		for (RpgStory s: stories) {
			if (s.getTargetRegion()==captain.getRegion()) {
				if (!matchesStory(s, "enter_tavern")) continue;
				s.setSelectedChoice(0);
				if (s.resolveChoice(this) == 1) {
					status = 102;
					break;
				}
			}			
		}
	}
	
	/**
	 * Puts the captain at sea, handles a plundered port, runs an exit_port story, and starts a
	 * hostile blockade fight when the region holds a blockade.
	 */
	public void leavePort() {
		status = 0;
		// Status goes to 0 before the day passes, so the departure day runs at-sea rules,
		// including the sea story roll. daysSinceDeparture is zeroed after the advance, so that day does
		// not count toward the 45-day port reset.
		advanceDays(1);
		daysSinceDeparture = 0;

		// A plundered port clears lastPort so the next visit builds a new Port, loses its events
		// and gains a PORT_SACKED event owned by the captain's faction.
		if (captain.getRegion().isPlundered()) {
			lastPort = null;
			captain.getRegion().clearEvents();
			GameEvent sacked = findGameEvent("PORT_SACKED");
			sacked.setOwner(captain.getFaction());
			if (captain.getRegion().addEvent(sacked))
				queueEvent(sacked);
		}

		// Look if there is a story that will activate in this location
		for (RpgStory s: stories) {
			// The first exit_port story whose resolution returns 1 takes over with status 101 and
			// skips the blockade check.
			if (s.getTargetRegion()==captain.getRegion()) {
				if (!matchesStory(s, "exit_port")) continue;
				s.setSelectedChoice(0);
				if (s.resolveChoice(this) == 1) {
					status = 101;	
					return;
				}
			}			
		}	
		// Check for Blockade
		if (captain.getRegion().hasEventType(EventType.BLOCKADE)) {
			PlayerPirate blockader;
			GameEvent blockade = captain.getRegion().getEventOfType(EventType.BLOCKADE);
			PersonType type = findPersonType(blockade.getValue());
			blockader = findPerson(getCurrentLocation().getId() + "_BLOCKER");
			if (blockader==null) {
				blockader = new PlayerPirate(type.createPerson(this, getCurrentLocation().getId() + "_BLOCKER", blockade.getOwner()));
				blockader.setLocation(getCurrentLocation());
			}
			// The blockader keeps an existing ship unless it has none or it is severely damaged.
			if (blockader.getShip()==null) blockader.equipShip(appContext, this);
			// A damaged blockader gets a fresh ship
			if (blockader.getShip().isSeverelyDamaged()) blockader.equipShip(appContext, this);
			blockader.getShip().setMission(ShipType.SHIP_BLOCKADE);
			shipCombat = new ShipCombat(this, blockader, blockade);
			// A departure through a blockade starts the fight as hostile and moves to status 21.
			shipCombat.setHostile();
			setStatus(21);
		}
	}	
	/**
	 * Only sets status 2; no time passes here.
	 */
	public void rest() {
		setStatus(2);
	}
	
	// Picks a story attached to the governor of the current port
	RpgStory pickGovernorStory() {
		// Builds a candidate list from valid land stories and picks one at random, or returns
		// null. In a pirate-owned port only slave stories qualify; elsewhere governor stories
		// always qualify, friendly ones when the governor is miserable and courtship ones when
		// happy, and extra triggers can then drop a candidate.
		Empire empire = captain.getRegion().getEmpire();
		if (empire == null) return null;
		// No governor stories while the empire is threatened
		if (empire.getThreatLevel() > 0) return null;
		// A powerless empire only offers stories to pirates
		else if ((empire.getRank() <= 0) && (!(getCurrentLocation().getEmpire().matchesId("pi"))))
			return null;
		// There is no governor story without a conscious governor in the current region.
		PlayerPirate governor = getCurrentLocation().getGovernor();
		if (governor == null) return null;
		if (!governor.isConscious()) return null;
		Vector<Entity> candidates = new Vector<Entity>();
		for (Entity e: landStories) {
			if (!e.isValid()) continue;
			boolean select = false;
			// Select if it starts with governor
			if (StoryTag.parse(e.getName())==StoryTag.start_governor) {
				select = true;
			}
			// Select if it starts with a friendly tag and the governor is despairing
			else if (StoryTag.parse(e.getName()) == StoryTag.start_friendly) {
				if (governor.isMiserable()) {
					select = true;
				}
			}
			// Select if it starts with a courtship tag and the governor is happy
			else if (StoryTag.parse(e.getName()) == StoryTag.start_courtship) {
				if (governor.isHappy()) {
					select = true;
				}
			}
			if (getCurrentLocation().getEmpire().matchesId("pi")) {
				select = false;
			}
			// Slave stories are only offered in pirate ports
			if (StoryTag.parse(e.getName()) == StoryTag.start_slave) {
				if (debugMode) Log.d(logTag, e.getId() + " is slave story");
				if (getCurrentLocation().getEmpire().matchesId("pi")) {
					if (debugMode) Log.d(logTag, e.getId() + " is valid for governor");
					select = true;
				}
			}
			// Only consider evaluating additional triggers if there are any.
			if ((select) && (e.getTriggerCount() > 1)) {
				for (int ii = 0; ii < e.getTriggerCount(); ii++) {
					switch(StoryTag.parse(e.getTrigger(ii))) {
					case character_flute3:
						if (!getCaptain().hasInventoryItem("CIMARRON_FLUTE_3"))
							select = false;
						break;
					case has_10000gold:
						if (this.getGold() < 10000) {
							select = false;
							if (debugMode) Log.d(logTag, e.getId() + " could not pay");
						}
						break;
					case can_reinforce:
						// Check if it can't reinforce and disqualify the story
						if (captain.getRegion().getStrength() > 600) {
							select = false;
							if (debugMode) Log.d(logTag, e.getId() + " could not reinforce");
						}
						break;
					default:
						break;
					}
				}
			}
			if (select) { 
				candidates.add(e);
				if (debugMode) Log.d(logTag, e.getId() + " is available for the governor");
			}
		}
		if (candidates.size() == 0) return null;
		// Each call builds a new RpgStory instance from the chosen entity.
		return new RpgStory(this, candidates.get(RandomUtil.nextInt(candidates.size())));
	}

	/**
	 * No checks: always builds the GOVERNOR_GIFT story.
	 */
	RpgStory pickGovernorGiftStory() {
		Entity e = findStory("GOVERNOR_GIFT");
		return new RpgStory(this, e);
	}
	/**
	 * Any valid land story tagged start_merchant qualifies, with no trigger checks, unless the
	 * local empire is threatened.
	 */
	RpgStory pickMerchantStory() {
		Empire empire = captain.getRegion().getEmpire();
		if (empire == null) return null;
		// No merchant stories while the empire is threatened
		if (empire.getThreatLevel() > 0) {
			return null;
		}
		Vector<Entity> candidates = new Vector<Entity>();
		for (Entity e: landStories) {
			if (!e.isValid()) continue;
			if (StoryTag.parse(e.getName())==StoryTag.start_merchant) {
				candidates.add(e);
			}
		}
		if (candidates.size() == 0) return null;
		return new RpgStory(this, candidates.get(RandomUtil.nextInt(candidates.size())));
	}
	/**
	 * Like pickGovernorStory but for start_trouble stories, with a wider set of trigger tests on
	 * the year, gold, inventory items, letters, port strength and native threat.
	 */
	RpgStory pickTroubleStory() {
		if (captain.getRegion().getEmpire()==null) return null;
		Vector<Entity> candidates = new Vector<Entity>();
		for (Entity e: landStories) {
			if (!e.isValid()) continue;
			if (StoryTag.parse(e.getName())==StoryTag.start_trouble) {
				boolean select = true;
				// A trouble story with a single trigger is always a candidate.
				if (e.getTriggerCount() > 1) {
					for (int ii = 0; ii < e.getTriggerCount(); ii++) {
						switch(StoryTag.parse(e.getTrigger(ii))) {
						case character_average:
							// character_average needs the year to be 1665 or later.
							if (this.getYear() < 1665) select = false;
							break;
						case has_2000gold:
							if (this.getGold() < 2000) select = false;
							break;
						case has_10000gold:
							if (this.getGold() < 10000) select = false;
							break;
						case character_flute0:
							if (!getCaptain().hasInventoryItem("CIMARRON_FLUTE_0"))
								select = false;
							break;
						case character_flute1:
							if (!getCaptain().hasInventoryItem("CIMARRON_FLUTE_1"))
								select = false;
							break;
						case character_flute2:
							if (!getCaptain().hasInventoryItem("CIMARRON_FLUTE_2"))
								select = false;
							break;
						case character_flute3:
							if (!getCaptain().hasInventoryItem("CIMARRON_FLUTE_3"))
								select = false;
							break;
						case character_flute4:
							if (!getCaptain().hasInventoryItem("CIMARRON_FLUTE_4"))
								select = false;
							break;
						case character_doubloon1:
							if (!getCaptain().hasInventoryItem("MONTEZUMA_DOUBLOON1"))
								select = false;
							break;
						case character_doubloon2:
							if (!getCaptain().hasInventoryItem("MONTEZUMA_DOUBLOON2"))
								select = false;
							break;
						case character_doubloon3:
							if (!getCaptain().hasInventoryItem("MONTEZUMA_DOUBLOON3"))
								select = false;
							break;
						case character_home:
							if (!(getCurrentLocation().getEmpire().hasLetter()))
								select = false;
							break;
						// All three rutter items are needed.
						case has_rutters:
							if (!getCaptain().hasInventoryItem("TREASURE_RUTTER_1"))
								select = false;
							if (!getCaptain().hasInventoryItem("TREASURE_RUTTER_2"))
								select = false;
							if (!getCaptain().hasInventoryItem("TREASURE_RUTTER_3"))
								select = false;
							break;
						case has_4000gold:
							if (this.getGold() < 4000) select = false;
							break;
						case can_reinforce:
							// Check if it can't reinforce and disqualify the story
							if (captain.getRegion().getStrength() > 600) {
								select = false;
							}
							break;
						// Native threat above 1 drops the story; findEmpire throws if no NA empire
						// exists.
						case start_natives:
							Empire nativeEmpire = findEmpire("NA");
							if (nativeEmpire.getThreatLevel() > 1)
								select = false;
							break;
						default:
							break;
						}
					}
					if (select) {
						candidates.add(e);
						if (debugMode) Log.d(logTag, "Story " + e.getId() + " is valid");
					}
					else if (debugMode) Log.d(logTag, "Story " + e.getId() + " not valid for tavern");
				}
				else {
					candidates.add(e);
				}
			}
		}
		if (candidates.size() == 0) return null;
		return new RpgStory(this, candidates.get(RandomUtil.nextInt(candidates.size())));
	}
	
	/**
	 * start_sea always qualifies, start_deep_sea where the region has no empire or is threatened,
	 * start_shallow_sea where it has one, and start_island only in the listed region ids.
	 */
	private RpgStory pickSeaStory() {
		Vector<Entity> candidates = new Vector<Entity>();
		for (Entity e: seaStories) {
			if (!e.isValid()) continue;
			boolean select = false;
			if (StoryTag.parse(e.getName())==StoryTag.start_sea) {
				select = true;
			}
			else if (StoryTag.parse(e.getName())==StoryTag.start_deep_sea) {
				if ((getCurrentLocation().hasEmpire()==false) || (getCurrentLocation().isThreatened())) {
					select = true;
				}
			}
			else if (StoryTag.parse(e.getName())==StoryTag.start_shallow_sea) {
				if (getCurrentLocation().hasEmpire()) {
					select = true;
				}
			}
			else if (StoryTag.parse(e.getName())==StoryTag.start_island) {
				if ((getCurrentLocation().matchesId("CAYMAN")) ||
					(getCurrentLocation().matchesId("PO_ROY")) ||
					(getCurrentLocation().matchesId("HONDUR")) ||
					(getCurrentLocation().matchesId("TORTUG")) ||
					(getCurrentLocation().matchesId("PE_GOA")) ||
					(getCurrentLocation().matchesId("ST_DOM")) ||
					(getCurrentLocation().matchesId("SANTIA")) ||
					(getCurrentLocation().matchesId("ELEUTH")) ||
					(getCurrentLocation().matchesId("GUADEL")) ||
					(getCurrentLocation().matchesId("MARTIN")) ||
					(getCurrentLocation().matchesId("BARBAD")) ||
					(getCurrentLocation().matchesId("TRINID"))) 
					select = true;
			}
			if ((select) && (e.getTriggerCount() > 1)) {
				for (int ii = 0; ii < e.getTriggerCount(); ii++) {
					// Extra triggers are parsed, but no sea story condition is checked
					StoryTag.parse(e.getTrigger(ii)).ordinal();
				}
			}
			if (select) candidates.add(e);
		}
		if (candidates.size() == 0) {
			return null;
		}
		return new RpgStory(this, candidates.get(RandomUtil.nextInt(candidates.size())));
	}
	
	// Return the number of successful trials at the given percent chance
	static int countSuccesses(int trials, int sChance) {
		// Example: countSuccesses(3, 40) draws three times and counts the draws from 0 to 39, so
		// it returns 0 to 3.
		int result = 0;
		for (int i = 0; i < trials; i++) {
			if (RandomUtil.nextInt(100) < sChance)
				result++;
		}
		return result;
	}
	
	/**
	 * Advances time with the expired-story scan on; the pass_time and pass_days effects call
	 * advanceTime with it off.
	 */
	public void advanceDays(int days) {
		advanceTime(days, true);
	}
	
	/**
	 * Moves the date forward and runs the periodic systems in a fixed order: captain and map
	 * refresh, empires, monthly ship and loan updates, loan countdown, event spawning and aging,
	 * region updates, story cooldowns, scurvy, mutiny, expired story timers, a random sea story,
	 * then the autosave.
	 */
	private void advanceTime(int days, boolean runStories)
	{
		boolean triggerYearly = false;
		boolean triggerMonthly = false;
		int prevYear = gameDate.get(Calendar.YEAR);
		int prevMonth = gameDate.get(Calendar.MONTH);
		// A change of year also counts as a change of month.
		gameDate.add(Calendar.DAY_OF_MONTH, days);
		if (gameDate.get(Calendar.YEAR) != prevYear) {
			triggerYearly = true;
			triggerMonthly = true;
		}
		if (prevMonth != gameDate.get(Calendar.MONTH))
			triggerMonthly = true;		
		daysSinceDeparture += days;
		// The game ends in 1700 unless immortal
		if ((prevYear >= 1700) && (!immortal)) {
			// The test uses the year before this step, so the step that crosses into 1700 still
			// runs normally and the next one ends the game; endGame sets status 996 and the rest
			// of this step is skipped.
			endGame(true);
			return;
		}
		else {
			applyTime(triggerYearly, days);
			// The unspent skill point warning is only shown when the year changes.
			if (triggerYearly && (captain.getSkillPoints() > 0))  {
				showMessage(appContext.getString(StringIds.warn_skillpoints));
			}
			updateEmpires(triggerYearly);
			if (triggerMonthly) {
				// Example: November 1661 (month 10) to February 1662 (month 1) gives 1 * 12 + (1 -
				// 10) = 3 months.
				int totalMonths = (gameDate.get(Calendar.YEAR) - prevYear) * 12 + (gameDate.get(Calendar.MONTH) - prevMonth);
				captain.getShip().updateMonthly(totalMonths);
				if (loanAmount > 0) {
					for (int i = 0; i < totalMonths; i++) {
						// Interest compounds once per month with integer division: 1000 at 5
						// percent becomes 1050, then 1050 + 52 = 1102.
						loanAmount += Math.round((((loanAmount * getLoanRateOrDefault()) / 100)));
					}
				}
			}
			if (loanAmount > 0) {
				// The countdown runs for every day the loan is held and can go below zero.
				loanDaysLeft -= days;				
			}
			spawnEvents(days);
			tickEvents(days);
			worldMap.updateRegions();
			// Each story entity's validity is reduced by the days passed, so delays set by the
			// delay effects run out over time.
			for (Entity e: landStories) {
				e.reduceValidity(days);
			}
			for (Entity e: seaStories) {
				e.reduceValidity(days);
			}
			// With scurvy, dropCrew decides the deaths for the days passed and a toast reports the
			// count.
			if (getShip().hasScurvy()) {
				int deaths = getShip().dropCrew(days);
				if (deaths > 0) {
					Object[] arglist = {Integer.toString(deaths)};
					showMessage(GameApplication.getInstance().getString(StringIds.scurvy_loss, arglist));
				}
			}
			checkMutiny(days);
			// Only choose a story to start if we're not already running a story
			if (runStories && (status!=102) && (status!=101) && (status!=200)) {
				RpgStory choice = null;
				// Runs from the back so every story spends its time, and the one kept is the
				// lowest index with an expired timer. startStory and replaceStory insert at index 0,
				// so the most recently added story wins.
				for (int i = stories.size()-1; i >= 0; i--) {
					RpgStory s;
					s = stories.get(i);
					if (s.spendTime(days))
						choice = s;
				}
				if (choice != null) {
					// The chosen story resolves its last choice; a result of 1 moves status 0 to
					// 101 or 1 to 102.
					choice.selectLastChoice();
					if (choice.resolveChoice(this)==1) {
						// A story that returns 1 takes over the screen: 0 at sea maps to 101, 1 in
						// port maps to 102. endStory() maps them back.
						if (status == 0) setStatus(101);
						if (status == 1) setStatus(102);
					}
				}
			}
			// Each day at sea adds one percent: a 7-day step gives nextInt(100) < 7. The chosen
			// sea story goes to the front of the list and status becomes 101.
			if ((status == 0) && (RandomUtil.nextInt(100) < (days*1))) {
				RpgStory choice = pickSeaStory();
				if (choice != null) {
					this.replaceStory(null, choice);
					setStatus(101);
				}
			}
			checkAutosave(prevMonth, prevYear);
		}
	}
	
	/**
	 * During a trial (status 6) autosaves happen only in ironman mode. Mode 2 compares month
	 * numbers, so a step from December to January is caught by the year test instead.
	 */
	private void checkAutosave(int prevMonth, int prevYear) {
		if ((status != 6) || (ironman))
		switch (saveFrequency) {
		case 1: saveGame(); break;
		case 2: if ((prevMonth < gameDate.get(Calendar.MONTH)) || (prevYear < gameDate.get(Calendar.YEAR))) {
			saveGame();
		}
		break;
		case 3: if (prevYear< gameDate.get(Calendar.YEAR)) {
			saveGame();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * First loop: one attempt per 20 days or part of 20, while active events number fewer than 1.5
	 * per region. Example: 25 days gives a certain attempt (counter 25) and one at 25 percent
	 * (counter 5).
	 */
	private void spawnEvents(int days) {
		int counter = days;
		while ((counter > 0) && (activeEvents.size() < worldMap.regionCount() * 1.5F)) {
			if (RandomUtil.nextInt(20) < counter) {
				GameEvent repeat;
				try {
					// A random cyclic template is copied, leaving the template untouched; a failed
					// copy stops all spawning for this step.
					repeat = cyclicEvents.get(RandomUtil.nextInt(cyclicEvents.size())).copy();
				} catch (CloneNotSupportedException e) {
					Crashlytics.logException(e);
					return;
				}
				if (repeat.assignLocation(worldMap)) {
					queueEvent(repeat);
				}
			}
			counter -= 20;
		}
		counter = days;
		// Second loop: one pass per 100 days or part of 100, each giving every major or minor
		// empire a days-percent chance; 30 days gives one pass at 30 percent each.
		while (counter > 0) {	
			for (Empire e: empires) {
				switch (e.getPower()) {
				case MAJOR_POWER:
					if (RandomUtil.nextInt(100) < days)
						spawnEmpireEvent(e);
					break;
				case MINOR_POWER:
					if (RandomUtil.nextInt(100) < days)
						spawnMinorEvent(e);
					break;
				default:
					break;
				}
			}
			counter -= 100;
		}
	}
	
	/**
	 * An empire with no region invades if it has allies and otherwise takes a fallback action. One
	 * with regions may get a governor, and with allies possibly a warship fleet plus one draw from
	 * 11: 0 to 2 immigrants, 3 to 5 troops, 6 and 7 warships, 8 invasion, 9 governor, 10 fallback.
	 */
	private void spawnEmpireEvent(Empire empire) {
		GameEvent activeEvent;		
		Region home = worldMap.pickRandomRegionOf(empire);
		if (home == null) {
			// Without a capital the empire either acts on its own or invades
			if (!empire.hasAllies()) {
				fallbackAction(empire);
			}
			else {
				activeEvent = findGameEvent("INVASION");
				activeEvent.setOwner(empire);
				// An event that finds no location is dropped.
				if (activeEvent.assignLocation(worldMap))
					activeEvents.add(activeEvent);
			}
		}
		else {
			// Auto Spawn governor if possible
			if (worldMap.pickRegionForEvent(empire, EventType.GOVERNOR) != null) {
				activeEvent = findGameEvent("GOVERNOR");
				activeEvent.setOwner(empire);
				if (activeEvent.assignLocation(worldMap))
					activeEvents.add(activeEvent);
			}
			if (!empire.hasAllies()) {
				fallbackAction(empire);
			}
			else {			
				// Add warships as the threat level rises
				if ((difficulty > 0) && (RandomUtil.nextInt(16/difficulty) < empire.getThreatLevel())) {
					activeEvent = findGameEvent("WARSHIP_FLEET");
					activeEvent.setOwner(empire);
					if (activeEvent.assignLocation(worldMap))
						activeEvents.add(activeEvent);
				}		
				int t = RandomUtil.nextInt(11);
				switch(t) {
					case 10: fallbackAction(empire); break;
					case 9: activeEvent = findGameEvent("GOVERNOR");
						activeEvent.setOwner(empire);
						if (activeEvent.assignLocation(worldMap))
							activeEvents.add(activeEvent);
						break;
					case 8: activeEvent = findGameEvent("INVASION");
							activeEvent.setOwner(empire);
							if (activeEvent.assignLocation(worldMap))
								activeEvents.add(activeEvent);
							break;
					case 7: case 6:	activeEvent = findGameEvent("WARSHIP_FLEET");
							activeEvent.setOwner(empire);
							if (activeEvent.assignLocation(worldMap))
								activeEvents.add(activeEvent);
							break;
					case 5: case 4: case 3:	activeEvent = findGameEvent("TROOPS");
							activeEvent.setOwner(empire);
							if (activeEvent.assignLocation(worldMap))
								activeEvents.add(activeEvent);
							break;
					case 2: case 1: case 0:	activeEvent = findGameEvent("IMMIGRANTS");
							activeEvent.setOwner(empire);
							if (activeEvent.assignLocation(worldMap))
								activeEvents.add(activeEvent);
							break;
					default:
							break;
				}
			}
		}
	}

	/**
	 * Like the allied branch of spawnEmpireEvent but with no invasion or drawn governor.
	 */
	private void spawnMinorEvent(Empire empire) {
		// Auto Spawn governor if possible
		GameEvent activeEvent;
		if (worldMap.pickRegionForEvent(empire, EventType.GOVERNOR) != null) {
			activeEvent = findGameEvent("GOVERNOR");
			activeEvent.setOwner(empire);
			if (activeEvent.assignLocation(worldMap))
				activeEvents.add(activeEvent);
		}
		// Add warships as the threat level rises
		if ((difficulty > 0) && (RandomUtil.nextInt(16/difficulty) < empire.getThreatLevel())) {
			activeEvent = findGameEvent("WARSHIP_FLEET");
			activeEvent.setOwner(empire);
			if (activeEvent.assignLocation(worldMap))
				activeEvents.add(activeEvent);
		}		
		
		// Draw from 6: 0 and 1 immigrants, 2 and 3 troops, 4 warships, 5 fallback action.
		int t = RandomUtil.nextInt(6);
		switch(t) {
		case 5: fallbackAction(empire); break;
		case 4: activeEvent = findGameEvent("WARSHIP_FLEET");
			activeEvent.setOwner(empire);
			if (activeEvent.assignLocation(worldMap))
				activeEvents.add(activeEvent);
			break;
		case 3: case 2: activeEvent = findGameEvent("TROOPS");
				activeEvent.setOwner(empire);
				if (activeEvent.assignLocation(worldMap))
					activeEvents.add(activeEvent);
				break;
		case 1: case 0: activeEvent = findGameEvent("IMMIGRANTS");
				activeEvent.setOwner(empire);
				if (activeEvent.assignLocation(worldMap))
					activeEvents.add(activeEvent);
				break;
		default:
				break;
		}
	}
	
	/**
	 * Runs from the end, so removals from activeEvents during aging do not skip entries still to
	 * be visited.
	 */
	private void tickEvents(int days) {
		for (int i = activeEvents.size()-1; i >= 0; i--) {
			GameEvent activeEvent = activeEvents.get(i);
			activeEvent.ageEvent(this, days);
		}		
	}
	/**
	 * Places a new copy of the template in the given region and queues it; returns null when
	 * placeIn refuses it.
	 */
	public GameEvent activateEvent(Region port, String id) {
		GameEvent activeEvent = findGameEvent(id);
		if (activeEvent.placeIn(port)) 
			queueEvent(activeEvent);
		else activeEvent = null;
		return activeEvent;
	}
	/**
	 * Before acting for the given empire, the first of the first six empires that has a letter and
	 * no allies declares war on a random one of the six, and the call ends.
	 */
	private void fallbackAction(Empire empire) {
		// An empire with a letter and no allies declares a war first
		for (int j = 0; j < 6; j++) { 
			if (j >= empires.size()) continue;
			Empire empire2 = empires.get(j);
			if ((empire2.hasLetter()) && (!empire2.hasAllies())) {
				Empire opposing = empires.get(RandomUtil.nextInt(6));
				empire2.declareWar(this, opposing);
				return;
			}
		}
		// Otherwise an empire with allies ends a war one time in three; failing that, one in three
		// draws forms an alliance and the rest declare war, each on a random one of the six.
		if ((empire.hasAllies()) && (RandomUtil.nextInt(3) == 0)) {
			empire.endWar(this);
		}
		else if (RandomUtil.nextInt(3) == 0) {
			Empire opposing;
			opposing = empires.get(RandomUtil.nextInt(6));
			empire.formAlliance(this, opposing);
		}
		else {
			Empire opposing;
			opposing = empires.get(RandomUtil.nextInt(6));
			empire.declareWar(this, opposing);
		}
	}
	
	/**
	 * Checked only at sea: a mutinous ship starts MUTINY_START, which moves status from 0 to 101.
	 */
	private void checkMutiny(int days) {
		if (status == 0) {
			if (captain.getShip().isMutinous()) {
				startStory("MUTINY_START");
			}
		}
	}

	public boolean isPortAccessible(Region next) {
		return worldMap.hasPath(captain.getRegion(), next);
	}
	
	/**
	 * Works on a clone, so gameDate itself is unchanged; a null date returns null.
	 */
	@Override
	public String getDateString(int days) {
		if (gameDate == null) return null;
		GregorianCalendar date = (GregorianCalendar)gameDate.clone(); 
		date.add(Calendar.DAY_OF_MONTH, days);
		return RandomUtil.createDateFormat().format(date.getTime());
	}
	
	public String getCaptainName() {
		return captain.getName();
	}

	/**
	 * Prestige levels 0 to 5 map to the rep strings; any other level returns null.
	 */
	public String getReputationTitle() {
		String result = null;
		switch (captain.getPrestigeLevel())
		{
		case 0: result = GameApplication.getInstance().getString(StringIds.rep_0); break;
		case 1: result = GameApplication.getInstance().getString(StringIds.rep_1); break;
		case 2: result = GameApplication.getInstance().getString(StringIds.rep_2); break;
		case 3: result = GameApplication.getInstance().getString(StringIds.rep_3); break;
		case 4: result = GameApplication.getInstance().getString(StringIds.rep_4); break;
		case 5: result = GameApplication.getInstance().getString(StringIds.rep_5); break;
		default: break;
		}
		return result;
	}
	
	/**
	 * Joins with commas the names of the first six empires the captain holds a letter from, or
	 * returns the none string.
	 */
	public String getEmpireNames() {
		String result = "";
		for (int i = 0; i < 6; i++) {
			Empire empire = empires.get(i);
			if (empire.hasLetter()) {
				if (result.length() > 0) result += ", ";
				result += empire.getName();
			}
		}
		if (result.length()==0) result = GameApplication.getInstance().getString(StringIds.common_none);
		return result;
	}

	/**
	 * Gold lives on the ship when there is one, otherwise in the captain's personal wealth;
	 * changeGold follows the same rule.
	 */
	@Override
	public int getGold() {
		Ship playerShip = captain.getShip();
		if (playerShip == null)
			return captain.getWealth();
		else 
			return playerShip.getGold();
	}
	
	public String getGoldString() {
		return Integer.toString(getGold());
	}
	
	public void changeGold(int amount) {
		Ship playerShip = captain.getShip();
		if (playerShip == null) captain.adjustWealth(amount);
		else playerShip.addGold(amount);
	}
	
	public void addShipType(ShipTemplate st) {
		shipTypes.add(st);
	}
	
	/**
	 * 997 is the only status counted as ended here; the other terminal codes have their own
	 * checks.
	 */
	public boolean isStatusEnded() {
		if (status == 997) return true;
		return false;
	}
	
	public boolean isOnTrial() {
		if (status == 6) return true;
		return false;
	}
	
	public Vector<Commodity> getTradeGoods() {
		return tradeGoods;
	}
	
	public Region getCurrentLocation() {
		return captain.getRegion();
	}
	
	/**
	 * Every template is kept for findGameEvent; the listed types also go to cyclicEvents for
	 * random respawning.
	 */
	public void addGameEvent(GameEvent event) {
		gameEvents.add(event);
		switch(event.getType()) 
		{
			case SURPLUS: case DEMAND: case HUNTER: case TARGET: case NATIVES:
				cyclicEvents.add(event);
				break;
			default:
		}
	}
	
	/**
	 * Draws up to 13 random active events looking for one not yet known, marks it known and
	 * returns it; returns null if all draws hit known events, even when unknown ones exist.
	 */
	public GameEvent pickRandomEvent() {
		if (activeEvents.size()==0) return null;
		GameEvent result;
		result = activeEvents.get(RandomUtil.nextInt(activeEvents.size()));
		if (result.isKnown()) {
			int tries = 0;
			while ((result.isKnown()) && (tries < 12)) {
				result = activeEvents.get(RandomUtil.nextInt(activeEvents.size()));
				tries++;
			}
		}
		if (result.isKnown()) result = null;
		else result.markKnown();
		return result;
	}
	
	/**
	 * Applies the region's ship effect, lets each of the first six empires update for the ship,
	 * and refreshes the captain's display.
	 */
	void assignShip(Ship ship) {
		getCurrentLocation().applyShipEffect(ship);
		// Update Empire Statuses from this
		for (int i = 0; i < 6; i++) {
			Empire empire = empires.get(i);
			if (empire != null) empire.updateForFleet(this, ship);
		}
		captain.refreshDisplay();
	}
	
	void refreshDisplay() {
		captain.refreshDisplay();
	}

	// The opponent opened the fight, so it counts among the ships the captain has fought.
	void markPlayerAttacked() {
		captain.incShipsFought();
	}

	/**
	 * Messages are dropped while status is 6.
	 */
	@Override
	public void showMessage(String message) {
		if (status != 6) Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();	
	}
	
	public boolean isMarooned() {
		return (status == 998) ? true : false;
	}
	
	public boolean isSunk() {
		return (status == 999) ? true : false;
	}
	
	public boolean isMutinyKilled() {
		return (status == 995) ? true : false;
	}
	
	/**
	 * Lists wars first and then alliances for each pair among the first six empires, skipping
	 * indexes beyond the list size.
	 */
	public Vector<String> getStatusMessages() {
		Vector<String> result = new Vector<String>();
		Object[] arglist = new Object[2];
		for (int i = 0; i < 6; i++) {
			if (i >= empires.size()) continue;
			Empire empi1 = empires.get(i);
			for (int j = i + 1; j < 6; j++) {
				if (j >= empires.size()) continue;
				Empire empi2 = empires.get(j);
				if (empi1.isValidWarTarget(empi2)) {
					arglist[0] = empi1.getName();
					arglist[1] = empi2.getName();
					result.add(GameApplication.getInstance().getString(StringIds.status_atwar, arglist));
				}
			}
		}
		for (int i = 0; i < 6; i++) {
			if (i >= empires.size()) continue;
			Empire empi1 = empires.get(i);
			for (int j = i + 1; j < 6; j++) {
				if (j >= empires.size()) continue;
				Empire empi2 = empires.get(j);
				if (empi1.isAlliedWith(empi2)) {
					arglist[0] = empi1.getName();
					arglist[1] = empi2.getName();
					result.add(GameApplication.getInstance().getString(StringIds.status_allied, arglist));
				}
			}
		}		
		return result;
	}
	
	public Vector<String> getActiveEventNames() {
		Vector<String> list = new Vector<String>();
		for (GameEvent event: activeEvents) {
			if (event.isKnown()) {
				list.add(event.getAgeText());
			}
		}
		return list;
	}
	// Set the status to the current state in the game
	public void setStatus(int newState) {
		// Only changes made through here are logged; several methods write status directly.
		Log.d(logTag, "Status Set: " + newState);
		status = newState;
	}
	
	public void setGameDate(GregorianCalendar newDate) {
		gameDate = newDate;
	}
	
	public ShipItem findShipImprovement(String id) {
		for (ShipItem improvement : shipImprovements) {
			if (improvement.matchesId(id)) return improvement;
		}
		throw new Resources.NotFoundException("Could not identify ship improvement " + id);
	}

	/**
	 * Returns a copy, so callers can set owner, age and location without changing the template; an
	 * unknown id and a failed copy both throw Resources.NotFoundException.
	 */
	public GameEvent findGameEvent(String id) {
		for (GameEvent event: gameEvents) {
			if (event.matchesId(id)) {
				try {
					return event.copy();
				} catch (CloneNotSupportedException e) {
					Crashlytics.logException(e);
					throw new Resources.NotFoundException("Crashed while trying to find game event " + id);
				}
			}			
		}
		throw new Resources.NotFoundException("Could not identify game event " + id);
	}
	
	/**
	 * Returns the status of the game - whether currently at sea or on land 
	 * and how
	 * @return game status int value for condition matching
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * Sets difficulty, debugMode (off only at 0) and bonus modes of 182 and 365, or 182 and 182
	 * above 1; cargoLimit and crew rates are not recomputed here.
	 */
	public void setDifficulty(int newDiff) {
		difficulty = newDiff;
		switch (difficulty) {
		case 0:
			debugMode = false;
			PersonRegistry.playerBonusMode = 182; PersonRegistry.bonusMode = 365;
			break;
		case 1:
			debugMode = true;
			PersonRegistry.playerBonusMode = 182; PersonRegistry.bonusMode = 365;
			break;
		default:
			debugMode = true;
			PersonRegistry.playerBonusMode = 182; PersonRegistry.bonusMode = 182;
			break;
		}
	}
	
	public int getDifficulty() {
		return difficulty;
	}
	
	/**
	 * Fraction the captain keeps: 20, 10 and 5 percent for difficulty 0, 1 and 2, nothing above.
	 */
	public double getShareRate() {
		switch (difficulty)
		{
		case 0: return 0.2;
		case 1: return 0.1;
		case 2: return 0.05;
		default: return 0.0;
		}
	}
	/**
	 * 1, 2 and 4 for difficulty 0 to 2, and 0 for anything else.
	 */
	public int getLevelFactor() {
		switch (difficulty)
		{
		case 0: return 1;
		case 1: return 2;
		case 2: return 4;
		default: return 0;
		}
	}
	
	/**
	 * Builds a phrase of known demand and surplus locations for one good. Example: known demand in
	 * A and B and no surplus gives a space, the demand label, " A, B." and a trailing space; with
	 * neither the result is empty.
	 */
	public String describeTradeGoods(Commodity good) {
		String result = "";
		String want, have;
		want = GameApplication.getInstance().getString(StringIds.goods_demand);
		have = GameApplication.getInstance().getString(StringIds.goods_surplus);
		boolean hasDemand = false;
		boolean hasSurplus = false;
		for (GameEvent e: activeEvents) {
			// Only events whose value equals the good's id and that are already known count.
			if (e.getValue().equals(good.getId()))
			if (e.isKnown()) {
				// Demand
				if (e.isDemand()) {
					if (hasDemand) 
						want += ", ";
					else
						want += " ";
					want += e.getLocationName();
					hasDemand = true;
				}
				// Source
				if (e.isSurplus()) {
					if (hasSurplus) {
						have += ", ";
					} else {
						have += " ";
					}
					have += e.getLocationName();
					hasSurplus = true;
				}
			}
		}
		have += ".";
		want += ".";
		if ((!hasDemand) && (!hasSurplus)) result += "";
		else {
			result = " ";
			if (hasDemand) result = " " + want;
			if (result.length() > 1) result += " ";
			if (hasSurplus) result += have;
		}
		return result;
	}
	
	/**
	 * Returns true only when the captain gets in. Pirate-owned ports and missing region data
	 * return false. An ecstatic governor lets the captain in outright and a miserable one gives
	 * -25 to the captain's rolls; otherwise a DISGUISE roll must beat a bar and be positive.
	 */
	public boolean trySneakIntoPort() {
		boolean result = false;
		if (captain == null) return result;
		if (captain.getRegion() == null) return result;
		if (captain.getRegion().getEmpire() == null) return result;
		if (captain.getRegion().getEmpire().matchesId("PI")) return result;
		PlayerPirate governor = captain.getRegion().getGovernor();
		int modifier = 0;
		if (governor!=null) {
			// An ecstatic governor lets the captain in outright, and a port story on entry can
			// switch to story state 102.
			if (governor.isEcstatic()) {
				showMessage(GameApplication.getInstance().getString(StringIds.port_sneaktrue));
				status = 1;
				for (RpgStory s: stories) {
					if (s.getTargetRegion()==captain.getRegion()) {
						if (matchesStory(s, "enter_port")) {
							s.setSelectedChoice(0);
							if (s.resolveChoice(this) == 1) {
								status = 102;
								return true;
							}
						}
					}			
				}
				return true;
			}
			else if (governor.isMiserable()) modifier = -25;
		}
		PlayerPirate commander = captain.getRegion().getCommander(this);
		// Example: strength 450 gives a bar of 4, which a commander's PERCEPTION roll then
		// replaces.
		int bar = captain.getRegion().getStrength() / 100;
		if (commander!=null) bar = commander.rollSkillAgainst(this, "PERCEPTION", bar);
		int disguise = captain.rollSkillAgainst(this, "DISGUISE", modifier);
		if ((disguise > bar) && (disguise > 0)) {
			showMessage(GameApplication.getInstance().getString(StringIds.port_sneaktrue));
			status = 1;
			for (RpgStory t: stories) {
				if (t.getTargetRegion()==captain.getRegion()) {
					if (matchesStory(t, "enter_port")) {
						t.setSelectedChoice(0);
						if (t.resolveChoice(this) == 1) {
							status = 102;
							return true;
						}
					}
				}			
			}
			return true;
		}
		bar -= 10;
		// Capture needs a roll that is negative and below the bar minus 10 plus a failed DEXTERITY
		// roll; it logs the arrest and calls putOnTrial. Every other failure sends the captain
		// back to sea, and both return false.
		if ((disguise < bar) && (disguise < 0) && (captain.rollSkillAgainst(this, "DEXTERITY", modifier) <= 0)) {
			showMessage(GameApplication.getInstance().getString(StringIds.port_sneakcaught));
			Object[] args = {captain.getRegion().getName()};
			captain.addLog(new PersonLog(getDateString(), GameApplication.getInstance().getString(StringIds.log_capturedsneak, args))); 
			putOnTrial(captain.getRegion().getEmpire());
		}
		else {
			status = 0;
		}
		return result;
	}
	
	public boolean isShipSailing() {
		return captain.getShip().isSailing();
	}
	
	/**
	 * Resting is offered only when food is low.
	 */
	public boolean canRest() {
		return captain.getShip().isLowFood();
	}

	public Region getSelectedPort() {
		return selectedPort;
	}
	
	/**
	 * Travel time is the ship's sailing time times the number of regions in the route: 3 regions
	 * at 4 days each show 12.
	 */
	public String getTravelText() {
		String result;
		int travelTime = 0;
		if (selectedPort == null) result = "";
		else {
			Vector<Region> newRoutes = worldMap.findPath(captain.getRegion(), selectedPort);
			if (newRoutes != null)
				for (int i = 0; i < newRoutes.size(); i++) {
					travelTime += getCaptain().getShip().getSailingTime();
				}
			result = selectedPort.getDisplayName();
			if (travelTime > 0) {
				result += "\n";
				Object[] arglist = new Object[1];
				arglist[0] = Integer.toString(travelTime);
				result += appContext.getString(StringIds.info_traveltime, arglist);
			}
		}
		return result;
	}

	@Override
	public void replaceStory(RpgStory oldStory, RpgStory newStory) {
		// New stories go to the front, where getFirstStory and the expiry scan look first. A story
		// already listed (a port's story that setStory queued) is moved there, not doubled.
		if (newStory != null) {
			stories.remove(newStory);
			stories.insertElementAt(newStory, 0);
		}
		if (oldStory != null) stories.remove(oldStory); 
	}

	/**
	 * Throws instead of returning null when no story is running.
	 */
	public RpgStory getFirstStory() {
		if (stories.size() == 0) throw new Resources.NotFoundException("No story is currently available");
		return stories.get(0);
	}

	/**
	 * Picks a random region for the nationality, which is cast to Empire. For PI with no such
	 * region it falls back to that empire's capital, choosing any random region and storing it as
	 * the capital when none is set.
	 */
	public Region findDestinationPort(Nationality nationality) {
		Region result = worldMap.pickRandomRegion(captain.getRegion(), true, (Empire)nationality);
		if ((result==null) && (nationality.matchesId("PI"))) {
			result = ((Empire)nationality).capital;
			if (result==null) {
				result = worldMap.pickRandomRegion(captain.getRegion(), true, null);
				((Empire)nationality).capital = result;
			}
		}
		return result;
	}
	
	Region pickEnemyNeighbor(Region target) {
		return worldMap.pickAdjacentRegion(target);
	}
	
	public Vector<Entity> getLandStories() {
		return landStories;
	}
	
	public Vector<RpgStory> getStories() {
		return stories;
	}
	
	/**
	 * Sum of the days remaining over all running stories.
	 */
	public int getTotalStoryDays() {
		int totalDays = 0;
		for (RpgStory story: stories) {
			totalDays = story.getDaysRemaining() + totalDays;
		}
		return totalDays;
	}
	
	public boolean isRetired() {
		return status == 99 ? true : false;
	}

	public boolean canTrade() {
		return captain.getShip().canTrade(this);
	}

	/**
	 * Any running story holding a $contraband variable counts.
	 */
	public boolean hasContraband() {
		for (RpgStory rs : stories) {
			if (rs.hasVariable("$contraband")) return true;
		}
		return false;
	}
	
	public String getShipName() {
		if (captain == null) return "Error";
		if (captain.getShip() == null) return "Error";
		return captain.getShip().getDisplayName();
	}
	
	public Empire getEmpire(int index) {
		return empires.get(index);
	}
	
	public PlayerPirate getCaptain() {
		return captain;
	}

	/**
	 * Copies the template, sets age, known flag, optional value and owner, and adds it to
	 * activeEvents only if the region accepts it.
	 */
	public void addEvent(String eventId, int age, boolean knownAtStart, String location, String newValue, Empire locOwner) {
		GameEvent event = findGameEvent(eventId);
		event.setAge(age);
		event.setKnown(knownAtStart);
		if (newValue != null) event.setValue(newValue);
		Region region = findRegion(location);
		event.setOwner(locOwner);
		if (region.addEvent(event)) {
			activeEvents.add(event);
		}
	}

	/**
	 * A game is playable only with a captain who has a region and a ship, and a save name.
	 */
	public boolean isReady() {
		if (captain == null) return false;
		if (saveName == null) return false;
		if (captain.getRegion() == null) return false;
		if (captain.getShip() == null) return false;
		return true;
	}

	public void setAutoSave(boolean set) {
		ironman = set;		
	}

	boolean isPlayerShip(Ship ship) {
		return (captain.getShip() == ship);
	}

	/**
	 * Moves the captain to a port of the judging empire if not already in one, drops every running
	 * story, creates a Trial and waits 3 to 24 months of 30 days each (90 to 720 days) with the
	 * story scan on.
	 */
	void putOnTrial(Empire empire) {
		// Move the captain to a port of the judging empire
		if (getCurrentLocation().getEmpire() != empire) {
			Region owned = worldMap.pickRandomRegionOf(empire);
			// With no owned port, any random region is used.
			if (owned == null) owned = worldMap.pickRandomRegion(null, true, null);
			captain.setLocation(owned);
		}
		// Clearing first means no earlier story can expire during the wait.
		stories.clear();
		trial = new Trial(this);
		// The log records the count of 30-day months, not the days: a draw of 5 passes 150 days
		// and logs 5.
		int trialDays = RandomUtil.nextInt(22) + 3;
		advanceDays(trialDays * 30);
		Object[] arglist = {Integer.toString(trialDays)};
		captain.addLog(new PersonLog(getDateString(), GameApplication.getInstance().getString(StringIds.log_trialwait, arglist)));
	}

	public PortCombat getPortAttack() {
		return portAttack;
	}

	public void setImmortal(boolean immortal) {
		this.immortal = immortal;		
	}
	
	public void setSaveFrequency(int freq) {
		saveFrequency = freq;
	}

	public Empire getFaction() {
		return captain.getFaction();
	}

	void removeGameEvent(GameEvent removal) {
		activeEvents.remove(removal);		
	}

	Region getNextPort(Region target) {
		return worldMap.pickRandomNeighbor(target);		
	}

	/**
	 * Clears the target's events and adds PORT_SACKED owned by the region's empire.
	 */
	void sackPort(Region target) {
		GameEvent sacked = findGameEvent("PORT_SACKED");
		sacked.setOwner(target.getEmpire());
		target.clearEvents();
		if (target.addEvent(sacked))
			queueEvent(sacked);
		
	}

	public void drawMap(Canvas canvas, int x, int y, int width, int height) {
		worldMap.draw(appContext, canvas, x, y, width, height, captain.getRegion(), selectedPort, captain.getShip(), travelRoute);
	}

	public PlayerPirate findPerson(String id) {
		return worldMap.findPerson(id);
	}

	public void removePerson(String id) {
		worldMap.removePerson(id);
	}
	
	// Creates a random ship encounter at the current location
	private PlayerPirate createRandomEncounter()
	{
		// Picks faction, person type and ship class. In an owned region 6 draws in 10 use the
		// local empire (a PI port swaps in a random faction); the rest use a random faction. Ship
		// class ids are the faction id plus a type suffix, and findShipType throws for a missing
		// combination.
		Empire faction = null;
		PersonType type;
		ShipTemplate shipClass;
		if (captain.getRegion().getEmpire() != null) {
			if (RandomUtil.nextInt(10) < 6) {
				// Mostly ships of the local empire
				faction = captain.getRegion().getEmpire();
				if (faction.matchesId("PI")) faction = (Empire)getRandomFaction();
				// Local draw of 10: 0 smuggler, 1 courier, 2 warship, 3 warship above difficulty 0
				// and merchant otherwise, 4 to 9 merchant.
				switch(RandomUtil.nextInt(10))
				{
				case 0: type = findPersonType("SMUGGLER"); shipClass = findShipType(faction.getId() + "_SMUGGLER"); break;
				case 1: type = findPersonType("COURIER"); shipClass = findShipType(faction.getId() + "_COURIER"); break;
				case 2: type = findPersonType("WARSHIP"); shipClass = findShipType(faction.getId() + "_WARSHIP"); break;
				case 3:
					if (difficulty > 0) {
						type = findPersonType("WARSHIP"); shipClass = findShipType(faction.getId() + "_WARSHIP");
						break;
					}
					type = findPersonType("MERCHANT"); shipClass = findShipType(faction.getId() + "_MERCHANT");
					break;
				default: type = findPersonType("MERCHANT"); shipClass = findShipType(faction.getId() + "_MERCHANT");
				}
			}
			else {
				faction = (Empire)getRandomFaction();
				// Foreign draw of 8: 0 and 1 smuggler, 2 courier, 3 warship, 4 pirate, 5 to 7
				// pirate when at war with the local empire above difficulty 0 and merchant
				// otherwise.
				switch(RandomUtil.nextInt(8))
				{
				case 0: case 1: type = findPersonType("SMUGGLER"); shipClass = findShipType(faction.getId() + "_SMUGGLER"); break;
				case 2: type = findPersonType("COURIER"); shipClass = findShipType(faction.getId() + "_COURIER"); break;
				case 3: type = findPersonType("WARSHIP"); shipClass = findShipType(faction.getId() + "_WARSHIP"); break;
				case 4: type = findPersonType("PIRATE"); shipClass = findShipType(faction.getId() + "_PIRATE"); break;
				default: 
					if (faction.isValidWarTarget(captain.getRegion().getEmpire()) && (difficulty > 0)) {
						type = findPersonType("PIRATE"); shipClass = findShipType(faction.getId() + "_PIRATE");
					}
					else {
						type = findPersonType("MERCHANT"); shipClass = findShipType(faction.getId() + "_MERCHANT");
					}
				}
			}
		}
		else {
			// Anything at sea mode			
			faction = (Empire)getRandomFaction();
			// In an unowned region the draw of 6 gives smuggler, courier, pirate, warship, then
			// merchant for 4 and 5.
			switch(RandomUtil.nextInt(6))
			{
			case 0: type = findPersonType("SMUGGLER"); shipClass = findShipType(faction.getId() + "_SMUGGLER"); break;
			case 1: type = findPersonType("COURIER"); shipClass = findShipType(faction.getId() + "_COURIER"); break;
			case 2: type = findPersonType("PIRATE"); shipClass = findShipType(faction.getId() + "_PIRATE"); break;
			case 3: type = findPersonType("WARSHIP"); shipClass = findShipType(faction.getId() + "_WARSHIP"); break;
			default: type = findPersonType("MERCHANT"); shipClass = findShipType(faction.getId() + "_MERCHANT");
			}
		}
		if (faction.matchesId("pi")) faction = (Empire)getRandomFaction(); 
		// Every random encounter uses the id region id plus _RND.
		PlayerPirate person = new PlayerPirate(type.createPerson(this, captain.getRegion().getId() + "_RND", faction));
		person.setLocation(getCurrentLocation());
		person.setShip(shipClass.createShip(appContext, this, faction));
		return person;
	}
	
	public ShipCombat getShipCombat() {
		return shipCombat;
	}

	public Region findRegion(String id) {
		return worldMap.findRegion(id);
	}

	public boolean isHardMode() {
		return (difficulty >= 2) ? true : false;
	}

	/**
	 * Creates the story at the front of the list; an id that cannot be built is logged and nothing
	 * changes, status included.
	 */
	public void startStory(String id)
	{
		Log.d(logTag, "Start Story " + id);
		RpgStory rs;
		try {
			rs = new RpgStory(this, findStory(id));
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			return;
		}
		stories.insertElementAt(rs, 0);
		switch(status)
		{
		// Status 0, 1, 20 and 21 move to their story counterparts 101, 102, 103 and 104; endStory()
		// maps them back. Other states stay as they are.
		case 0: setStatus(101); break;
		case 1: setStatus(102); break;
		case 20: setStatus(103); break;
		case 21: setStatus(104); break;	
		default: break;
		}
	}
	
	private void applyTime(boolean newYear, int days) {
		captain.onRefresh(appContext, this, newYear, days);
		worldMap.refresh(appContext, this, newYear);
	}

	private void updateEmpires(boolean triggerYearly) {
		for (Empire e : empires) {
			e.onStateChange(this, triggerYearly);
		}		
	}
	/**
	 * Counts active events not yet known; getPort passes the count to a new Port.
	 */
	private int countActiveEvents() {
		int events = 0;
		for (GameEvent inspect : activeEvents) {
			if (inspect.isKnown()) continue;
			events++;
		}
		return events;		
	}
	
	/**
	 * Creates the port market on first use from the trade goods, items, hulls and improvements;
	 * items is inherited from PersonRegistry.
	 */
	public Port getPort() {
		if (port == null) {
			port = new Port(this, countActiveEvents(), tradeGoods, items, shipHulls, shipImprovements); 
		}
		return port;
	}

	public void addEmpire(Empire e) {
		empires.add(e);
	}
	/**
	 * Half the ship's value, or 500 without a ship: a ship worth 3000 allows 1500.
	 */
	public int getMaxLoan() {
		return captain.getShip() != null ? captain.getShip().getValue() / 2 : 500;
	}

	/**
	 * Returns the held rate while a loan exists; otherwise sets and returns 5, so a new loan
	 * starts at 5 percent a month.
	 */
	int getLoanRateOrDefault() {
		if (loanAmount > 0) return loanInterest;
		loanInterest = 5;
		return loanInterest;
	}

	public int getWealth() {
		return captain.getWealth();
	}

	/**
	 * Takes amount from the ship's gold, capped at what it holds, and gives the captain the share
	 * rate minus one percent per specialist slot. Example at difficulty 1 with 2 slots: 1000
	 * shared gives 100, then 100 * 98 / 100 = 98 to the captain.
	 */
	public void shareLoot(int amount) {
		Ship playerShip = captain.getShip();
		if (playerShip != null) {
			if (amount > playerShip.getGold()) amount = playerShip.getGold();
			// The captain's cut depends on difficulty and ship rank
			int gold = (int)(amount * getShareRate());
			gold = (gold * (100 - captain.getShip().getSpecialistSlots())) / 100;
			playerShip.addGold(-amount);
			captain.adjustWealth(gold);
			int crew = playerShip.getMaxCrew();
			int crewShare = port.getShareValue();
			port.reduceSharePlunder(amount);
			Log.d(logTag, "Shared " + amount + " Crewshare " + crewShare);
			// Paying at least the crew's share lifts morale to 50 if lower and adds the surplus
			// per crew member: 1200 paid against 1000 with 40 crew adds 5. With no share owed the
			// whole amount counts per crew member.
			if ((amount >= crewShare) && (crewShare > 0)) {
  				Log.d(logTag, "Ship Morale 0" + playerShip.getMorale());
  				if (playerShip.getMorale() < 50) playerShip.addMorale(50 - playerShip.getMorale());
  				Log.d(logTag, "Ship Morale 1" + playerShip.getMorale());
  				playerShip.addMorale((amount - crewShare) / crew);
  				Log.d(logTag, "Change " + ((amount - crewShare) / crew));
			}
			else if (crewShare <= 0) {
				playerShip.addMorale(amount / crew);
			}
		}
	}

	// Moves personal wealth of the captain onto the ship
	public void transferGold(int amount) {
		// Capped at the captain's wealth; without a ship nothing moves.
		Ship playerShip = captain.getShip();
		if (amount > captain.getWealth()) amount = captain.getWealth();
		if (playerShip != null) {
			playerShip.addGold(amount);
			captain.adjustWealth(-amount);
		}
		
	}

	/**
	 * The first loan sets a 365-day term; borrowing more on an open loan keeps the current term.
	 */
	public void takeLoan(int amount) {
		if (loanAmount <= 0) loanDaysLeft = 365;
		loanAmount += amount;
		captain.getShip().addGold(amount);
	}

	/**
	 * Does nothing if the ship holds less gold than amount. Paying the whole balance or more takes
	 * amount from the ship and sets the balance to 0.
	 */
	public void repayLoan(int amount) {
		Ship playerShip = captain.getShip();
		if (playerShip.getGold() >= amount) {
			playerShip.addGold(-amount);
			if (loanAmount > amount) {
				loanAmount -= amount;
				// The extension uses the balance left after repayment. Repaying 1000 of 2000
				// leaves 1000 and adds 1000 * 1460 / 1000 = 1460 days. The int product overflows
				// once amount passes about 1.47 million.
				loanDaysLeft = loanDaysLeft + ((amount * 365 * 4) / loanAmount);
			}
			else loanAmount = 0;
		}
	}

	public int getLoanAmount() {
		return loanAmount;
	}
	public boolean hasLoan() {
		return (loanAmount > 0) ? true : false;  
	}

	/**
	 * Starts from the newest event and, if it is known, tries up to 12 random ones; unlike
	 * pickRandomEvent it may return a known event and never marks one.
	 */
	public GameEvent getLastEvent() {
		if (activeEvents.size()==0) return null;
		GameEvent result;
		result = activeEvents.lastElement();		
		if (result.isKnown()) {
			int tries = 0;
			while ((result.isKnown()) && (tries < 12)) {
				result = activeEvents.get(RandomUtil.nextInt(activeEvents.size()));
				tries++;
			}
		}
		return result;
	}

	/**
	 * Immortal games only set status 99. Others record a score summary with the version cut at its
	 * last dot (1.4.2 becomes 1.4), set status 99 and autosave, which then writes only the header.
	 */
	public void retire() {
		if (immortal) {
			status = 99;
		}
		else {
			PackageManager pm = appContext.getPackageManager();
			String version = "0.0";
			try {
				PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
				version = pi.versionName;
				int last = version.lastIndexOf('.');
				version = version.substring(0, last);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			CrewSummary score = captain.createSummary(this, version);
			GameApplication.getInstance().insertScore(score, ironman);
			status = 99;
			autoSave();
		}		
	}

	/**
	 * Adds the captain's share of gold, ship value and cargo price at the port, less the loan, to
	 * personal wealth and returns it. Example at difficulty 0: 5000 + 3000 + 2000 - 1000 = 9000,
	 * times 0.2 gives 1800.
	 */
	private int computeRetirementScore()
	{
		int score = (int)((captain.getShip().getGold() + captain.getShip().getValue() + captain.getShip().getPriceIn(port) - loanAmount) * getShareRate());
		captain.adjustWealth(score);
		return score;
	}


	/**
	 * The score is computed and banked first, so the wealth shown in the same log line already
	 * includes it.
	 */
	public void endGame(boolean forced) {
		Object[] arglist = {Integer.toString(computeRetirementScore()), Integer.toString(captain.getWealth())};
		Object[] arglist2 = {getDateString()}; 
		if (forced) {
			captain.addLog(new PersonLog(getDateString(), GameApplication.getInstance().getString(StringIds.log_end_forced, arglist)));
			captain.setNotes(GameApplication.getInstance().getString(StringIds.end_forced, arglist2));
		} else {
			captain.addLog(new PersonLog(getDateString(), GameApplication.getInstance().getString(StringIds.log_end_retire, arglist)));
			captain.setNotes(GameApplication.getInstance().getString(StringIds.end_retire, arglist2));
		}		
		// Status 996 is one of the terminal codes that endPersonCombat passes through in place of the
		// combat status.
		status = 996;
	}

	void applyEmpireTo(PlayerPirate person) {
		for(Empire e: empires) {
			e.updateFromMovement(person, captain.getRegion());
		}
	}

	/**
	 * Throws if the log is empty.
	 */
	public String getLastLogEntry() {
		return captain.getLogs().lastElement().getText();
	}

	public void setPlayerPort(Region port) {
		captain.setLocation(port);
	}

	public Trial getTrial() {
		return trial;
	}

	public boolean isImmortal() {
		return immortal;
	}

	public Context getContext() {
		return appContext;
	}

	public void countJob() {
		captain.incJobsAccepted();
	}

	public void completeJob() {
		captain.incJobsCompleted();
	}

	public void failJob() {
		captain.incJobsFailed();
	}

	public void setPortAndDay(Region region, int days) {
		lastPort = region;
		daysSinceDeparture = days;
	}

	public void setPort(Port newPort) {
		port = newPort;
	}

	public void setLoan(int amount, int rate, int days) {
		loanAmount = amount;
		loanInterest = rate;
		loanDaysLeft = days;
	}

	public void addStory(RpgStory story) {
		stories.add(story);		
	}

	public void removeStory(RpgStory story) {
		stories.remove(story);		
	}

	public void setShipCombat(ShipCombat newShipCombat) {
		shipCombat = newShipCombat;
	}

	public void setCaptain(PlayerPirate captain) {
		this.captain = captain;
	}
	/**
	 * Status 200 also makes saveGame write the port attack and keeps advanceTime from starting
	 * stories.
	 */
	public void startPortAttack() {
		status = 200;
		portAttack = new PortCombat(this);
	}

	/**
	 * An ownerless event gets a random faction before it is added.
	 */
	void queueEvent(GameEvent activeEvent) {
		if (activeEvent.getOwner()==null)
			activeEvent.setOwner((Empire)getRandomFaction());
		activeEvents.add(activeEvent);	
	}

	public void setPortAttack(PortCombat newPortAttack) {
		portAttack = newPortAttack;
	}

	@Override
	public boolean checkCondition(String name, String value) {
		// Check script conditions; unknown conditions are false
		boolean result = false;
		// Condition.valueOf throws IllegalArgumentException for a name not in the enum; known
		// names without a case give false.
		switch(Condition.valueOf(name))
		{
		case HAS_GOLD: {
			int check = Integer.parseInt(value);
			// Strict comparison: 500 gold fails a check of 500.
			result = (getGold() > check);
			break;
		}
		case HAS_ITEM:
			result = captain.hasInventoryItem(value);
			break;
		case CAN_IMPROVE:
			result = captain.canLearnSkillFor(this, value.trim().toUpperCase(Locale.US));
			break;
		// A region with no empire is false for both religion tests.
		case IS_CATHOLIC: {
			Empire e = getCaptain().getRegion().getEmpire();
			if (e != null) {			
				if (e.matchesId("SP")) result = true;
				else if (e.matchesId("FR")) result = true;
				else result = e.matchesId("PO");
			}
			break;
		}
		case NOT_CATHOLIC: {
			Empire e = getCaptain().getRegion().getEmpire();
			if ((e != null) && (!e.matchesId("SP")) && (!e.matchesId("FR"))) {
				result = !e.matchesId("PO");
			}
			break;
		}
		default:
			break;
		}
		return result;		
	}

	public void addTrigger(String expression) {
		getCurrentLocation().handleEvent(this, expression);
	}
	
	public void removeTrigger(String expression) {
		getCurrentLocation().resolveEvent(this, expression);
	}

	public void setTrial(Trial newTrial) {
		trial = newTrial;
	}

	/**
	 * Adds the first skill available to the captain whose type matches; when none matches it only
	 * logs.
	 */
	public void addSkillByName(String name) {
		if (name==null) throw new NullPointerException("Trying to add a NULL skill");
		for (Skill skill: availableSkills(captain)) {
			if (skill.matchesSkillType(name)) {
				captain.addSkill(skill);
				return;
			}
		}
		Log.d(logTag, "Failed to add skill of type " + name);
	}

	@Override
	public Nationality getRandomFaction() {
		// Two draws in three pick among the first four empires and one among all six, so the fifth
		// empire comes up 1/3 * 1/6 = 1/18 of the time.
		if (RandomUtil.nextInt(3)==0)
			return empires.get(RandomUtil.nextInt(6));
		else
			return empires.get(RandomUtil.nextInt(4));
	}

	@Override
	protected void addStoryEntity(Entity story) {
		// Six land tags go to landStories and four sea tags to seaStories; entities with any other
		// tag are kept in neither list.
		switch(StoryTag.parse(story.getName()))
		{
		case start_governor:
		case start_friendly:
		case start_courtship:
		case start_merchant:
		case start_trouble:
		case start_slave:
			landStories.add(story);
			break;
		case start_sea:
		case start_deep_sea:
		case start_shallow_sea:
		case start_island:
			seaStories.add(story);
			break;
		default:
			break;
		}
	}

	@Override
	public void applyEffect(RpgStory rpgStory, String effect, TokenResolver subject, String value, double amount)
	{
		// Applies one story effect by name. subject is cast to PlayerPirate or Region as the
		// effect requires, and effects that use port, shipCombat or the ship expect them to exist.
		switch(Effect.parse(effect))
		{
		case arrest_smuggler: {
			Empire e = this.getCurrentLocation().getEmpire();
			// Remove the smuggling stories
			for (int i = stories.size()-1; i >= 0; i--) {
				if (stories.get(i).hasVariable("$contraband")) {
					stories.remove(i);
					e.addThreat(-1);
				}
			}
			break;
		}
		case get_item: {
			Item item = findItem(value);
			if (item!=null) captain.addItem(item);
			break;
		}
		// get_gold goes to the ship when there is one, get_wealth always to the captain.
		case get_gold: changeGold((int)amount); break;
		case get_wealth: captain.adjustWealth((int)amount); break;
		case remove_item:
		case lose_item: case give_item: {
			Item item = findItem(value);
			if (item!=null) captain.removeItem(item);
			break;
		}
		case pay_gold: changeGold((int)-amount); break;
		case pay_wealth: captain.adjustWealth((int)-amount); break;
		case ship_combat: {
			if (debugMode) Log.d(logTag, "Start ship combat");
			PlayerPirate enemyCaptain = (PlayerPirate)subject;
			if (enemyCaptain.getShip()==null) enemyCaptain.equipShip(appContext, this);
			shipCombat = new ShipCombat(this, enemyCaptain, null);
			break;
		}
		case ship_combat_hostile: {
			PlayerPirate enemyCaptain = (PlayerPirate)subject;
			if (enemyCaptain.getShip()==null) enemyCaptain.equipShip(appContext, this);
			shipCombat = new ShipCombat(this, enemyCaptain, null);
			shipCombat.setHostile();
			break;
		}
		case person_combat:
		case person_single_combat: {
			PlayerPirate opponent = (PlayerPirate)subject;
			Vector<RpgPerson> partyA = new Vector<RpgPerson>();
			partyA.add(captain);
			Vector<RpgPerson> partyB = new Vector<RpgPerson>();
			partyB.add(opponent);
			// The current status is handed to PersonCombat before status becomes 300.
			personCombat = new PersonCombat(appContext, this, partyA, partyB, FightStyle.NORMAL, status);
			setStatus(300);
			Log.d(logTag, "Start combat versus " + opponent.getName());
			break;
		}
		case person_fists_combat: {
			PlayerPirate opponent = (PlayerPirate)subject;
			Vector<RpgPerson> partyA = new Vector<RpgPerson>();
			partyA.add(captain);
			Vector<RpgPerson> partyB = new Vector<RpgPerson>();
			partyB.add(opponent);
			personCombat = new PersonCombat(appContext, this, partyA, partyB, FightStyle.FISTS, status);
			setStatus(300);
			break;
		}
		case status_atsea:
			setStatus(101);
			break;
		case threat_decrease:
			// threat_decrease and rank_increase assume the region has an empire; threat_increase
			// checks for one.
			if (subject != null) ((Region)subject).getEmpire().addThreat(-1);
			break;
		case rank_increase:
			// Increase the empire's rank
			if (subject != null) ((Region)subject).getEmpire().addRankPoints(1);
			break;
		case threat_increase:
			if (subject != null) {
				Empire empire = ((Region)subject).getEmpire();
				if (empire != null) empire.addThreat(1);
			}
			break;
		case reputation_decrease:
			captain.adjustInfamy((int)-amount);
			break; 
		case reputation_increase:
			captain.adjustInfamy((int)amount);
			break;
		case job_counter: countJob(); break;
		case job_complete: completeJob(); break;
		case job_failed: failJob(); break;
		case add_skill: 
			if (value==null) throw new NullPointerException("Trying to add a NULL skill in story");
			addSkillByName(value);
			break;

		// These advance time without the expired-story scan, so the story applying the effect is
		// not resolved from inside its own effect.
		case pass_time: advanceTime(1, false); break;
		case pass_days: advanceTime((int)amount, false); break;
		// Happiness changes: delight +6 to +10, happy +1 to +5, unhappy -1 to -5, anger -6 to -10.
		case person_delight: ((PlayerPirate)subject).adjustHappiness(RandomUtil.nextInt(5)+6); break;
		case person_happy: 	 ((PlayerPirate)subject).adjustHappiness(RandomUtil.nextInt(5)+1); break;
		case person_unhappy: ((PlayerPirate)subject).adjustHappiness(-(RandomUtil.nextInt(5)+1)); break;
		case person_anger: 	 ((PlayerPirate)subject).adjustHappiness(-(RandomUtil.nextInt(5)+6)); break;
		// set_story appends the new story at the end of the list; the port slot effects below hand
		// theirs to the current port.
		case set_story: addStory(new RpgStory(this, findStory(value), rpgStory)); break;
		case set_story_governor: Log.d(logTag, "Set story " + value);
			// The three port story slots are 0 governor, 1 merchant and 2 trouble; port must
			// exist.
			port.setStory(0, new RpgStory(this, findStory(value), rpgStory)); break;
		case set_story_merchant: Log.d(logTag, "Set story " + value);
			port.setStory(1, new RpgStory(this, findStory(value), rpgStory)); break;
		case set_story_trouble: Log.d(logTag, "Set story " + value);
			port.setStory(2, new RpgStory(this, findStory(value), rpgStory)); break;
		case story_invalidate:
			setStoryValidity(value, -1); break;
		case update_story_variables:
			for (RpgStory temp: stories) {
				if (temp.matchesId(value))
					temp.shareVariables(rpgStory);
			}
			break;
		case remove_story:
			for (int i = stories.size()-1; i>=0; i--) {
				RpgStory temp = stories.get(i);
				if (temp.matchesId(value))
					stories.remove(i);
			}
			break;
		case extend_deadline: rpgStory.addTime((int)amount); break;
		case put_on_trial: putOnTrial(captain.getRegion().getEmpire()); break;
		case mutiny_fix: captain.getShip().clearDamageFlags(); break;
		case mutiny_increase: mutinyCount++; break;
		case mutiny_resolve: captain.getShip().resolveMutiny(subject); break; 
		case mutiny_marooned: setStatus(998);
			captain.addLog(new PersonLog(getDateString(), GameApplication.getInstance().getString(StringIds.log_end_marooned)));
			captain.setNotes(GameApplication.getInstance().getString(StringIds.end_marooned, getDateString()));
			break;
		case mutiny_killed: setStatus(995); break;
		case shipduel_win: shipCombat.winDuel(); break;
		case shipduel_lose: shipCombat.loseDuel(); break;
		case shipduel_dead: shipCombat.updateDuel(); break; 
		// single_instance disables only the land entity with this story id by setting validity -1.
		case single_instance:
			for (Entity e : landStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(-1);
			}
			break;

		// The delays set validity to 1500, 300, 500 and 1000 for delay_instance and
		// delay_instance1 to 3; advanceTime reduces it by the days passed.
		case delay_instance:
			for (Entity e : landStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 15);
			}
			for (Entity e : seaStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 15);
			}
			break;
		case delay_instance1:
			for (Entity e : landStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 3);
			}
			for (Entity e : seaStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 3);
			}
			break;
		case delay_instance2:
			for (Entity e : landStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 5);
			}
			for (Entity e : seaStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 5);
			}
			break;
		case delay_instance3:
			for (Entity e : landStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 10);
			}
			for (Entity e : seaStories) {
				if (e.matchesId(rpgStory.getId()))
					e.setValidity(100 * 10);
			}
			break;

		case barrel_food: {
			Ship sj = captain.getShip();
			// Food, rum, sugar, spices and gems gains are capped at the ship's cargo capacity;
			// clothing, cotton, lumber and weapons are passed unchanged.
			int amt = (int)(amount > sj.getCargoCapacity() ? sj.getCargoCapacity() : amount); 
			sj.adjustCargo(this, "FOOD", amt); 
			break;
		}
		case barrel_rum: {
			Ship sj = captain.getShip();
			int amt = (int)(amount > sj.getCargoCapacity() ? sj.getCargoCapacity() : amount); 
			sj.adjustCargo(this, "RUM", amt); 
			break;
		}
		case barrel_sugar: {
			Ship sj = captain.getShip();
			int amt = (int)(amount > sj.getCargoCapacity() ? sj.getCargoCapacity() : amount);
			sj.adjustCargo(this, "SUGAR", amt);
			break;
		}
		case barrel_spices: {
			Ship sj = captain.getShip();
			int amt = (int)(amount > sj.getCargoCapacity() ? sj.getCargoCapacity() : amount);
			sj.adjustCargo(this, "SPICES", amt);
			break;
		}
		case barrel_clothing: captain.getShip().adjustCargo(this, "CLOTHING", (int)amount); break;
		case barrel_cotton: captain.getShip().adjustCargo(this, "COTTON", (int)amount); break;
		case barrel_lumber: captain.getShip().adjustCargo(this, "LUMBER", (int)amount); break;
		case barrel_gems: {
			Ship sj = captain.getShip();
			int amt = (int)(amount > sj.getCargoCapacity() ? sj.getCargoCapacity() : amount);
			sj.adjustCargo(this, "GEMS", amt);
			break;
		}
		case barrel_weapons: captain.getShip().adjustCargo(this, "WEAPONS", (int)amount); break;
		// The negated amount goes to adjustCargo.
		case lose_weapons: captain.getShip().adjustCargo(this, "WEAPONS", (int)-amount); break;
		case set_buccaneer: worldMap.reduceMoraleOf(findEmpire("SP")); break;
		case set_slave_capital: empires.lastElement().capital = (Region)subject; break;
		// The last empire acts as the slave empire: its capital becomes a guarded port of value 2
		// to 4, changes to that empire, is marked sacked and damaged, and gets the governor
		// SLAVES_GOV with raw happiness 1000.
		case slave_town: {
			Empire slaveEmpire = empires.lastElement();
			if (slaveEmpire.capital!=null) {
				slaveEmpire.capital.setGuard(1);
				slaveEmpire.capital.setValue(RandomUtil.nextInt(3)+2);
				slaveEmpire.capital.changeEmpire(slaveEmpire);
				GameEvent sacked = findGameEvent("PORT_SACKED");
				sacked.setOwner(slaveEmpire);
				slaveEmpire.capital.clearEvents();
				if (slaveEmpire.capital.addEvent(sacked))
					queueEvent(sacked);
				GameEvent damaged = findGameEvent("PORT_DAMAGED");
				damaged.setOwner(slaveEmpire);
				if (slaveEmpire.capital.addEvent(damaged))
					queueEvent(damaged);		
				PersonType governorType = findPersonType("GOVERNOR");
				PlayerPirate governor = new PlayerPirate(governorType.createPerson(this, "SLAVES_GOV", slaveEmpire));
				governor.setLocation(slaveEmpire.capital);
				governor.setHappinessRaw(1000);
			}
			break;
		}
		case set_slave:
			captain.addTrait(findTrait("BRANDED"));
			captain.adjustInfamy(-6);
			break;
		case port_strength: {
			Region port = (Region)subject;
			// Sets the region value to strength / 100 + 1: strength 450 gives 5.
			port.setValue(port.getStrength() / 100 + 1);
			break;
		}
		case get_specialist: {
			Ship s = captain.getShip();
			PlayerPirate specialist = (PlayerPirate)subject;
			s.addSpecialist(specialist);
			getCurrentLocation().addPerson(specialist);
			break;
		}
		case add_crew: {
			Ship ship = captain.getShip();
			// add_crew and lose_crew set the crew count directly; add_bucc recruits through the
			// ship.
			ship.setCrew(ship.getCrew() + (int)amount);
			break;
		}
		case add_bucc:
			captain.getShip().recruitCrew((int)amount, 75, 1);
			break;
		case lose_crew: {
			Ship ship = captain.getShip();
			ship.setCrew(ship.getCrew() - (int)amount);
			break;
		}
		case lose_morale: 
			captain.getShip().addMorale(-10); 
			break;
		case lose_morale_low:
			captain.getShip().addMorale(-5);
			break;
		case gain_morale:
			captain.getShip().addMorale(10);
			break;
		case wreck_damage: {
			Ship ship = captain.getShip();
			ship.breakHull();
			ship.addMorale(-10);
			break;
		}
		case wreck_disaster: {
			Ship ship = captain.getShip();
			ship.breakHull();
			ship.breakHull();
			ship.addMorale(-25);
			break;
		}
		case wreck_disgrace:
			captain.getShip().addMorale(-15);
			break;
		case storm_damage: {
			Ship ship = captain.getShip();
      		// storm_damage wears sails and rigging by their full current values.
      		ship.wearSails(ship.getSails());
			ship.wearRigging(ship.getRigging());
			break;
		}
		case native_banner:
			addEvent("NATIVES", 30, true, ((Region)subject).getId(), null, findEmpire("NA"));
			captain.addItem(findItem("NATIVE_FLAG"));
			break;
		case scurvy_start: {
			Ship playerShip = getCaptain().getShip();
			playerShip.setScurvy(true);
			playerShip.setCrew(playerShip.getCrew() - 1);
			break;
		}
		case scurvy_end: {
			Ship playerShip = getCaptain().getShip();
			showMessage(appContext.getString(StringIds.scurvy_end));
			playerShip.setScurvy(false);
			playerShip.treatScurvy((int)amount);
			playerShip.addMorale(-5);
			break;
		}
		case resolve_storm: {
			Ship playerShip = captain.getShip();
			playerShip.wearSails((int)amount);
			playerShip.wearRigging((int)amount);
			break;
		}
		case reef_crash: {
			Ship playerShip = captain.getShip();
			// reef_crash wears a third of the current hull: hull 30 loses 10.
			playerShip.wearHull(playerShip.getHull() / 3);
			break;
		}
		case reef_aground:
			captain.getShip().repairShip(1);
			break;
		case fire_damage: {
			Ship playerShip = captain.getShip(); 
			// Fire costs 4 to 6 hull, 2 to 4 sails and 2 to 4 rigging.
			playerShip.wearHull(RandomUtil.nextInt(3)+4);
			playerShip.wearSails(RandomUtil.nextInt(3)+2);
			playerShip.wearRigging(RandomUtil.nextInt(3)+2);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public Object lookupValue(String key) {
		// Answers story lookups by key, ignoring case; numbers come back as Double, people as
		// PlayerPirate, and an unknown key gives null. Keys after the combat ones read the
		// captain's ship.
		if (key.equalsIgnoreCase("mutiny")) return (double)mutinyCount;
		if (key.equalsIgnoreCase("mutineer"))
		{  
			Vector<PlayerPirate> mutineers = captain.getShip().getSpecialistsList();
			// With no specialists aboard, a new SHIPSAILOR with id MUTINEER is made for the
			// captain's faction.
			if (mutineers.size() == 0) {
				PersonType typeId = findPersonType("SHIPSAILOR");
				PlayerPirate mutineer = new PlayerPirate(typeId.createPerson(this, "MUTINEER", captain.getFaction()));
				Log.d(logTag, "Generated " + mutineer.getName());
				return mutineer;
			}
			return mutineers.get(RandomUtil.nextInt(mutineers.size()));
		}
		if ("scombat_captain".equalsIgnoreCase(key)) return shipCombat.getOpponent();
		if ("scombat_status".equalsIgnoreCase(key)) return shipCombat.getDuelOdds();
		Ship player = getShip();
		if ("shipgold".equalsIgnoreCase(key)) return (double)player.getGold();
		if ("native_weapons".equalsIgnoreCase(key)) 
		{ 
			int heldAmt = player.getWeaponsAmount();
			// Rounded down to an even count: 7 weapons report 6.
			if ((heldAmt % 2) == 1) heldAmt--;
			return (double)heldAmt;
		}
		if ("food".equalsIgnoreCase(key)) return (double)player.getFoodAmount();
		if ("foulfood".equalsIgnoreCase(key)) return (double)(player.getFoodAmount() / 2);
		if ("fish".equalsIgnoreCase(key)) { 
			// 2 to 5 fish, capped by cargo capacity.
			int fish = RandomUtil.nextInt(4)+2;
			if (player.getCargoCapacity() < fish) fish = player.getCargoCapacity();
			return (double)fish;  
		}
		if ("huntfood".equalsIgnoreCase(key)) { 
			// nextInt(8) + 11 gives 11 to 18, capped at 15, so 15 comes up half the time.
			int amt = RandomUtil.nextInt(8)+11;
			if (amt > 15) amt = 15;
			return (double)amt;  
		}
		if ("crewspace".equalsIgnoreCase(key)) { 
			int space = player.getMaxCrew() - player.getCrew();
			if (space < 0) space = 0;
			return (double)space;  
		}
		// 1 for a buccaneer, -1 for a captain of faction sp, 0 otherwise.
		if ("amibuccaneer".equalsIgnoreCase(key)) {
			PlayerPirate me = getCaptain();
			if (me.getRole().matchesId("BUCCANEER")) {
				return 1.0;
			}
			else if (me.getFaction().matchesId("sp")) {
				return -1.0;
			}
			else {
				return 0.0;
			}		
		}
		if ("stormworthy".equalsIgnoreCase(key)) return getShip().isStormworthy(this);
		if ("rigger".equalsIgnoreCase(key)) {
			for (PlayerPirate rigger: player.getSpecialistsList()) {
				if (rigger.hasTrait("SPECIALIST_RIGGER")) return 1.0;
			}
			return 0.0; 
		}
		if ("rigger_person".equalsIgnoreCase(key)) { 
			for (PlayerPirate rigger: player.getSpecialistsList()) {
				if (rigger.hasTrait("SPECIALIST_RIGGER")) return rigger;
			}
			return null; 
		}
		if ("sailmaker".equalsIgnoreCase(key)) { 
			for (PlayerPirate sailmaker: player.getSpecialistsList()) {
				if (sailmaker.hasTrait("SPECIALIST_SAILMAKER")) return 1.0;
			}
			return 0.0; 
		}
		if ("sailmaker_person".equalsIgnoreCase(key)) { 
			for (PlayerPirate sailmaker: player.getSpecialistsList()) {
				if (sailmaker.hasTrait("SPECIALIST_SAILMAKER")) return sailmaker;
			}
			return null; 
		}
		// Four times the current hull: hull 20 gives 80.
		if ("reef_ship_difficulty".equalsIgnoreCase(key)) return Double.valueOf(player.getHull() * 4);
		if ("ship_sailing".equalsIgnoreCase(key)) return Double.valueOf(player.getSkill(this, "SAILING"));
		return null; 
	}

	@Override
	public RpgPerson createPerson(PersonType type, String name, Nationality nationality, Town location, boolean createNew) 
	{
		// Unless createNew is set, returns the first person at the location with the same role,
		// endurance refreshed. Otherwise any person with this id is removed, a new one is made at
		// the location, and a captain type gets a ship.
		PlayerPirate result;
		// Reuse a person of the same type already at the location
		if (!createNew)
			for (RpgPerson person: location.getPeople()) {
				result = (PlayerPirate)person;
				if (result.getRole()==type) {
					result.refreshEndurance();
					return result;
				}
			}
		removePerson(name);
		result = new PlayerPirate(type.createPerson(this, name, nationality));
		result.setLocation(location);
		if (result.isCaptain()) result.equipShip(appContext, this);
		return result;
		
	}
	
	public void removeShipCombatStories() {
		// Remove all ship combat stories still in the story stack
		for (int i = stories.size()-1; i >= 0; i--) {
			RpgStory s = stories.get(i);
			if (s.hasTrigger("ship_combat")) stories.remove(i);
		}
	}

 	@Override
	public void resolveStoryChoice(String referenceId, int choice, int newStatus) {
 		// Resolves the given choice of the first story carrying the trigger, setting the new
 		// status before resolving so the story's effects see it.
 		String referenceLower = referenceId.toLowerCase(Locale.US).trim();
 		for (RpgStory story: stories) {
 			if (!matchesStory(story, referenceLower)) continue;
 			Log.d("Test", "Found story " + story.getId() + " set status " + newStatus);
 			setStatus(newStatus);
			story.setSelectedChoice(choice);
			story.resolveChoice(this);
			return; 
		}
		Log.d("Test", "Failed to find story. Status is " + getStatus());		
	}

	/**
	 * True only if the story has the trigger. The first trigger that differs from the reference
	 * decides the result: the story matches only if that trigger parses as StoryTag.none.
	 * StoryTag.parse gives none for a trigger that names no constant.
	 */
	public static boolean matchesStory(RpgStory story, String reference) {
		// Example: triggers enter_port and has_10000gold checked against enter_port: the second
		// differs and parses as a known tag, so the story does not match; with a second trigger
		// that names no constant it would.
		String referenceLower = reference.toLowerCase(Locale.US).trim();
		if (story.hasTrigger(referenceLower)) {
			for (int i = 0; i < story.getTriggerCount(); i++) {
				String id = story.getTrigger(i);
				if (!id.equals(referenceLower)) { 
					switch (StoryTag.parse(id))
					{
					case none: return true;
					default: return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	public Vector<GameEvent> getRepeatEvents() {
		return gameEvents;
	}

	@Override
	public void endStory() {
		// Reverses the story status shift done by startStory; any other status is left as it is.
		switch (getStatus()) {
		case 101:
			setStatus(0);
			break;
		case 102:
			setStatus(1);
			break;
		case 103:
			setStatus(20);
			break;
		case 104:
			setStatus(21);
			break;
		default:
			break;
		}
	}
	
	public PersonCombat getPersonCombat() {
		return personCombat;
	}

	public Ship getShip() {
		return captain.getShip();
	}

	public GameEvent findEventFor(String tag, Region location) {
		// Returns the first active event with this id at the location, or throws.
		for (GameEvent event: activeEvents) {
			if (event.matchesId(tag))
				if (event.isAt(location))
					return event;
		}
		throw new Resources.NotFoundException("could not find current event identified by " + tag + " in " + location.getName());
	}

	public void setShowHints(boolean show) {
		// 0 shows every hint again and 999 hides them.
		if (show) {
			gameViewHint = 0;
			portHint = 0;
			shipCombatHint = 0;
		}
		else {
			gameViewHint = 999;
			portHint = 999;
			shipCombatHint = 999;
		}
	}
	public int getYear() {
		return gameDate.get(Calendar.YEAR);
	}

	@Override
	public int endPersonCombat(int combatStatus, RpgPerson opponent) {
		Object[] id;
		// A dead captain turns any status into 995 with the killer recorded in the log. Otherwise a
		// terminal status 995–999 replaces the given status and the person combat is cleared.
		if (captain.isDead()) {
			// The killer's name and role go into the log line and the end notes.
			id = new Object[3];
			id[0] = opponent.getName();
			id[1] = opponent.getRole().getName();
			id[2] = captain.getName();
			captain.addLog(new PersonLog(getDateString(), GameApplication.getInstance().getString(StringIds.log_end_killed, id)));
			id = new Object[2];
			id[0] = getDateString();
			id[1] = opponent.getRole().getName();
			captain.setNotes(GameApplication.getInstance().getString(StringIds.end_killed, id));
			combatStatus = 995;
		} else {
			// Crew losses from the fight are applied only when the captain survives.
			captain.getShip().killCrew(this);
			personCombat = null;
			switch (status) {
			case 995:
			case 996:
			case 997:
			case 998:
			case 999:
				combatStatus = status;
				break;
			default:
				break;
			}
		}
		return combatStatus;
	}
	
	public static int expLevel(int exp) {
		// Buckets of 20: 0 or less gives 0, 1 to 19 gives 1, 20 to 39 gives 2, 40 to 59 gives 3,
		// 60 to 79 gives 4, 80 and up gives 5; 45 gives 3.
		if (exp <= 0) return 0;
		else if (exp < 20) return 1;
		else if (exp < 40) return 2;
		else if (exp < 60) return 3;
		else if (exp < 80) return 4;
		else return 5;
	}
	
	public static String experienceText(int exp) {
		String result;
		switch (expLevel(exp)) {
		case 0: result = GameApplication.getInstance().getString(StringIds.status_exp0); break;
		case 1: result = GameApplication.getInstance().getString(StringIds.status_exp1); break;
		case 2: result = GameApplication.getInstance().getString(StringIds.status_exp2); break;
		case 3: result = GameApplication.getInstance().getString(StringIds.status_exp3); break;
		case 4: result = GameApplication.getInstance().getString(StringIds.status_exp4); break;
		case 5: result = GameApplication.getInstance().getString(StringIds.status_exp5); break;
		default: throw new NullPointerException("Experienc has exceeded parameters");
		}
		return result;
	}

	public static String moraleText(int morale) {
		String result;
		// Morale uses the same 20-point buckets as experience.
		switch (expLevel(morale)) {
		case 0: result = GameApplication.getInstance().getString(StringIds.status_mor0); break;
		case 1: result = GameApplication.getInstance().getString(StringIds.status_mor1); break;
		case 2: result = GameApplication.getInstance().getString(StringIds.status_mor2); break;
		case 3: result = GameApplication.getInstance().getString(StringIds.status_mor3); break;
		case 4: result = GameApplication.getInstance().getString(StringIds.status_mor4); break;
		case 5: result = GameApplication.getInstance().getString(StringIds.status_mor5); break;
		default: throw new NullPointerException("Morale has exceeded parameters");
		}
		return result;
	}

	public void setPersonCombat(PersonCombat personCombat) {
		this.personCombat = personCombat;
	}

	public boolean isInCombat(PlayerPirate person) {
		// A person counts as busy when opposing the captain in a ship or person combat or when any
		// running story refers to them.
		if (shipCombat != null)
			if (shipCombat.isOpponent(person)) return true;
		if (personCombat != null)
			if (personCombat.isInCombat(person)) return true;
		for (RpgStory other: stories) {
			if (other.hasPersonRef(person)) return true;
		}
		return false;
	}

	public boolean isNegotiating() {
		// True only in port, with a Port object whose share is empty.
		return (isStatusOne()) && (port != null) ? port.hasShareEmpty() : false;
	}

	public boolean isStatusOne() {
		return (status == 1);
	}

	public void setStoryValidity(String targetId, int time) {
		// Sets the validity of every land and sea entity with this id.
		for (Entity e: landStories) {
			if (e.matchesId(targetId)) {
				e.setValidity(time);
			}
		}
		for (Entity e: seaStories) {
			if (e.matchesId(targetId)) {
				e.setValidity(time);
			}
		}
	}

	public boolean canGiveLoan() {
		// Needs an unplundered port, an unthreatened empire and at least 1000 personal wealth.
		Empire empire = captain.getRegion().getEmpire();
		if ((getCurrentLocation().isPlundered() == false) &&
			(empire.getThreatLevel() <= 0 && (captain.getWealth() >= 1000)))
			return true;	
		return false;
	}
	
	public boolean canBorrow() {
		Empire empire = captain.getRegion().getEmpire();
		// Needs an unplundered port, an unthreatened empire, a balance below the maximum, and
		// either no loan or a term not yet run out.
		if ((getCurrentLocation().isPlundered() == false) &&
			(empire.getThreatLevel() <= 0 && (getLoanAmount() < getMaxLoan())) &&
			((loanDaysLeft > 0) || (getLoanAmount() <= 0)))
			return true;
		return false;
	}

	public String getLoanText() {
		String result;
		// Build the bank tooltip text
		if ((!canBorrow()) && (!hasLoan())) {
			result = GameApplication.getInstance().getString(StringIds.bank_personnongrata);
		}
		else {
			Object[] arglist;
			if (hasLoan()) {
				// Display information about current loan
				if (loanDaysLeft <= 0) {
					arglist = new Object[4];
					arglist[0] = Integer.toString(getLoanAmount());
					arglist[1] = Integer.toString(getLoanRateOrDefault());
					// Overdue days are shown as a positive number: -12 days left shows 12.
					arglist[2] = Integer.toString(- loanDaysLeft);
					arglist[3] = Integer.toString((int)(getLoanAmount() * 0.2));
					result = GameApplication.getInstance().getString(StringIds.bank_loanoverdue, arglist);
				}
				else if (!canBorrow()) {
					arglist = new Object[4];
					arglist[0] = Integer.toString(getLoanAmount());
					arglist[1] = Integer.toString(getLoanRateOrDefault());
					arglist[2] = Integer.toString(loanDaysLeft);
					arglist[3] = Integer.toString((int)(getLoanAmount() * 0.2));
					result = GameApplication.getInstance().getString(StringIds.bank_loanmax, arglist);
				}
				else {
					arglist = new Object[5];
					arglist[0] = Integer.toString(getLoanAmount());
					arglist[1] = Integer.toString(getLoanRateOrDefault());
					arglist[2] = Integer.toString(loanDaysLeft);
					arglist[3] = Integer.toString((int)(getLoanAmount() * 0.2));
					arglist[4] = Integer.toString(getMaxLoan() - getLoanAmount());
					result = GameApplication.getInstance().getString(StringIds.bank_loanavailable, arglist);
				}
			}
			else {
				arglist = new Object[2];
				arglist[0] = Integer.toString(getMaxLoan());
				arglist[1] = Integer.toString(getLoanRateOrDefault());
				result = GameApplication.getInstance().getString(StringIds.bank_loanoffer, arglist);
			}
		}
		return result;
	}

	public int getPayout() {
		// Like computeRetirementScore but without the loan, with negative cargo clamped to 0 and
		// one percent off per specialist slot, and wealth is not changed. Example: 10000 total at
		// difficulty 1 with 5 slots gives 1000 * 95 / 100 = 950.
		int captainCargo = 0;
		int captainValue = 0;
		int captainGold = 0;
		int rank = 0;
		if (captain.getShip() != null) {
			captainGold = captain.getShip().getGold();
			captainValue = captain.getShip().getValue();
			captainCargo = captain.getShip().getPriceIn(port);
			if (captainCargo < 0) captainCargo = 0;
			rank = captain.getShip().getSpecialistSlots();
		}
		return ((int)((captainCargo + captainValue + captainGold) * getShareRate()) * (100 - rank) / 100);
	}

	public void setMutinyCount(int newCount) {
		mutinyCount = newCount;
	}

	public boolean isCrewMutinous() {
		return captain.getShip().isMutinous();
	}

	public Vector<Empire> getEmpiresWithLetter() {
		Vector<Empire> result = new Vector<Empire>();
		// Only the first six empires are checked.
		for (int i = 0; i < 6; i++) {
			if (empires.get(i).hasLetter()) 
				result.add(empires.get(i));
		}
		return result;
	}

	public boolean hasNativeFlag() {
		if (captain == null) return false;
		// Either the NATIVE_FLAG or the MONTEZUMA_FLAG item counts.
		boolean result = captain.hasInventoryItem("NATIVE_FLAG") ? true : 
			captain.hasInventoryItem("MONTEZUMA_FLAG");
		return result;
	}
	public void setSlaveCapital(String capital) {
		// Takes the same region id that saveGame writes in the slaves attribute.
		Empire slaveEmpire = empires.lastElement();
		slaveEmpire.capital = worldMap.findRegion(capital);
	}

}
