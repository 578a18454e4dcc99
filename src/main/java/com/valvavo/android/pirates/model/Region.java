/*
 * Models a map port, either owned by an empire or unowned, on top of Town. It works out scaled
 * screen offsets for its city, name, value-guard label, flag, ship and four event icons, and draws
 * them onto the map canvas. It keeps a short list of game events that shapes its description,
 * governor dialogue, trade checks and raid handling; hasActiveEvent caches whether any of them is
 * known and is refreshed after most event changes. Its size (value) and garrison (guard) change
 * through random combats, immigration and troop spawning, clamped by adjustValue and adjustGuard,
 * and setValue keeps the map icon in step with value. save writes its attributes as XML, and
 * savePeople writes each of its people at most once.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.base.DrawStyles;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.R;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.ImageSize;
import com.valvavo.android.story.PersonLog;
import com.valvavo.android.story.PersonType;
import com.valvavo.android.story.RpgPerson;
import com.valvavo.android.story.Town;

import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class Region extends Town {
	/**
	 * Besides capping growth, it is written as the baseValue attribute, and only for ports that
	 * have an empire.
	 */
	private int baseValue = 0;  // the highest value above which the region cannot grow (plus one)
	/**
	 * Chooses the trade modifier (0 gives 0.5, 1 gives 1.0, 2 gives 1.5) and the fort text; any
	 * other value falls to the same defaults as 0.
	 */
	private int fort = 0;
	/**
	 * Garrison in hundreds of men (getGarrison returns 100*guard). adjustGuard keeps it within
	 * 2..12 and at most 2*value+2, but changeEmpire and setGuard write it without those clamps.
	 */
	private int guard = 0;
	private int mapIcon = 0; // place to store the location of the icon representing the current size of the city

	private Point cityPoint;  // the location offset for drawing the city to the background
	/**
	 * save writes this unscaled copy, not the scaled cityPoint.
	 */
	private Point cityPointRaw; // The unmodified copy of the city icon location
	private Point nameAnchor; // the location offset the draw the city name text in the background
	private Point iconPoint; // the location offset for drawing the nation flag in the background
	private Point shipPoint; // the location offset for drawing the ship icon in the background
	private Point[] eventPoints; // the location offsets for drawing up to 4 event flags in the background
	/**
	 * addEvent accepts a new event only while fewer than three are held; draw has four icon slots,
	 * one of which can go to the governor's face.
	 */
	private Vector<GameEvent> events = new Vector<GameEvent>();
	/**
	 * True while at least one event is known; draw skips every event icon when it is false.
	 */
	private boolean hasActiveEvent = false;

	/** Creates a new region and ports within that region */
	public Region(String id, String tag, Empire c, int value, int baseValue, int fort, int guard, Point rp, Point cp, Rect baseBounds) {
		// The Point passed as cp is scaled in place below, so the caller's object changes too.
		super(id, tag, c, value, rp, baseBounds);
		this.baseValue = baseValue;
		this.fort = fort;
		this.guard = guard;
		// Clamps the incoming value to Town.minValue..maxValue and to baseValue+1, and setValue
		// picks the map icon. For example, value 5 with baseValue 2 becomes 3.
		adjustValue(0);
		this.cityPoint = cp;
		// A null city point means no halo, city, name or label is drawn, and no cityX/cityY is
		// saved.
		if (cityPoint != null) {
			// The copy is taken before the scaling below, so it keeps the unmodified coordinates.
			cityPointRaw = new Point(cityPoint);
			// x is moved 12 units right before scaling, while y is only scaled, and both use
			// scaleY. For example, x=100 with scaleY 1.5 gives 168.
			cityPoint.x=(int) ((cityPoint.x+12)*DrawStyles.scaleY);
			cityPoint.y=(int) (cityPoint.y*DrawStyles.scaleY);
		}
		// Owned ports put the ship below and to the right of the region point, and unowned ones
		// put it above and to the left. With scaleY 1.0 and rp (200,100), that is (232,124) or
		// (168,68).
		if (getEmpire() != null)
			shipPoint = new Point(
					(int) (rp.x+32.0*DrawStyles.scaleY),
					(int) (rp.y+24.0*DrawStyles.scaleY));
		else
			shipPoint = new Point(
					(int) (rp.x-32.0*DrawStyles.scaleY),
					(int) (rp.y-32.0*DrawStyles.scaleY));

		// The name is measured with WorldMap.textPaint here, but draw measures it again with the
		// textPaint it is given.
		Rect textBounds = new Rect();
		WorldMap.textPaint.getTextBounds(getName(), 0,
				getName().length(), textBounds);
		// Centres the text box 64 scaled units to the right of position and drops it 104 scaled
		// units below it.
		textBounds.offset((position.x+(int) (64.0*DrawStyles.scaleY))-textBounds.width()/2,
				position.y+(int) (104.0*DrawStyles.scaleY));
		// The anchor is the box's horizontal centre and its bottom edge; draw uses it as the
		// name's drawing point.
		nameAnchor = new Point((textBounds.left+textBounds.right)/2, textBounds.bottom);
		// The flag sits 4 scaled units to the right of the name box and 4 above its top.
		iconPoint = new Point(textBounds.right+(int) (4.0*DrawStyles.scaleY), 
				textBounds.top-(int) (4.0*DrawStyles.scaleY));

		// draw fills these slots in order. A fifth icon would index past the array, and draw
		// catches that exception.
		eventPoints = new Point[4];
		eventPoints[0] = new Point(rp.x+(int) (104.0*DrawStyles.scaleY),
				rp.y+(int) (60.0*DrawStyles.scaleY));
		eventPoints[1] = new Point(rp.x+(int) (108.0*DrawStyles.scaleY),
				rp.y+(int) (28.0*DrawStyles.scaleY));
		eventPoints[2] = new Point(rp.x+(int) (88.0*DrawStyles.scaleY),
				rp.y+(int) (0.0*DrawStyles.scaleY));
		eventPoints[3] = new Point(rp.x+(int) (56.0*DrawStyles.scaleY),
				rp.y-(int) (4.0*DrawStyles.scaleY));

		// Determine the icon for the current size of this region
		switch (this.value) {
		case 5: mapIcon=R.drawable.map_city5; break;
		case 4: mapIcon=R.drawable.map_city4; break;
		case 3: mapIcon=R.drawable.map_city3; break;
		case 2: mapIcon=R.drawable.map_city2; break;
		case 1: mapIcon=R.drawable.map_city1; break;
		default: mapIcon=R.drawable.map_city0; break;
		}

	}

	/**
	 * Everything is stored in map coordinates and shifted by (dx, dy) when drawn. The order is
	 * halo, city, name, value-guard box, flag, ship, governor face, then known events, so later
	 * bitmaps overlap earlier ones.
	 */
	void draw(Context context, Canvas g, int dx, int dy, boolean atSea, Ship ship, Vector<Region> route, final Paint textFillPaint, final Paint textPaint) {
		try {
			if (getEmpire() != null) {
				// Only ports owned by an Empire get a city drawn
				if (cityPoint != null) {
					// First draw the halo
					g.drawBitmap(((BitmapCache.getInstance(context)).getBitmap(R.drawable.map_halo)),position.x-dx, position.y-dy, null);
					// Then draw the appropriate city icon for this size of port
					Bitmap portImage = (BitmapCache.getInstance(context)).getBitmap(mapIcon);
					if (portImage != null) {
						g.drawBitmap(portImage,cityPoint.x-dx, cityPoint.y-dy, null);
					}
					// Then draw the port name
					g.drawText(getName(), nameAnchor.x-dx,
							nameAnchor.y-dy, textPaint);
					// Get the dimensions needed to draw the text box containing the value-guard text
					Rect r = new Rect();
					textPaint.getTextBounds(getName(), 0,
							getName().length(), r);
					// For value 3 and guard 4 the label reads "3-4".
					String valueText = Integer.toString(value) + "-"+
							Integer.toString(guard);
					Rect vr = new Rect();
					textPaint.getTextBounds(valueText, 0,
							valueText.length(), vr);
					// Puts the label's right edge 6 px left of the name's left edge, since the
					// name is centred on nameAnchor.x, with its bottom on the name's baseline.
					vr.offsetTo(nameAnchor.x-r.width()/2-vr.width()-6, nameAnchor.y-vr.height());
					// A negative inset grows the box by 3 px on every side.
					vr.inset(-3, -3);	    	
					// The layout above is in map coordinates; the screen shift happens only after
					// it is done.
					vr.offset(-dx, -dy);
					g.drawRect(vr, textFillPaint);
					// vr.width() now includes the 6 px from the inset, so this x lands on the
					// box's horizontal centre, the same way the name is placed at the centre of
					// its own bounds.
					g.drawText(valueText, nameAnchor.x-r.width()/2-vr.width()/2-dx-3,
							nameAnchor.y-dy, textPaint);
					// Draw the flag next to the town icon
					g.drawBitmap(((BitmapCache.getInstance(context)).getBitmap(getEmpire().getFlagResId(ImageSize.SMALL))),iconPoint.x-dx,iconPoint.y-dy ,null);
				}
			}
			// Draw the icon of the current ship if applicable, and again highlighted if this port is in the list
			if (ship != null) {
				Bitmap shipImage = (BitmapCache.getInstance(context)).getBitmap(ship.getIconId());
				if (shipImage != null) {
					// The ship is drawn plainly only at sea. If this port is also on the route, it
					// is drawn a second time with WorldMap.softPaint.
					if (atSea) g.drawBitmap(shipImage,shipPoint.x-dx,shipPoint.y-dy,null);
					if ((route != null) && route.contains(this)) {
						g.drawBitmap(shipImage,shipPoint.x-dx,shipPoint.y-dy,WorldMap.softPaint );
					}
				}
			}
			// Draw the list of present events
			int eventIcons=0;
			// Draw the face of the governor when he is angry or happy
			PlayerPirate gov = getGovernor();
			// A miserable or ecstatic governor takes the first event slot, which moves event icons
			// one slot along.
			if (gov != null) {
				if (gov.isMiserable()) {
					g.drawBitmap((BitmapCache.getInstance(context)).getBitmap(R.drawable.evt_governor_angry),eventPoints[eventIcons].x-dx, eventPoints[eventIcons].y-dy,null);
					eventIcons++;
				}
				else if (gov.isEcstatic()) {
					g.drawBitmap((BitmapCache.getInstance(context)).getBitmap(R.drawable.evt_governor_happy),eventPoints[eventIcons].x-dx, eventPoints[eventIcons].y-dy,null);
					eventIcons++;
				}

			}
			// Draw the event icons
			if (hasActiveEvent) {
				for (int index=0;index<events.size(); index++) {
					GameEvent e=events.get(index);
					// Only known events get an icon. With a face and three known events, all four
					// slots are used.
					if (e.isKnown()) {
						g.drawBitmap(((BitmapCache.getInstance(context)).getBitmap(e.getIconId())),
								eventPoints[eventIcons].x-dx, eventPoints[eventIcons].y-dy,null);
						eventIcons++;
					}
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			// Reached when more icons than slots are needed; the remaining icons are skipped and
			// only a debug log is written.
			Log.d(logTag,"Drawing collided with game events");
		}
	}

	/**
	 * Sets the flag to true if any event is known. After the first match, the continue makes the
	 * remaining passes do nothing.
	 */
	void refreshEventFlag() {
		hasActiveEvent=false;
		for(GameEvent ev : events) {
			if ((!ev.isKnown()) || hasActiveEvent) continue;
			hasActiveEvent=true;
		}
	}
	
	public Point getShipPoint() {
		return shipPoint;
	}

	// Saves the game data for this object
	void save(XmlSerializer serializer) {
		// Writes one Region element. Ownership, size and bounds attributes appear only for owned
		// ports; position is always written. Exceptions are reported to Crashlytics and printed,
		// never rethrown.
		try {
			serializer.startTag(null,"Region");
			serializer.attribute(null,"id",getId());
			serializer.attribute(null,"name",getName());
			if (getEmpire() != null) {
				serializer.attribute(null,"empire",getEmpire().getId());
				serializer.attribute(null,"value",Integer.toString(getValue()));
				serializer.attribute(null,"baseValue",Integer.toString(baseValue));
				serializer.attribute(null,"fort",Integer.toString(fort));
				serializer.attribute(null,"guard",Integer.toString(guard));
			}
			serializer.attribute(null,"regX",Integer.toString(this.basePosition.x));
			serializer.attribute(null,"regY",Integer.toString(this.basePosition.y));
			if (getEmpire() != null) {
				serializer.attribute(null,"left",Integer.toString(baseBounds.left));
				serializer.attribute(null,"top",Integer.toString(baseBounds.top));
				serializer.attribute(null,"right",Integer.toString(baseBounds.right));
				serializer.attribute(null,"bottom",Integer.toString(baseBounds.bottom));
			}
			if (cityPoint != null) {
				serializer.attribute(null,"cityX",Integer.toString(this.cityPointRaw.x));
				serializer.attribute(null,"cityY",Integer.toString(this.cityPointRaw.y));
			}
			serializer.endTag(null,"Region");
		}
		catch (Exception ex) {
			Crashlytics.logException(ex);
			ex.printStackTrace();
		}

	}

	// Saves the game data for the people associated with this object
	void savePeople(XmlSerializer serializer, Vector<PlayerPirate> alreadySaved, GameController c) {
		// alreadySaved is shared by the caller across regions, so a person listed in several
		// places is written only once. Each person's location is pointed back here before writing.
		try {
			int a=0;
			while (a<people.size()) {
				RpgPerson p=people.get(a);
				if (p.getLocation() != this) p.setLocation(this);
				if (!alreadySaved.contains(p)) {
					p.writeElement(serializer,"Person");
					alreadySaved.add((PlayerPirate) p);
				}
				a++;
			}
		}
		catch (Exception ex) {
			Crashlytics.logException(ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Values 1..5 map to their own strings; any other value, including 0, gives port_error.
	 */
	private String getValueText() {
		String valueText;
		switch(getValue()) {
		case 1: valueText=GameApplication.getInstance().getString(StringIds.port_value1); break;
		case 2: valueText=GameApplication.getInstance().getString(StringIds.port_value2); break;
		case 3: valueText=GameApplication.getInstance().getString(StringIds.port_value3); break;
		case 4: valueText=GameApplication.getInstance().getString(StringIds.port_value4); break;
		case 5: valueText=GameApplication.getInstance().getString(StringIds.port_value5); break;
		default: valueText=GameApplication.getInstance().getString(StringIds.port_error); break;
		}
		return valueText;
	}
	
	/**
	 * For example, guard 4 gives "400".
	 */
	private String getGarrisonText() {
		return Integer.toString(100*guard);
	}
	
	private String getFortText() {
		String fortText;
		switch(fort) {
		case 0: fortText=GameApplication.getInstance().getString(StringIds.port_fort0); break;
		case 1: fortText=GameApplication.getInstance().getString(StringIds.port_fort1); break;
		case 2: fortText=GameApplication.getInstance().getString(StringIds.port_fort2); break;
		default: fortText=GameApplication.getInstance().getString(StringIds.port_fort0); break;
		}
		return fortText;
	}
	
	/**
	 * Ports of the "PI" empire get fixed English text. All others fill a string resource with
	 * name, size text, country name, garrison and fort text, in that order. Plundered takes
	 * precedence over sacked, and event details are added only in the ordinary or threatened case.
	 */
	public String getDescription() {
		String d="";
		if ((getEmpire() != null) && getEmpire().matchesId("PI")) {
			if (isSacked()) {
				d+=getName()+" is still recovering from the after effects of the battle and lacks many essential goods and items. " +
						"You can visit Francois-Dominique in the governor's offices. ";
			}
			else {
				d+=getName()+" is the free port that you helped the Cimarron leader Francois-Dominique \"Walking Stick\" to establish. " +
						"The people residing here are a polyglot mix of Cimarrons and other escapees from servitude, natives, bucanners and pirates. ";
				d+="It has a garrison of "+getGarrisonText()+" volunteer Cimarrons and bucanneers. Due to your personal friendship with Francois-Dominique " +
						"and your importance as protector, you get special considerations in this town.";
			}
		}
		else {
			// Used only when the port has no empire.
			String empirename="Error";
			if (getEmpire() != null) empirename=getEmpire().getCountryName();
		    Object[] args = { getName(), getValueText(), empirename, getGarrisonText(), getFortText()};
			if (isPlundered()) d+= GameApplication.getInstance().getString(StringIds.port_plundered, args);
			else if (isSacked()) d+=GameApplication.getInstance().getString(StringIds.port_sacked, args);
			else {
				if (isThreatened()) d+=GameApplication.getInstance().getString(StringIds.port_threat, args);
				else d+=GameApplication.getInstance().getString(StringIds.port_info, args);
				for (GameEvent gev : events) d+=" "+gev.getDetailText();
			}
		}
		return d;
	}

	public String getDeniedText() {
        Object[] args = { getName()};
        return GameApplication.getInstance().getString(StringIds.port_denied, args);
	}

	/**
	 * Difficulty is guard/3, one less for the player's own empire, one less again for a happy
	 * governor, and never below 0. For example, guard 7, own empire and a happy governor give
	 * 2-1-1=0, which is port_diff0. Any value of 3 or more uses port_diff3.
	 */
	public String getSneakText(Empire f) {
		String difficulty;
		int diff = getDifficulty(f);
		PlayerPirate g = this.getGovernor();
		if ((g != null) && g.isHappy()) diff--;
		switch(Math.max(diff, 0)) {
		case 0: difficulty=GameApplication.getInstance().getString(StringIds.port_diff0); break;
		case 1: difficulty=GameApplication.getInstance().getString(StringIds.port_diff1); break;
		case 2: difficulty=GameApplication.getInstance().getString(StringIds.port_diff2); break;
		default: difficulty=GameApplication.getInstance().getString(StringIds.port_diff3); break;
		}
        String s; // build the explanatory text
        Object[] args = { Integer.toString(100*guard), difficulty};
        // No governor and a governor who is not happy both use sneak0; happy but not ecstatic uses
        // sneak1, and ecstatic uses sneak2.
        if (g == null) s=GameApplication.getInstance().getString(StringIds.port_sneak0, args);
        else if (g.isHappy() && !g.isEcstatic()) s=GameApplication.getInstance().getString(StringIds.port_sneak1, args);
        else if (g.isEcstatic()) s=GameApplication.getInstance().getString(StringIds.port_sneak2, args);
        else s=GameApplication.getInstance().getString(StringIds.port_sneak0, args);
        return s;
	}
	
	// Difficulty of sneaking into the port, from the size of the garrison; one less for the own empire
	private int getDifficulty(Empire f) {
		// For example, guard 5 gives 1, and 0 for the own empire. The result can drop to -1, which
		// getSneakText raises to 0.
		int diff=guard/3;
		if (f == getEmpire()) diff--;
		return diff;
	}
	
	/**
	 * type 0 is the greeting, 1 the political talk and 2 the promotion offer. For the "PI" port,
	 * any type above 1 gives a single space. For other ports, type 2 gives an empty string when
	 * the rank cannot advance.
	 */
	public String getGovernorText(GameController con, int type, int letterPrice, int bribePrice) {
		String txt="";
		PlayerPirate g = getGovernor();
		if (g != null) {
			String govName=g.getName();
			if (getFaction().matchesId("PI")) {
				if (type == 0) {
					txt="Francois-Dominique greets you with a warm smile, and welcomes you into " +
							"his office where he serves you some rum. No matter the situation in the " +
							"rest of the world, you know that you will always be welcome here.";
				}
				else if (type == 1) {
					if (hasEventType(EventType.INVASION)) txt+="He shares with you his worry about the invasion forces " +
							"rumored to be enroute, and asks that you keep an eye out for them when you leave.";
					else if (hasEventType(EventType.BLOCKADE)) txt+="He congratulates you on getting through the blockade " +
							"safely, and explains that the town is in dire need of food, if you can spare any.";
					else txt+="You and he spend some time discussing the situation for the town. He warns you that all " +
							"of the Empires in the Caribbean considers the Cimarrons as their enemy, and asks that you keep " +
							"an ear out for any rumors of hostile action against the town.";
				}
				else {
	                txt += " ";
				}
			}
			else {
				switch(type) {
				case 0:
                    Object[] args = { govName, this.getName(), con.getCaptain().getName()};
					// An unhappy governor is checked first, so the cold greeting wins over every
					// other mood.
					if (g.isUnhappy()) txt+=GameApplication.getInstance().getString(StringIds.governor_greetcold, args);
					else if (g.isEcstatic()) txt+=GameApplication.getInstance().getString(StringIds.governor_greetloving, args);
					else if (g.isHappy()) txt+=GameApplication.getInstance().getString(StringIds.governor_greetfriendly, args);
					else txt+=GameApplication.getInstance().getString(StringIds.governor_greetcordial, args);
					break;
				case 1:
					// With a threat level above 0, a despairing governor refuses. Otherwise the
					// reply is a letter negotiation or an amnesty offer, both priced at bribePrice.
					if (getEmpire().getThreatLevel() > 0) {
                        Object[] args2 = {Integer.toString((bribePrice))};
						// This string takes no arguments, so args2 is unused on this branch.
						if (g.isMiserable()) txt+=GameApplication.getInstance().getString(StringIds.governor_haveletternot); 
						else if (getEmpire().hasLetter()) {
							txt+=GameApplication.getInstance().getString(StringIds.governor_haveletterneg, args2);
						}
						else {
							txt+=GameApplication.getInstance().getString(StringIds.governor_offeramnesty, args2);
						}
					}
					else {
						txt+=getEmpire().getGovernorWarText();
						// Without a letter, one is offered for letterPrice only while the empire is
						// at war.
						if (!getEmpire().hasLetter()) {
							txt+=" ";
							if (!getEmpire().isAtWar()) txt += GameApplication.getInstance().getString(StringIds.governor_noletter);
							else {
                                Object[] args2 = {  Integer.toString((letterPrice))};
								txt+=GameApplication.getInstance().getString(StringIds.governor_offerletter, args2);
							}
						}
						if (getEmpire().hasAllies()) {
							txt += " ";
							txt += getEmpire().getGovernorAllyText();
						}
					}
					break;
				case 2:
					if (getEmpire().canAdvanceRank()) {
                        Object[] args3 = { getEmpire().getRankNameByLevel(), getEmpire().getRankValueText()};
						txt+=GameApplication.getInstance().getString(StringIds.governor_offerpromote, args3); 
					}
					break;
				default:
					txt+=GameApplication.getInstance().getString(StringIds.governor_texterror); break;
				}
			}
		}
		else txt+="ERROR: No governor found.";
		return txt;
	}

    public String getTavernName() {
        Object[] args = { getName()};
        return GameApplication.getInstance().getString(StringIds.tavern_name, args);
    }
	
	/**
	 * Returns true only when ev is stored and given this region as its location. The scan stops at
	 * the first existing event that has the same type and value (ev is rejected), is the opposite
	 * trade for the same value (both cancel), or forms a hunter and blockade pair (both cancel).
	 */
	boolean addEvent(GameEvent ev) {
		if (events.size() < 3) {
			Boolean goodEventToAdd = true;
			for (int a=0;a<events.size();a++) {
				GameEvent sEv = events.get(a);
				if (sEv.getType() == ev.getType() && sEv.getValue().equals(ev.getValue())) {
					goodEventToAdd = false;
					break;
				}
				// For example, while a DEMAND for some good is held, adding a SURPLUS for that
				// same good removes the demand and returns false.
				if (sEv.getValue().equals(ev.getValue())
						&& ((sEv.getType() == EventType.SURPLUS) && (ev.getType() == EventType.DEMAND)
						|| (sEv.getType() == EventType.DEMAND) && (ev.getType() == EventType.SURPLUS))) {
					events.remove(a);
					goodEventToAdd=false;
					break; 
				}
				if ((sEv.getType() == EventType.HUNTER) && (ev.getType() == EventType.BLOCKADE) ||
						(sEv.getType() == EventType.BLOCKADE) && (ev.getType() == EventType.HUNTER)) {
					events.remove(a);
					goodEventToAdd=false;
					break;	    		
				}
			}
			if (goodEventToAdd) {
				ev.setLocation(this);
				events.add(ev);
				refreshEventFlag();
				return true;
			}
			else refreshEventFlag();
			return false;
		}
		return false;
	}

	void removeEvent(String tag) {
		// Walks backwards so that removing an entry does not skip the one after it. Every event
		// with a matching tag is removed.
		for (int a=events.size()-1;a>=0;a--) {
			GameEvent ev = events.get(a);
			if (ev.matchesId(tag)) {
				events.remove(a);
			}
		}
		refreshEventFlag();
	}

	/**
	 * Returns true on the first demand for this commodity or on any plundered event, whatever its
	 * position in the list.
	 */
	boolean hasEventFor(Commodity ta) {
		for (GameEvent ev : events) {
			if (ev.isDemand() && ta.matchesId(ev.getValue())) return true;
			// A plundered event matches any commodity.
			if (ev.isPlundered()) return true;
		}
		return false;
	}

	/**
	 * Matches only surplus events whose value names this commodity.
	 */
	boolean hasSearchEventFor(Commodity ta) {
		for (GameEvent ev : events) {
			if (ev.isSurplus() && ta.matchesId(ev.getValue())) return true;
		}
		return false;
	}

	public String getDisplayName() {
		return getName();
	}
	
	boolean hasEventType(EventType evtyp) {
		for (GameEvent ev : events) {
			if (ev.isType(evtyp)) return true;
		}
		return false;
	}

	/**
	 * Throws instead of returning null, so callers are expected to check hasEventType first.
	 */
	GameEvent getEventOfType(EventType evtyp) {
		for (GameEvent ev : events) {
			if (ev.isType(evtyp)) return ev;
		}
		throw new Resources.NotFoundException("could not find event of type "+evtyp.toString());
	}

	/**
	 * Five event types count as search events; any one of them is enough.
	 */
	public boolean hasSearchEvent() {
		for (GameEvent ev : events) {
			switch(ev.getType()) {
			case TARGET:
			case IMMIGRATION: 
			case TROOPS: 
			case NATIVES:
			case INVASION: return true;
			default:
			}
		}
		return false;
	}

	/**
	 * Returns the first search event in list order and throws when there is none, in the same way
	 * as getEventOfType.
	 */
	public GameEvent getSearchEvent() {
		for (GameEvent ev : events) {
			switch(ev.getType()) {
			case TARGET: 
			case IMMIGRATION: 
			case TROOPS: 
			case NATIVES:
			case INVASION: return ev;
			default:
			}
		}
		throw new Resources.NotFoundException("could not find search event");
	}
	
	/**
	 * All events are cleared first. Each side rolls dice that each hit when nextInt(100) < 30: the
	 * natives roll strength dice, and the defenders roll guard*2+value dice (guard 3 and value 2
	 * give 8). More native hits means a sack, a tie costs one guard, and unless sacked there is
	 * then a 30 in 100 roll for a weapon demand.
	 */
	void resolveNatives(GameController con, int strength)
	{
		clearEvents();
		int nativeHits = 0;
		for (int a = 0; a < strength; a++) {
			if (RandomUtil.nextInt(100) < 30) nativeHits++;
		}
		int defenderHits = 0;
		for (int a = 0; a < guard * 2 + value; a++) {
			if (RandomUtil.nextInt(100) < 30) defenderHits++;
		}
		if (nativeHits > defenderHits) {
			// the natives overrun the port
			this.adjustValue(-1);
			// adjustGuard's floor of 2 means a guard of 2 stays 2. The new cap of 2*value+2 can
			// still lower it after the value drop.
			this.adjustGuard(-1);
            Object[] args = { getName()};
            con.showMessage(GameApplication.getInstance().getString(StringIds.event_nativesack, args));
			con.sackPort(this);
			return;
		}
		else if (nativeHits == defenderHits) {
			adjustGuard(-1);
		}
		if (RandomUtil.nextInt(100) < 30) {
			con.activateEvent(this, "WEAPON_DEMAND");
		}
	}
	
	void resolveConquest(GameController con, Empire nationality)
	{
		// Only owned ports that the attacking nationality may lawfully attack are resolved;
		// otherwise events are left untouched.
		if ((getEmpire() == null) || !getEmpire().isValidWarTarget(nationality)) return;
		clearEvents();
		int troops = RandomUtil.nextInt(7) + 6;
		int attackerHits = 0;
		for (int a = 0; a < troops; a++) {
			if (RandomUtil.nextInt(100) < 30) attackerHits++;
		}
		int defenderHits = 0;
		for (int a = 0; a < guard * 2 + value; a++) {
			if (RandomUtil.nextInt(100) < 30) defenderHits++;
		}
		// Attackers need strictly more hits than defenders. When they lose but score at least one
		// hit, the port still loses a guard point.
		if (attackerHits > defenderHits) {
			// take fort
			this.adjustValue(-1);
            // The message arguments are built before changeEmpire, so the third one is still the
            // losing empire's name.
            Object[] args = { getName(), nationality.getName(), getEmpire().getName()};
			con.showMessage(GameApplication.getInstance().getString(StringIds.event_conquest, args));
			this.changeEmpire(nationality);
			// This overrides the guard=1 set by changeEmpire and bypasses adjustGuard's clamps.
			// For example, troops=10 gives guard 4.
			this.setGuard(troops/2 - 1);
			con.sackPort(this);
			return;
		}
		else if (attackerHits > 0) {
			// remove garrison
			adjustGuard(-1);
		}		
	}

	boolean canReceiveImmigrants() {
		// This means value <= baseValue, so growth stops at baseValue+1, the same ceiling
		// adjustValue enforces.
		return (getValue() < baseValue + 1) && (getValue() < maxValue);
	}
	
	void receiveImmigrants(GameController con) {    
		// setValue is used directly, and this check keeps the result within the same ceiling. For
		// example, baseValue 2 and value 3 blocks any growth.
		if (canReceiveImmigrants()) {
			this.setValue(getValue() + 1);
            Object[] args = { getName()};
            con.showMessage(GameApplication.getInstance().getString(StringIds.event_immigrants, args));
		}
	}

	/**
	 * True while guard is below the cap adjustGuard enforces; for value 3, that means guard under
	 * 8.
	 */
	boolean needsTroops () {
		return guard < (getValue() * 2) + 2;
	}
	
	void spawnTroops(GameController con) {
		// Starts true, so a port already at its garrison cap always tries to invade. Otherwise it
		// gains guard first and invades only if guard exceeds value, the empire is at war, and a
		// 30 in 100 roll passes.
		boolean invade = true;
		if (needsTroops()) {
			adjustGuard(RandomUtil.nextInt(2) + 1);
			invade = guard > this.getValue() && getEmpire().isAtWar() && (RandomUtil.nextInt(100) < 30);
		}
        Object[] args = { getName()};
        con.showMessage(GameApplication.getInstance().getString(StringIds.event_troops, args));
		if (invade) {
			// invade neighboring town
			Region t = con.pickEnemyNeighbor(this);
			if (t == null) return;
			// A target with a warship fleet or an existing invasion is left alone. A launched
			// invasion is owned by this empire and costs one guard point here.
			if (!t.hasWarshipFleet() && !t.hasInvasionEvent())
			{
				GameEvent hostile = con.activateEvent(t, "INVASION");
				if (hostile != null) hostile.setOwner(getEmpire());
				adjustGuard(-1);
			}
		}
	}

	/**
	 * Like the invasion in spawnTroops, but it has no check for an existing event and no guard
	 * cost.
	 */
	void spawnBlockade(GameController con) {
		Region t = con.pickEnemyNeighbor(this);
		if (t == null) return;
		if (!t.hasWarshipFleet())
		{
			GameEvent hostile = con.activateEvent(t, "BLOCKADE");
			if (hostile != null) hostile.setOwner(getEmpire());
		}
	}
	
	/**
	 * Looks up the good named by the first demand or surplus event; returns null when there is
	 * none.
	 */
	public Commodity getEventTradeGood(GameController con) {
		Commodity a = null;
		if (events.size() != 0) {
			for (GameEvent ev : events) {
				if (ev.isDemand() || ev.isSurplus()) {
					return con.findTradeGood(ev.getValue());
				}
			}
		}
		return a;
	}
	
	// Getter/Setter methods
	public int getGarrison() { return 100*guard; }
	/**
	 * Writes guard directly, bypassing adjustGuard's clamps.
	 */
	public void setGuard(int guard) { this.guard=guard; }
	public int getStrength() { return 100*value; }
	/**
	 * The bigger the port, the busier its waters: more ships to meet on the way through and to
	 * find when searching.
	 */
	public int getDangerLevel() { return value; }
	/**
	 * Does no clamping itself; callers that need limits go through adjustValue.
	 */
	@Override
	public void setValue(int newValue)
	{ 
		super.setValue(newValue);
		switch(value) {
		case 5: mapIcon=R.drawable.map_city5; break;
		case 4: mapIcon=R.drawable.map_city4; break;
		case 3: mapIcon=R.drawable.map_city3; break;
		case 2: mapIcon=R.drawable.map_city2; break;
		case 1: mapIcon=R.drawable.map_city1; break;
		default: mapIcon=R.drawable.map_city0; break;
		}	
	}
	
	/**
	 * Compares each event's id against the tag, not its type.
	 */
	private boolean hasEventNamed(String tag)
	{
		for (GameEvent ev : events) { if (ev.matchesId(tag))
			return true; }
		return false;
	}

	public boolean isPlundered() { return hasEventNamed("PORT_PLUNDERED"); }
	
	public boolean isDamaged() { return hasEventNamed("PORT_DAMAGED"); }
	
	/**
	 * A damaged port also counts as sacked, so getDescription shows sacked text for it.
	 */
	public boolean isSacked() { return  hasEventNamed("PORT_SACKED") || hasEventNamed("PORT_DAMAGED");}
	
	/**
	 * Marks every event as known. hasActiveEvent changes only at the next refreshEventFlag or
	 * clearEvents.
	 */
	void expireEvents()
	{
		for (GameEvent ev: events) ev.setKnown(true);
	}
	
	void clearEvents()
	{ 
		// The flag can be reset directly because the list is now empty.
		events.clear(); 
		hasActiveEvent=false;
	}

	boolean hasGovernorEvent()
	{ return hasEventNamed("GOVERNOR"); }
	
	public boolean hasBlockadeEvent() {
		return hasEventNamed("BLOCKADE");
	}

	private boolean hasWarshipFleet()
	{ return hasEventNamed("WARSHIP_FLEET"); }

	private boolean hasInvasionEvent() {
		return hasEventNamed("INVASION");
	}
	
	/**
	 * The current governor is removed before createGovernor runs. That call adds nobody while a
	 * GOVERNOR event exists or the port has no empire, yet the message is shown either way.
	 */
	void assignGovernor(GameController con) {
		PlayerPirate g = getGovernor();
		if (g != null) {
			removePerson(g);
		}
		createGovernor(con);
        Object[] args = { getName()};
        con.showMessage(GameApplication.getInstance().getString(StringIds.event_governor, args));
	}

	private void createGovernor(GameController con)
	{
		// The new person gets the region id plus "_GOV" as its id and the port's empire, and
		// setLocation attaches the wrapper here.
		if ((getGovernor() == null) && !hasEventNamed("GOVERNOR") && (getEmpire() != null)) {
			PersonType rt = con.findPersonType("GOVERNOR");
			RpgPerson p = rt.createPerson(con,this.getId() + "_GOV",getEmpire() );
			new PlayerPirate(p).setLocation(this);			
		}
	}
	
	/**
	 * Returns the first person with the GOVERNOR trait or role. The cast expects every person to
	 * be a PlayerPirate.
	 */
	PlayerPirate getGovernor() {
		PlayerPirate p;
		for (int a=0;a<people.size(); a++) {
			p=(PlayerPirate) people.get(a);
			if (p.hasTrait("GOVERNOR") || p.isRole("GOVERNOR")) return p;
		}
		return null;
	}
	
	/**
	 * Creates and places a commander when none is present, so the shown paths never return null;
	 * getMerchant works the same way.
	 */
	PlayerPirate getCommander(GameController con) {
		for (RpgPerson person : people) {
			PlayerPirate p = (PlayerPirate) person;
			if(p.isRole("COMMANDER")) return p;
		}
		return newCommander(con);
	}

	PlayerPirate getMerchant(GameController con) {
		for (RpgPerson person : people) {
			PlayerPirate p = (PlayerPirate) person;
			if(p.isRole("MERCHANT")) return p;
		}
		return newMerchant(con);
	}

	public boolean hasGovernor() { return (getGovernor() != null); }
	
	public boolean hasEmpire() { return (getEmpire() != null); }

	/**
	 * True when the port has no empire, the empire's threat level is 1 or more, or its governor is
	 * miserable. For example, threat level 0 with a content governor gives false.
	 */
	public boolean isThreatened() { return !((getEmpire() != null) && (getEmpire().getThreatLevel() < 1) && (getGovernor() == null || !getGovernor().isMiserable())); }

	/**
	 * Only owned ports change. Each gets a new governor and moves value and guard by -1, 0 or +1
	 * each, through the clamping adjusters.
	 */
	void randomizeStats(GameController con) {
		if (getEmpire() != null) {
			newGovernor(con);
			switch(RandomUtil.nextInt(3))
			{
			case 0: adjustValue(-1); break;
			case 1: break;
			case 2: adjustValue(1); break;
			}
			switch(RandomUtil.nextInt(3))
			{
			case 0: adjustGuard(-1); break;
			case 1: break;
			case 2: adjustGuard(1); break;
			}
		}
	}

	/**
	 * The baseValue+1 cap is applied last, so it wins over maxValue. For example, baseValue 2,
	 * value 3 and a=+1 give 4, which is capped to 3.
	 */
	private void adjustValue(int a) {
		this.setValue(getValue() + a);
		if (getValue() < Town.minValue) this.setValue(Town.minValue);
		if (getValue() > Town.maxValue) this.setValue(Town.maxValue);
		if (getValue() > baseValue+1) this.setValue(baseValue+1);
	}

	/**
	 * The 2..12 range is applied before the value-based cap. For example, value 1, guard 3 and
	 * a=+2 give 5, which is capped to 4.
	 */
	private void adjustGuard(int a) {
		guard += a;
		if (guard < 2) guard = 2;
		if (guard > 12) guard = 12;
		if (this.guard > (getValue() * 2) + 2) this.guard = (getValue() * 2) + 2;	   
	}
	
	/**
	 * Unlike createGovernor, this does not check for an existing governor or a GOVERNOR event.
	 */
	private PlayerPirate newGovernor(GameController con) {
		PersonType rt = con.findPersonType("GOVERNOR");
		RpgPerson p = rt.createPerson(con,this.getId() + "_GOV",getEmpire() );
		PlayerPirate g = new PlayerPirate(p);
		g.setLocation(this);
		return g;
	}
	
	private PlayerPirate newCommander(GameController con) {
		PersonType rt = con.findPersonType("COMMANDER");
		RpgPerson p = rt.createPerson(con,this.getId() + "_COM",getEmpire() );
		PlayerPirate g = new PlayerPirate(p);
		g.setLocation(this);
		return g;
	}

	private PlayerPirate newMerchant(GameController con) {
		PersonType rt = con.findPersonType("MERCHANT");
		RpgPerson p = rt.createPerson(con,this.getId() + "_MER",getEmpire() );
		PlayerPirate g = new PlayerPirate(p);
		g.setLocation(this);
		return g;
	}

	public Empire getEmpire() {
		return (Empire) getFaction();
	}
	
	/**
	 * guard is set to 1, below adjustGuard's floor of 2. Governors are removed walking backwards
	 * so that no entry is skipped.
	 */
	void changeEmpire(Empire e) {
		setFaction(e);
		guard=1;
		for(int a=people.size()-1;a>=0;a--) {
			PlayerPirate p=(PlayerPirate) people.get(a);
			if (p.isGovernor()) people.remove(p);
		}
	}
	
	/**
	 * Only the last event in the list matching tag is handled. Search types expire at once;
	 * natives expire on a 30 in 100 roll, invasion and blockade on a 75 in 100 roll, each with a
	 * log entry and a message. Status is set to 0 for every handled type, and other types do
	 * nothing.
	 */
	public void resolveEvent(GameController con, String tag) {
		for(int a=events.size()-1;a>=0;a--) {
			GameEvent ev = events.get(a);
			if (ev.matchesId(tag)) {
				switch(ev.getType()) {
				case TARGET: 
				case IMMIGRATION: 
				case TROOPS: 
					ev.expire(con);
					con.setStatus(0);
					break;
				case NATIVES:
					if (RandomUtil.nextInt(100) < 30) {
						ev.expire(con);
                        Object[] args = { getName()};
                        con.getCaptain().addLog(new PersonLog(con.getDateString(), GameApplication.getInstance().getString(StringIds.log_nativedefend, args)));
                        con.showMessage(GameApplication.getInstance().getString(StringIds.event_nativedefend, args));
					}
					con.setStatus(0);
					break;
				case INVASION:
					if (RandomUtil.nextInt(100) < 75) {
						ev.expire(con);
                        Object[] args = { getName()};
                        con.getCaptain().addLog(new PersonLog(con.getDateString(), GameApplication.getInstance().getString(StringIds.log_invasiondefend, args)));
						con.showMessage(GameApplication.getInstance().getString(StringIds.event_invasiondefend, args));
					}
					con.setStatus(0);
					break;
				case BLOCKADE:
					if (RandomUtil.nextInt(100) < 75) {
						ev.expire(con);
                        Object[] args = { getName()};
                        con.getCaptain().addLog(new PersonLog(con.getDateString(), GameApplication.getInstance().getString(StringIds.log_blockaderaised, args)));
                        con.showMessage(GameApplication.getInstance().getString(StringIds.event_blockaderaised, args));
					}
					con.setStatus(0);
					break;
				default:
				}
				break;
			}
		}
	}
	
	/**
	 * Only the last matching event is handled. A blockade resumes the voyage when status is 20 and
	 * otherwise sets status 0; every other type fires.
	 */
	public void handleEvent(GameController con, String tag) {
		for(int a=events.size()-1;a>=0;a--) {
			GameEvent ev = events.get(a);
			if (ev.matchesId(tag)) {
				switch (ev.getType()) {
				case BLOCKADE:
					if (con.getStatus() == 20) con.resumeAtSea();
					else con.setStatus(0);
					break;
				default:
					ev.fire(con);
				}
				break;
			}
		}
	}

	/**
	 * Refreshes the people of this region, dropping those that should no
	 * longer be here.
	 * 
	 * @param c
	 *            the application context to pass into each of the people
	 * @param con
	 *            a reference to the game controller
	 * @param newYear
	 *            passed on to the refresh of each person
	 */
	public void refreshPeople(Context c, GameController con, boolean newYear) {
		if (people != null) {
			// Walks backwards because people are removed during the loop.
			for (int index = people.size() - 1; index >= 0; index--) {
				PlayerPirate p = (PlayerPirate) people.get(index);
				if ((p != con.getCaptain())) {
					// The captain is skipped. Others without governor access who are not in combat
					// are removed, but onRefresh is still called on them.
					if (!p.hasGovernorAccess()&&(!con.isInCombat(p)))
						people.remove(p);
					p.onRefresh(c, con, newYear, 0);
				}

			}
		}
	}
	
	/**
	 * Damage subtracts 0.5 with a floor of 0.5. For example, fort 2 damaged gives 1.0, and fort 1
	 * damaged gives 0.5.
	 */
	public double getTradeModifier() {
		double tm;
		switch(fort) {
		case 2: tm=1.5; break;
		case 1: tm=1.0; break;
		default: tm=0.5; break;
		}
		if (isDamaged()) {
			tm-=0.5;
			if (tm < 0.5) tm=0.5;
		}
		return tm;
	}
	
	public void penalizeLeaders(GameController con) {
		PlayerPirate g = getGovernor();
		if (g != null) g.adjustHappiness(-100);
		// getCommander creates a commander when none exists, so this call can add a person to the
		// port.
		g=getCommander(con);
		if (g != null) g.adjustHappiness(-100);	
	}
	
	/**
	 * Unowned ports have no governor effect. Pirate and native ships raise happiness by 5, the
	 * empire's own ships lower it by 10, and ships of owners that are not valid war targets lower
	 * it by 5; war enemies change nothing.
	 */
	public void applyShipEffect(Ship s) {
		PlayerPirate g = getGovernor();
		if (getEmpire() == null) return;
		if (s.isPirate() || s.isNative()) {
			if (g != null) g.adjustHappiness(5);
		}
		else {
			if (s.getOwner() == getEmpire()) {
				if (g != null) g.adjustHappiness(-10);
			}
			else if (!getEmpire().isValidWarTarget(s.getOwner())) {
				if (g != null) g.adjustHappiness(-5);
			}
		}
	}
}
