/*
 * Keeps one nation's diplomatic state and its standing with the player. Wars and alliances are
 * two-sided lists: addWar and addAlly write both empires, and declareWar, formAlliance, endWar and
 * breakAlliance build on them, announcing each change through the GameController. The update
 * methods add threat and rank points as ships, movement and locations are seen. A held letter
 * gates every rank gain, and seeing an own ship or being in an own region clears it. Threat points
 * map to a level and rank points to a tier; promote raises the rank one step, and the port
 * purchase methods act on the controller's current location.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;

import com.valvavo.android.R;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Nationality;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class Empire extends Nationality {
    /**
     * Overwritten by the constructor; inert powers count as valid war targets even without a war,
     * and only they sell their ports.
     */
    private PowerType power = PowerType.INERT_POWER;
    /**
     * Kept two-sided by addWar, so each war shows on both empires; endWar removes both sides.
     */
    private Vector<Empire> wars = new Vector<>();
    /**
     * Kept two-sided by addAlly and breakAlliance.
     */
    private Vector<Empire> allies = new Vector<>();
    private Vector<Commodity> contraband = new Vector<>();
    private Vector<ShipHull> hulls = new Vector<>();
    /**
     * The update methods add rank points only while this is true; updateForFleet and
     * updateFromLocation clear it with a message.
     */
    private boolean letter = false;
    /**
     * Raised one step per promote; the tier derived from rankPoints only caps it, see
     * canAdvanceRank.
     */
    private int rank = 0;
    private int rankPoints = 0;
    private int threatPoints = 0;
    Region capital = null;

    public Empire(Context applicationContext, String id, String name, String description, PowerType power) {
        super(applicationContext, id, name, description);
        this.power = power;
    }

    /*
	 * War
	 */
    public boolean isValidWarTarget(Empire e) {
        if (e == null) {
            return false;
        }
        // Valid means already at war with it or it is an inert power: an inert empire at peace
        // with us returns true, a minor power at peace returns false.
        if ((!wars.contains(e)) && (e.getPower() != PowerType.INERT_POWER)) {
            return false;
        }
        return true;
    }

    public String getGovernorWarText() {
        String warMessage;
        // At most three enemies are named, in list order; a fourth or later enemy is left out of
        // the text.
        if (wars.size() == 0) {
            warMessage = GameApplication.getInstance().getString(StringIds.governor_nowars);
        } else if (wars.size() == 1) {
            warMessage = GameApplication.getInstance().getString(StringIds.governor_wars1, wars.get(0).getName());
        } else if (wars.size() == 2) {
            warMessage = GameApplication.getInstance().getString(StringIds.governor_wars2, wars.get(0).getName(), wars.get(1).getName());
        } else
            warMessage = GameApplication.getInstance().getString(StringIds.governor_wars3, wars.get(0).getName(), wars.get(1).getName(), wars
                    .get(2).getName());
        return warMessage;
    }

    public String getInfoWarText() {
        String warMessage;
        // Same counting as getGovernorWarText, with the info strings.
        if (wars.size() == 0) {
            warMessage = GameApplication.getInstance().getString(StringIds.info_nowars);
        } else if (wars.size() == 1) {
            warMessage = GameApplication.getInstance().getString(StringIds.info_wars1, wars.get(0).getName());
        } else if (wars.size() == 2) {
            warMessage = GameApplication.getInstance().getString(StringIds.info_wars2, wars.get(0).getName(), wars.get(1).getName());
        } else
            warMessage = GameApplication.getInstance().getString(StringIds.info_wars3, wars.get(0).getName(), wars.get(1).getName(), wars
                    .get(2).getName());
        return warMessage;
    }

    boolean isContraband(Commodity good) {
        return contraband.contains(good);
    }

    public boolean isAtWar() {
        return wars.size() > 0;
    }

    void declareWar(GameController controller, Empire e) {
        String message;
        if (wars.contains(e) || this == e)
            return;
        if (allies.contains(e)) {
            // *Declare* war on an ally will destroy that alliance
            breakAlliance(controller, e);
            return;
        }
        // If our enemy's enemy is not our enemy, they will attempt an
        // alliance with them
        // (Unless they are already at war with them)
        if (!e.wars.isEmpty()) {
            // One enemy of the target is picked at random; if it is neither our enemy nor inert,
            // formAlliance sees the same condition and takes its alliance branch.
            Empire enemy = e.wars.get(RandomUtil.nextInt(e.wars.size()));
            if (!this.isValidWarTarget(enemy)) {
            	this.formAlliance(controller, enemy);
            }
        }
        // addWar writes both sides, so the target now also lists us as an enemy.
        this.addWar(e);
        // If we have an ally at war with our enemy, break the alliance
        if (e.allies.size() > 0) {
            // Each ally of the target either stops being our ally, if it was one, or becomes our
            // enemy too; breakAlliance touches only our list and that ally's, so e.allies is not
            // changed while it is iterated.
            for (Empire a : e.allies) {
                if (this.isAlliedWith(a)) this.breakAlliance(controller, a);
                else this.addWar(a);
            }
        }
        // e.allies is unchanged by the loop, so the ally variant is shown whenever the target had
        // any ally.
        if (e.allies.size() == 0) {
            message = GameApplication.getInstance().getString(StringIds.diplo_declarewar, getName(), e.getName());
            controller.showMessage(message);
        } else {
            message = GameApplication.getInstance().getString(StringIds.diplo_declarewarally, getName(), e.getName());
            controller.showMessage(message);
        }
    }

    /**
     * Mirrors addAlly by removing the alliance from both empires.
     */
    private void breakAlliance(GameController controller, Empire e) {
        allies.remove(e);
        e.allies.remove(this);
        String message = GameApplication.getInstance().getString(StringIds.diplo_breakalliance, getName(), e.getName());
        controller.showMessage(message);
    }

    void endWar(GameController controller) {
        // Makes peace with every enemy at once, not with one chosen empire.
        for (int i = 0; i < wars.size(); i++) {
            Empire e = wars.get(i);
            // Only the enemy's side is removed inside the loop; our list is cleared afterwards so
            // index i stays valid.
            e.wars.remove(this);
            // Break our alliances with allies that are still at war with
            // this enemy
            for (int j = allies.size() - 1; j >= 0; j--) {
                Empire a = allies.get(j);
                if (a.wars.contains(e)) {
                    breakAlliance(controller, a);
                }
            }
        }
        wars.clear();
        String message = GameApplication.getInstance().getString(StringIds.diplo_endwar, getName());
        controller.showMessage(message);
    }

    void formAlliance(GameController controller, Empire e) {
        String message;
        if (e == this || allies.contains(e))
            return;
        // Any inert power is a valid target, so proposing an alliance to one at peace with us also
        // lands here: all our wars end and no alliance is formed.
        if (this.isValidWarTarget(e)) {
            // Allying with a valid war target makes peace instead
            this.endWar(controller);
            return;
        }
        this.addAlly(e);
        message = GameApplication.getInstance().getString(StringIds.diplo_createally, getName(), e.getName());
        controller.showMessage(message);
    }

    public void addWar(Empire e) {
        // Each side is checked separately, so repeated calls never duplicate an entry and a
        // one-sided entry gets its missing half.
        if (!wars.contains(e))
            wars.add(e);
        if (!e.wars.contains(this))
            e.wars.add(this);
    }

    public void addAlly(Empire e) {
        if (!allies.contains(e))
            allies.add(e);
        if (!e.allies.contains(this))
            e.allies.add(this);
    }

    boolean hasAllies() {
        return allies.size() > 0;
    }

    public String getGovernorAllyText() {
        String allyMessage;
        // One, two or more allies pick the string; past three, only the first three are named.
        if (allies.size() == 1) {
            allyMessage = GameApplication.getInstance().getString(StringIds.governor_ally1, allies.get(0).getName());
        } else if (allies.size() == 2) {
            allyMessage = GameApplication.getInstance().getString(StringIds.governor_ally2, allies.get(0).getName(), allies.get(1).getName());
        } else
            allyMessage = GameApplication.getInstance().getString(StringIds.governor_ally3, allies.get(0).getName(), allies.get(1).getName(), allies
                    .get(2).getName());
        return allyMessage;
    }

    /*
	 * Diplomacy
	 */
    public String getInfoAllyText() {
        String allyMessage;
        // With no allies the info text is empty.
        if (allies.size() == 0) {
            allyMessage = "";
        } else if (allies.size() == 1) {
            allyMessage = GameApplication.getInstance().getString(StringIds.info_ally1, allies.get(0).getName());
        } else if (allies.size() == 2) {
            allyMessage = GameApplication.getInstance().getString(StringIds.info_ally2, allies.get(0).getName(), allies.get(1).getName());
        } else
            allyMessage = GameApplication.getInstance().getString(StringIds.info_ally3, allies.get(0).getName(), allies.get(1).getName(), allies
                    .get(2).getName());
        return allyMessage;
    }

    boolean isAlliedWith(Empire e) {
        return allies.contains(e);
    }

    /*
         * Empire / Rank
         */
    public int getThreatLevel() {
        // Threat bands: 0 or less gives -1, 1-4 gives 0, 5-12 gives 1, 13-24 gives 2, 25-48 gives
        // 3, 49-96 gives 4, above 96 gives 5; for example 30 points is level 3.
        int level;
		if (threatPoints <= 0)
			level = -1;
		else if (threatPoints <= 4)
			level = 0;
		else if (threatPoints <= 12)
			level = 1;
		else if (threatPoints <= 24)
			level = 2;
		else if (threatPoints <= 48)
			level = 3;
		else if (threatPoints <= 96)
			level = 4;
		else
			level = 5;
		return level;
	}

	public int getRank() {
		return rank;
	}

	public int getRankTier() {
        int tier;
		tier = 3;
		// Rank point bands: below 3 is tier 0, 3-5 tier 1, 6-11 tier 2, 12-23 tier 3, 24-47 tier
		// 4, 48-95 tier 5, 96 or more tier 6; for example 10 points is tier 2.
		if (rankPoints < 3)
			tier = 0;
		else if (rankPoints < 6)
			tier = 1;
		else if (rankPoints < 12)
			tier = 2;
		else if (rankPoints < 24)
			tier = 3;
		else if (rankPoints < 48)
			tier = 4;
		else if (rankPoints < 96)
			tier = 5;
		else
            tier = 6;
        return tier;
	}

	void updateForFleet(GameController controller, Ship ship) {
		// Pirate and native ships never change threat here.
		if (!ship.isPirate() && !ship.isNative()) {
			// Our own ships raise the threat
			if (this == ship.getOwner()) {
				if (letter) {
                    letter = false;
                    String message = GameApplication.getInstance().getString(StringIds.info_loseletter, getName());
                    controller.showMessage(message);
                }
				// An own ship adds 2 threat, a treasure ship 5 in total.
				threatPoints += 2;
				if (ship.isTreasure())
					threatPoints += 3;
			}
			// An ally's ship adds 1, checked apart from the own-ship case.
			if (isAlliedWith(ship.getOwner()))
				threatPoints += 1;
		}
	}

	void updateFromMovement(PlayerPirate player, Region dstRegion) {
		Ship ship = player.getShip();
		// Moving in one of our non-pirate ships raises the threat
		if ((!ship.isPirate() && (this == ship.getOwner())))
			threatPoints += ship.getWorth();
		// A native ship entering one of our regions lowers threat by one, never below zero, and
		// earns one rank point while the letter is held.
		if (ship.isNative() && (dstRegion.getEmpire() == this)) {
			if (threatPoints > 0)
				threatPoints--;
			if (letter)
				rankPoints += 1;
		}
		// Bonus for a ship of a valid war target
		if (isValidWarTarget(ship.getOwner()) && letter) {
			if (ship.isCombatShip())
				rankPoints += 2;
			else
				rankPoints++;
		}
	}

	void updateFromLocation(GameController controller, Region region) {
		if (this == region.getEmpire()) {
			if (letter) {
                letter = false;
                String message = GameApplication.getInstance().getString(StringIds.info_loseletter, getName());
                controller.showMessage(message);
            }
			// Entering an own region costs the letter and adds five times its value, so a region
			// of value 3 adds 15.
			threatPoints += region.getValue() * 5;
		}
		// An ally's region adds its value once.
		if (isAlliedWith(region.getEmpire()))
			threatPoints += region.getValue();
	}

	void updateFromLocationTurn(Region r) {
		// Increase threat in our own regions
		if (r.getEmpire() == this) {
			// Adds the same five times the value as updateFromLocation but leaves the letter
			// untouched.
			threatPoints += r.getValue() * 5;
		}
		// Increase rank in regions of a valid war target
		if (isValidWarTarget(r.getEmpire()) && letter) {
			// A value-3 region of a valid target gives 6 rank points while the letter is held.
			rankPoints += r.getValue() * 2;
		}
	}

    /**
     * Only the id and the letter, rank and point counters are written; wars, allies, contraband and
     * hulls are not.
     */
    public void writeXml(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Empire");
		serializer.attribute(null, "id", getId());
		serializer.attribute(null, "letter", Boolean.toString(letter));
		serializer.attribute(null, "rank", Integer.toString(rank));
		serializer.attribute(null, "rankPoints", Integer.toString(rankPoints));
		serializer.attribute(null, "threatPoints", Integer.toString(threatPoints));
		serializer.endTag(null, "Empire");
	}

	boolean canAdvanceRank() {
		// Needs the letter, threat points of 4 or less (level -1 or 0) and a rank below the tier:
		// with 10 rank points (tier 2) a rank of 1 can advance, a rank of 2 cannot.
		return letter && getThreatLevel() <= 0 && rank < getRankTier();
	}

    /*
     * Access methods
     */
    public String getRankName() {
        String rankName;
        // Rank 0 and ranks above 6 have no name and give empty text.
        switch (rank) {
            case 1:
                rankName = GameApplication.getInstance().getString(StringIds.rank_1);
                break;
            case 2:
                rankName = GameApplication.getInstance().getString(StringIds.rank_2);
                break;
            case 3:
                rankName = GameApplication.getInstance().getString(StringIds.rank_3);
                break;
            case 4:
                rankName = GameApplication.getInstance().getString(StringIds.rank_4);
                break;
            case 5:
                rankName = GameApplication.getInstance().getString(StringIds.rank_5);
                break;
            case 6:
                rankName = GameApplication.getInstance().getString(StringIds.rank_6);
                break;
            default:
                rankName = "";
                break;
        }
        return rankName;
    }

    public String getRankNameByLevel() {
        String rankName;
        // Shifted by one against getRankName: it returns the name rank + 1 would get, so rank 0
        // gives rank_1 and rank 5 gives rank_6; rank 6 or more gives empty text.
        switch (rank) {
            case 0:
                rankName = GameApplication.getInstance().getString(StringIds.rank_1);
                break;
            case 1:
                rankName = GameApplication.getInstance().getString(StringIds.rank_2);
                break;
            case 2:
                rankName = GameApplication.getInstance().getString(StringIds.rank_3);
                break;
            case 3:
                rankName = GameApplication.getInstance().getString(StringIds.rank_4);
                break;
            case 4:
                rankName = GameApplication.getInstance().getString(StringIds.rank_5);
                break;
            case 5:
                rankName = GameApplication.getInstance().getString(StringIds.rank_6);
                break;
            default:
                rankName = "";
                break;
        }
        return rankName;
    }

    public String getRankValueText() {
        return Integer.toString(getRankValue());
    }

    public int getRankValue() {
        // Rank 0 is worth 1000, rank 2 is worth 3000.
        return (rank + 1) * 1000;
    }

    public String getStatusText() {
        String retString = "";
		// Rank 0 adds no rank part.
		switch (rank) {
		case 1:
			retString += GameApplication.getInstance().getString(StringIds.rank_1) + ". ";
			break;
		case 2:
			retString += GameApplication.getInstance().getString(StringIds.rank_2) + ". ";
			break;
		case 3:
			retString += GameApplication.getInstance().getString(StringIds.rank_3) + ". ";
			break;
		case 4:
			retString += GameApplication.getInstance().getString(StringIds.rank_4) + ". ";
			break;
		case 5:
			retString += GameApplication.getInstance().getString(StringIds.rank_5) + ". ";
			break;
		case 6:
			retString += GameApplication.getInstance().getString(StringIds.rank_6) + ". ";
			break;
		}
		// Rank 2 with 10 threat points gives the rank_2 text then the thr_1 text, each ending in a
		// period and space.
		switch (getThreatLevel()) {
		case 0:
			retString += GameApplication.getInstance().getString(StringIds.thr_0) + ". ";
			break;
		case 1:
			retString += GameApplication.getInstance().getString(StringIds.thr_1) + ". ";
			break;
		case 2:
			retString += GameApplication.getInstance().getString(StringIds.thr_2) + ". ";
			break;
		case 3:
			retString += GameApplication.getInstance().getString(StringIds.thr_3) + ". ";
			break;
		case 4:
			retString += GameApplication.getInstance().getString(StringIds.thr_4) + ". ";
			break;
		case 5:
			retString += GameApplication.getInstance().getString(StringIds.thr_5) + ". ";
			break;
		// Level -1 means threat points of zero or less; it reads as the friend text once ranked,
		// otherwise the none text.
		default:
			if (rank > 0)
				retString += GameApplication.getInstance().getString(StringIds.thr_friend) + ". ";
			else
				retString += GameApplication.getInstance().getString(StringIds.thr_none) + ". ";
			break;
		}
		return retString;
	}

	public void addThreat(int a) {
		threatPoints += a;
	}

	public void setLetter(boolean b) {
		letter = b;
	}

	boolean hasLetter() {
		return letter;
	}

	public int getThreatScore() {
		// Scaled by the cargo limit, like the port price.
		return threatPoints * GameController.cargoLimit;
	}

	public void setThreat(int t) {
		threatPoints = t;
	}

	void promote() {
		rank++;
	}

	void addRankPoints(int a) {
		rankPoints += a;
	}

    /**
     * The letter is not set here; callers set it on its own with setLetter.
     */
    public void restore(int rank, int rankPoints, int threat) {
		this.rank = rank;
		this.rankPoints = rankPoints;
		this.threatPoints = threat;
	}

	void onStateChange(GameController controller, boolean isGovernor) {
		// Stub method
	}

	/**
	 * Returns the live list, so changes through it affect this empire only and are not mirrored on
	 * the other side.
	 */
	public Vector<Empire> getAllies() {
		return allies;
	}

	public void addContraband(GameController controller, String id) {
		// Looks the good up by id through the controller; isContraband then matches it with
		// contains, which compares by equals.
		contraband.add(controller.findTradeGood(id));
	}

	public PowerType getPower() {
		return power;
	}

	public boolean hasHull(ShipHull hull) {
		return hulls.contains(hull);
	}

	public void addHull(ShipHull hull) {
		hulls.add(hull);
	}

	/*
	 * Port purchase: the port is the one the captain is in.
	 */

	/**
	 * Only inert powers (natives and the like) sell their ports.
	 */
	public boolean isForSale() {
		return power == PowerType.INERT_POWER;
	}

	/**
	 * The price follows the size of the port and, like the fines, the difficulty.
	 */
	public int getPortPrice() {
		// Priced from the controller's current location, not any region stored here: value times
		// 25 times the cargo limit, so value 4 with a cargo limit of 10 costs 1000.
		Region port = GameApplication.getInstance().getListener().getCurrentLocation();
		return port.getValue() * 25 * GameController.cargoLimit;
	}

	/**
	 * The port passes to the captain's empire, which sends a governor of its own.
	 */
	public void transferToPlayer() {
		GameController gc = GameApplication.getInstance().getListener();
		Region port = gc.getCurrentLocation();
		// The owner changes to the captain's empire, not this one, before assignGovernor is
		// called.
		port.changeEmpire(gc.getCaptain().getEmpire());
		port.assignGovernor(gc);
	}

	/**
	 * Asked of the new owner, once the port has changed hands.
	 */
	public String getPurchaseText() {
		Region port = GameApplication.getInstance().getListener().getCurrentLocation();
		// Reads the platform string resource directly rather than through StringIds.
		return GameApplication.getInstance().getString(R.string.port_purchased, port.getName(), getName());
	}
}
