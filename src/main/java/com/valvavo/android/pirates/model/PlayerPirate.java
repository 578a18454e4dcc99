package com.valvavo.android.pirates.model;

import android.content.Context;

import com.valvavo.android.story.Gender;
import com.valvavo.android.story.PersonType;
import com.valvavo.android.story.Race;
import com.valvavo.android.story.RpgPerson;
import com.valvavo.android.story.Town;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * Provides the player's various stats and traits
 */
public class PlayerPirate extends RpgPerson {

    /**
     * Null until setShip. writePlayerXml, writeElement and onRefresh check it, but
     * expandToken("shipname"), evaluate("weapons"), assignShip and the trial code expect it to be
     * set.
     */
    private Ship ship;

    private int jobsAccepted;
    private int jobsCompleted;
    private int jobsFailed;
    private int shipsFought;
    private int shipsSunk;
    private int shipsCaptured;

    /**
     * Copies an existing person. The pirate counters and the ship start empty and are not taken
     * from p.
     */
    public PlayerPirate(RpgPerson p) {
        super(p);
        this.ship = null;
        this.jobsAccepted = 0;
        this.jobsCompleted = 0;
        this.jobsFailed = 0;
        this.shipsFought = 0;
        this.shipsSunk = 0;
        this.shipsCaptured = 0;
    }

    public PlayerPirate(String id, String name, Gender gender, int age,
                        Race race, PersonType role, String graphic, String birthCity, String infamyDesc, int level, Empire faction, Region start) {
        super(id, name, gender, age, race, role, graphic, birthCity, infamyDesc, level, faction, start);
        this.ship = null;
        this.jobsAccepted = 0;
        this.jobsCompleted = 0;
        this.jobsFailed = 0;
        this.shipsFought = 0;
        this.shipsSunk = 0;
        this.shipsCaptured = 0;
    }

    @Override
    public Town getLocation() {
        // Relies on the location being a Region. The cast in getRegion throws
        // ClassCastException otherwise.
        return getRegion();
    }

    /**
     * One Player element holds the base data, then PirateStats, then the ship. The ship tag is
     * left out when there is no ship.
     */
    void writePlayerXml(XmlSerializer s) throws IOException {
        s.startTag(null, "Player");
        writeXml(s);
        s.startTag(null, "PirateStats");
        s.attribute(null, "jobsAccepted", Integer.toString(this.jobsAccepted));
        s.attribute(null, "jobsCompleted", Integer.toString(this.jobsCompleted));
        s.attribute(null, "jobsFailed", Integer.toString(this.jobsFailed));
        s.attribute(null, "shipsFought", Integer.toString(this.shipsFought));
        s.attribute(null, "shipsSunk", Integer.toString(this.shipsSunk));
        s.attribute(null, "shipsCaptured", Integer.toString(this.shipsCaptured));
        s.endTag(null, "PirateStats");
        if (this.ship != null)
            this.ship.writeXml(s);
        s.endTag(null, "Player");
    }

    @Override
    public void writeElement(XmlSerializer s, String tagName) throws IOException {
        // Crew is written before this element opens, so it ends up as siblings of the element, not
        // children.
        if (this.ship != null)
            this.ship.writeCrew(s, this.location);
        s.startTag(null, tagName);
        this.writeXml(s);
        if (this.ship != null)
            this.ship.writeXml(s);
        s.endTag(null, tagName);
    }

    /**
     * Casts the faction to Empire, which throws ClassCastException for any other faction type.
     */
    public Empire getEmpire() {
        return (Empire) this.faction;
    }

    public Empire getFaction() {
        return getEmpire();
    }

    /**
     * Restores all six counters at once, with no range checks.
     */
    public void setStats(int jobsAccepted, int jobsCompleted, int jobsFailed, int shipsFought,
                  int shipsSunk, int shipsCaptured) {
        this.jobsAccepted = jobsAccepted;
        this.jobsCompleted = jobsCompleted;
        this.jobsFailed = jobsFailed;
        this.shipsFought = shipsFought;
        this.shipsSunk = shipsSunk;
        this.shipsCaptured = shipsCaptured;
    }

    /*
     * Accessor functions
     */
    public int getJobsAccepted() {
        return this.jobsAccepted;
    }

    public int getJobsCompleted() {
        return this.jobsCompleted;
    }

    public int getJobsFailed() {
        return this.jobsFailed;
    }

    public int getShipsFought() {
        return this.shipsFought;
    }

    public int getShipsSunk() {
        return this.shipsSunk;
    }

    public int getShipsCaptured() {
        return this.shipsCaptured;
    }

    void incShipsSunk() {
        shipsSunk++;
    }

    public void incShipsCaptured() {
        shipsCaptured++;
    }

    void incShipsFought() {
        shipsFought++;
    }

    void incJobsAccepted() {
        jobsAccepted++;
    }

    void incJobsCompleted() {
        jobsCompleted++;
    }

    void incJobsFailed() {
        jobsFailed++;
    }

    public int getPrestigeLevel() {
    	int rank=0;
    	// Thresholds double at each step: infamy below 4 gives 0, 4–7 gives 1, 8–15 gives 2, 16–31
    	// gives 3, 32–63 gives 4, and 64 or more gives 5. For example, infamy 20 gives 3.
    	if (infamy < 4)
    		rank = 0;
    	else if (infamy < 8)
    		rank = 1;
    	else if (infamy < 16)
    		rank = 2;
    	else if (infamy < 32)
    		rank = 3;
    	else if (infamy < 64)
    		rank = 4;
    	else
    		rank = 5;
        return rank;
    }

    /**
     * Also links the ship back to this person as captain. A null ship throws NullPointerException
     * on that call.
     */
    public void setShip(Ship ship) {
        this.ship = ship;
        ship.setCaptain(this);
    }

    public Ship getShip() {
        return this.ship;
    }

    
    public int getSailingTime() {
        // Without a ship this returns 12. Otherwise it returns the ship's sailing time.
        return (this.ship == null) ? 12 : this.ship.getSailingTime();
    }

    /**
     * @param context current application context
     * @param gc      current GameController
     */
	void onRefresh(Context context, GameController gc, boolean newYear, int days) {
		super.updateDaily(context, gc, newYear, days);
		if (this.ship != null) {
            // Supplies are consumed only when this person is the controller's current captain.
            if (this == gc.getCaptain()){
        	    // Expend ship supplies
        		this.ship.consumeSupplies(gc, days);
        	}
		}
	}

    void saveGameState() {
        GameApplication.sessionJobs = this.physical;
        GameApplication.sessionShipsSunk = this.intellectual;
        GameApplication.sessionReputation = this.social;
    }

    public String getSpecialistTitle(Context context) {
        String title;
        // Checked in fixed priority and the first match wins, so a sergeant who also cooks is
        // titled sergeant. If nothing matches, the title is empty.
        if (hasSkill("MILITARY_1")) {
            title = context.getString(StringIds.specialist_sergeant);
        } else if (hasSkill("CARPENTRY_1")) {
            title = context.getString(StringIds.specialist_carpenter);
        } else if (hasSkill("RIGGER_1")) {
            title = context.getString(StringIds.specialist_rigger);
        } else if (hasSkill("SAILMAKER_1")) {
            title = context.getString(StringIds.specialist_sailmaker);
        } else if (hasSkill("COOKING_1")) {
            title = context.getString(StringIds.specialist_cook);
        } else if (hasSkill("GUNNERY_2") || hasSkill("GUNNERY_3")) {
            title = context.getString(StringIds.specialist_gunner);
        } else if (hasSkill("SAILING_3") || hasSkill("SAILING_4") || hasSkill("SAILING_5")) {
            title = context.getString(StringIds.specialist_pilot);
        } else {
            title = "";
        }
        return title;
    }
    public static Vector<String> getEmpireStatusTexts(GameController gc) {
    	Vector<String> faction = new Vector<String>();
    	// Expects the controller to hold empires at indexes 0..5.
    	for (int i = 0; i < 6; i++) {
            faction.add(gc.getEmpire(i).getStatusText());
    	}
    	return faction;
    }

    public boolean isCaptain() {
        return hasTrait("CAPTAIN");
    }

    void equipShip(Context context, GameController gc) {
        // A person of faction "pi" is first moved to a random faction, so the ship type key
        // below uses the new faction id.
        if (getEmpire().matchesId("pi")) {
            setFaction(gc.getRandomFaction());
        }
        // The key is "<factionId>_<roleId>". No ship is built when no type matches.
        ShipTemplate st = gc.findShipType(getEmpire().getId() + "_" + this.role.getId());
        if (st != null) {
            Ship ship = st.createShip(context, gc, getEmpire());
            setShip(ship);
        }
    }

    public void assignShip(Context context, GameController gc, String playerShipName, String playerShipType, String flag) {
        // The hull comes from playerShipType. The name given to the constructor is replaced right
        // after by playerShipName.
        this.setShip(new Ship(context, GameApplication.shipName, gc.findShipHull(playerShipType), getEmpire(), flag));
        this.ship.setName(playerShipName);
    }

    public int getScore(GameController gc) {
        // Score includes the payout. The level factor divides the threshold, so it must not be 0.
        // For example, with factor 2 the threshold is 500000: wealth 600000 scores 10000 +
        // 100000*2/10000 = 10020, and wealth 400000 scores 400000*2/100 = 8000. Only GB, DU, FR
        // and SP count for rank, and ranks below 0 count as 0.
        int newWealth = this.wealth + this.getTotalValue() + gc.getPayout();
		int score = 0;
		int multiplier = gc.getLevelFactor();
		if (newWealth > 1000000 / multiplier) {
			// Wealth above the threshold scores at a reduced rate
			newWealth = newWealth - 1000000 / multiplier;
			score += 10000 + newWealth * multiplier / 10000;
		} else {
			// Otherwise, score at multiplier/100 of the value
			score += newWealth * multiplier / 100;
		}
		// Highest rank among the empires, at least 0
		int maxrank = Math.max(0, gc.findEmpire("GB").getRank());
		maxrank = Math.max(maxrank, gc.findEmpire("DU").getRank());
		maxrank = Math.max(maxrank, gc.findEmpire("FR").getRank());
		maxrank = Math.max(maxrank, gc.findEmpire("SP").getRank());
		// Finally add 1k for each rank
		score += maxrank * 1000;
		// Spouse convert 1 spouse infamy to 10 pts
		PlayerPirate spouse = gc.findPerson("SPOUSE");
		// Each point of spouse infamy is worth 10.
		if (spouse != null) {
			score += spouse.infamy * 10;
		}
        return score + this.infamy * 10;
    }

    public CrewSummary createSummary(GameController gc, String version) {
        String shipName = "";
        if (this.ship != null)
            shipName = this.ship.getName();

        // Same formula as getScore, but without gc.getPayout(). Keep both in step when changing
        // the scoring.
        int newWealth = this.wealth + this.getTotalValue();

        // Player score: scaled wealth, highest empire rank * 1000,
        // spouse and captain infamy * 10
        int score = 0;
        int multiplier = gc.getLevelFactor();

        if (newWealth > 1000000 / multiplier) {
            // Wealth above the threshold scores at a reduced rate
            newWealth = newWealth - 1000000 / multiplier;
            score += 10000 + newWealth * multiplier / 10000;
        } else {
            // Otherwise, score at multiplier/100 of the value
            score += newWealth * multiplier / 100;
        }
        // Highest rank among the empires, at least 0
        int maxrank = Math.max(0, gc.findEmpire("GB").getRank());
        maxrank = Math.max(maxrank, gc.findEmpire("DU").getRank());
        maxrank = Math.max(maxrank, gc.findEmpire("FR").getRank());
        maxrank = Math.max(maxrank, gc.findEmpire("SP").getRank());
        // Finally add 1k for each rank
        score += maxrank * 1000;
        // Spouse convert 1 spouse infamy to 10 pts
        PlayerPirate spouse = gc.findPerson("SPOUSE");
        if (spouse != null)
            score += spouse.infamy * 10;
        score += this.infamy * 10;

        // When no notes were set, the end_error text is used instead.
        if (getNotes() == null) {
            setNotes(GameApplication.getInstance().getString(StringIds.end_error));
        }

        // Arguments map by position: pixIcon to flag, notes to comment, faction id to nationId,
        // role id to careerId, highest empire rank to rank, and prestige level to reputation.
        CrewSummary summary = new CrewSummary(getName(), pixIcon, shipName, score, getNotes(),
                gc.getDifficulty(), this.faction.getId(),
                this.role.getId(), maxrank, getPrestigeLevel(),
                this.jobsCompleted, this.shipsSunk, this.shipsCaptured, version);
        return summary;
    }
    
   
	public Region getRegion() {
		return (Region) this.location;
	}

	/**
	 * Stamps the town without joining its list of people: a crew member is saved with its ship,
	 * so it must not be saved again with the town's people.
	 */
	public void setTown(Town town) {
		this.location = town;
	}

	/**
	 * The text of the first log entry: where and aboard which ship the career starts.
	 */
	public String getStartLogText() {
		Object[] args = {getRegion().getName(), this.ship.getName()};
		return GameApplication.getInstance().getString(StringIds.log_start, args);
	}

	/**
	 * Nothing of the person is kept for display: the screens read the captain afresh each time
	 * they draw, so there is nothing to refresh here.
	 */
	public void refreshDisplay() {
	}
	
	public boolean hasGovernorAccess() {
		// Either the GOVERNOR trait or the GOVERNOR role grants access. isGovernor checks only the
		// trait.
		if (hasTrait("GOVERNOR")) {
			return true;
		} 
		if (this.role.matchesId("GOVERNOR"))
		  return true;
		return false;
	}

	public boolean isGovernor() {
		return hasTrait("GOVERNOR");
	}

	public boolean hasTreasure() {
		return hasInventoryItem("GOVERNOR_GOLD") || hasInventoryItem("GOVERNOR_GEM") || hasInventoryItem("TREASURE_CHALICE") || hasInventoryItem("TREASURE_RELIQUARY");
	}
	/*
	 * PlayerPirate provides special meaning to the shipname and gossip tokens.
	 */
	@Override
	public String expandToken(String token) {
		String replacement;
		if (token.equalsIgnoreCase("shipname")) {
			replacement = this.ship.getName();
		} else if (token.equalsIgnoreCase("gossip")) {
			GameController gc = GameApplication.getInstance().getListener();
			GameEvent ge = gc.getLastEvent();
			if (ge == null)
				replacement = GameApplication.getInstance().getString(StringIds.false_gossip);
			else {
				// Expanding "gossip" marks the last event as known, so reading text changes game
				// state.
				ge.markKnown();
				replacement = ge.getLocationText();
			}
		} else {
			replacement = super.expandToken(token);
		}
		return replacement;
	}

	/*
	 * Evaluates custom stats that apply to the player character.
	 * Otherwise calls the default function in RpgPerson.
	 */
	@Override
	public double evaluate(String stat) {
		// Returns the quantity of the first WEAPONS cargo entry, or 0 if there is none.
		if (stat.equalsIgnoreCase("weapons")) {
			for (TradeGood tg : this.ship.getCargoList()) {
				if (tg.hasTag("WEAPONS"))
					return tg.getAmount();
			}
			return 0;
		} else if (stat.equalsIgnoreCase("destroyed")) {
			// condition met if the pirate capital is damaged
			GameController gc = GameApplication.getInstance().getListener();
			Empire pirate = gc.findEmpire("PI");
			// The capital may not be set yet
			if (pirate.capital == null)
				return 0;
			// An undamaged capital falls through to the base evaluate for "destroyed".
			if (pirate.capital.hasEventType(EventType.DAMAGED))
				return 1;
		}
		return super.evaluate(stat);
	}

}
