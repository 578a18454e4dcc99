/*
 * Models one ship in the game: its hull, sails, rigging, crew, cannons, cargo, gold, installed
 * modules and specialists, with the rules that wear, damage, repair, feed and value it. Maximum
 * values are never stored. Each getMax method starts from the ShipHull base and adds the effects
 * of the installed ShipItem modules, so installing or swapping modules changes every limit at
 * once. Cargo is a list of TradeGood lots found by tag or id, and food is split between loose
 * portions in the food field and FOOD lots worth 1000 portions per unit. Methods that read skills
 * or fighting strength dereference the captain, so setCaptain must have been called first.
 * writeXml saves the ship's own state, while writeCrew writes the specialists' full records.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.ImageSize;
import com.valvavo.android.story.TokenResolver;
import com.valvavo.android.story.PersonLog;
import com.valvavo.android.story.Town;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * Point values for hull, sails, rigging, crew and cannons are plain ints whose ranges are kept by
 * the methods that change them, not by the fields; setCrew and damage keep crew at 1 or more,
 * while the wear methods keep hull, sails and rigging at 1 or more.
 */
public class Ship extends NamedEntry {
    /**
     * The commanding pirate; null until setCaptain is called, and read without a null check by
     * hasSkill, getSkill, getSkillBonus, testSkill, getFightingStrength and killCrew.
     */
    private PlayerPirate captain = null;
    /**
     * Specialists aboard: their traits lower wear and their skills feed hasSkill and
     * getSkillBonus. Their order matters, since getFirstSpecialist reads index 0 and
     * hasNewSpecialist moves a candidate to the front for takeSpecialist.
     */
    private Vector<PlayerPirate> specialists = new Vector<>();
    /**
     * Never null after construction, which getDisplayName, getDescription and getOwnerFlagResId
     * depend on; writeXml still guards it.
     */
    private Empire owner = null;
    /**
     * Written as an attribute only when not null; swapWith exchanges it with the other ship.
     */
    private String flag = null;
    /**
     * addGold floors this at 0, but setGold and restore store any value given.
     */
    private int gold = 0;
    /**
     * Single-lot lookups mostly take the first lot matching a tag or id, while addCargo and
     * stockFood always append, so one good can end up in several lots of which only the first is
     * read.
     */
    private Vector<TradeGood> cargo = new Vector<>();
    /**
     * Loose food portions, eaten before any FOOD lot is opened; each FOOD unit opened adds 1000
     * portions here.
     */
    private int food = 0;
    /**
     * consumeSupplies resets this to 0 after any voyage on which the food lasted; it is otherwise
     * only set by setStats and saved by writeXml.
     */
    private int starving = 0;
    /**
     * Current hull points, where 0 or less means sunk; the sails, rigging, crew and cannons fields
     * are likewise current values whose maxima come from the getMax methods.
     */
    private int hull = 0;

    // Damage flags
    private boolean hullDamaged = false;
    private int sails = 0;
    private boolean sailsDamaged = false;
    private int rigging = 0;
    private boolean riggingDamaged = false;
    private int crew = 0;
    private boolean crewDamaged = false;
    /**
     * Experience and morale both sit on a 0 to 100 scale kept by addExperience and addMorale; a
     * new ship starts at 30 and 50.
     */
    private int crewExperience = 30;
    private int crewMorale = 50;
    private int cannons = 0;
    private boolean cannonsDamaged = false;
    /**
     * Each damage flag is set by damage for the part hit, turns the matching status colour red,
     * and is cleared by clearDamageFlags or reset.
     */
    private boolean cargoDamaged = false;
    /**
     * Changed only through setScurvy; treatScurvy leaves it as it is.
     */
    private boolean scurvy = false;
    /**
     * Base model that supplies every maximum and the image names; only swapWith replaces it.
     */
    private ShipHull hullType = null;
    /**
     * Module effects add to the maxima, cargo weight, value and skill bonuses; swapWith hands the
     * whole list to the other ship.
     */
    private Vector<ShipItem> modules = new Vector<>();
    private ShipAction action = ShipAction.ACTION_NONE;
    /**
     * isCombatShip, isPirate, isTreasure, isNative and isBlockade all decide from this role.
     */
    private ShipType mission = ShipType.SHIP_PIRATE;
    private ShipBehavior behavior = ShipBehavior.IGNORE;
    /**
     * Drawable ids are found by name from the hull id; Android's getIdentifier yields 0 when no
     * drawable has that name.
     */
    private int bigImageId = 0;
    private int imageId = 0;
    private int iconId = 0;
    /**
     * Starts hull, sails, rigging and cannons at the base model's maxima, which match the
     * module-adjusted ones because no modules are installed yet, and crew at half the base crew
     * space, so a 40-crew hull starts with 20. A null hull or owner is rejected before any field
     * is set.
     */
    public Ship(Context context, String shipName, ShipHull hull, Empire owner, String flag) {
        super(shipName.toUpperCase(Locale.US), shipName);
        if (hull == null)
            throw new IllegalArgumentException("creating ship " + shipName + " with null hull");
        if (owner == null)
            throw new IllegalArgumentException("creating ship " + shipName + " with no owner");
        hullType = hull;
        this.hull = hull.getHullMax();
        sails = hull.getSailMax();
        rigging = hull.getRiggingMax();
        crew = hull.getCrewMax() / 2;
        cannons = hull.getCannonMax();
        this.owner = owner;
        this.flag = flag;
        // The three lookups expect drawables named ship_ plus the lower-cased hull id, with _icon
        // and _big suffixes for the small and large versions.
        imageId = context.getResources().getIdentifier("ship_" + hull.getId().toLowerCase(Locale.US), "drawable", context.getPackageName());
        // setup small image
        iconId = context.getResources().getIdentifier("ship_" + hull.getId().toLowerCase(Locale.US) + "_icon", "drawable", context.getPackageName());
        // setup big image
        bigImageId = context.getResources().getIdentifier("ship_" + hull.getId().toLowerCase(Locale.US) + "_big", "drawable", context.getPackageName());
    }

    /**
     * Writes one Ship element with the scalar state as attributes and child elements for
     * specialist ids, module ids and cargo lots. Every attribute comes before the first child tag,
     * as XmlSerializer requires; an attribute moved below the loops would throw.
     */
    void writeXml(XmlSerializer serializer)
            throws IOException {
        serializer.startTag(null, "Ship");
        // If the serializer rejects the name, the ship is renamed for good to letters, digits and
        // brackets before retrying, so the saved and in-memory names agree afterwards.
        try {
            serializer.attribute(null, "name", getName());
        } catch (IllegalArgumentException e) {
            // Strip characters the serializer cannot handle and try again
            setName(getName().replaceAll("[^A-Za-z0-9()\\[\\]]", ""));
            serializer.attribute(null, "name", getName());
        }
        // Owner and flag are left out when null, so a reader has to treat both as optional.
        if (owner != null)
            serializer.attribute(null, "owner", owner.getId());
        if (flag != null)
            serializer.attribute(null, "flag", flag);
        serializer.attribute(null, "gold", Integer.toString(gold));
        serializer.attribute(null, "hull", Integer.toString(hull));
        serializer.attribute(null, "sails", Integer.toString(sails));
        serializer.attribute(null, "rigging", Integer.toString(rigging));
        serializer.attribute(null, "crew", Integer.toString(crew));
        serializer.attribute(null, "crewExperience", Integer.toString(crewExperience));
        serializer.attribute(null, "crewMorale", Integer.toString(crewMorale));
        serializer.attribute(null, "cannon", Integer.toString(cannons));
        serializer.attribute(null, "food", Integer.toString(food));
        serializer.attribute(null, "starving", Integer.toString(starving));
        serializer.attribute(null, "shipType", hullType.getId());
        serializer.attribute(null, "action", action.toString());
        serializer.attribute(null, "mission", mission.toString());
        serializer.attribute(null, "behavior", behavior.toString());
        serializer.attribute(null, "scurvy", Boolean.toString(scurvy));
        // Specialists are saved by id only; their full records go out through writeCrew, so both
        // methods are needed to bring the crew back.
        for (PlayerPirate specialist : specialists) {
            serializer.startTag(null, "ShipSpecialistId");
            serializer.attribute(null, "id", specialist.getId());
            serializer.endTag(null, "ShipSpecialistId");
        }
        for (ShipItem module : modules) {
            serializer.startTag(null, "ShipItem");
            serializer.attribute(null, "id", module.getId());
            serializer.endTag(null, "ShipItem");
        }
        // Each lot writes itself under the ShipCargo tag.
        for (TradeGood good : cargo) {
            good.writeXml(serializer, "ShipCargo");
        }
        serializer.endTag(null, "Ship");
    }

    /**
     * Writes every specialist as a Person element after moving each into currentTown; the town
     * change stays on the specialist once the call returns.
     */
    void writeCrew(XmlSerializer serializer, Town currentTown) throws IOException {
        for (PlayerPirate specialist : specialists) {
            specialist.setTown(currentTown);
            specialist.writeElement(serializer, "Person");
        }
    }

    /**
     * Adds a fresh zero-priced FOOD lot of one unit per ten crew, so 57 crew give 5 units. It
     * always appends, even when a FOOD lot already exists.
     */
    public void stockFood(GameController gc) {
        cargo.add(new TradeGood(gc.findTradeGood("FOOD"), getCrew() / 10, 0, 0));
    }

    /**
     * Overwrites the raw values without clamping them to maxima or floors.
     */
    public void setStats(int chull, int csails, int crigging, int ccrew, int ccannon, int cfood, int cstarving) {
        hull = chull;
        sails = csails;
        rigging = crigging;
        crew = ccrew;
        cannons = ccannon;
        food = cfood;
        starving = cstarving;
    }

    public int getHull() {
        return hull;
    }

    /**
     * Reduce the hull by half of its maximum value
     */
    public void breakHull() {
        // Subtracts the integer half of the module-adjusted maximum: with a maximum of 31 and hull
        // 20 that leaves 20 - 15 = 5. The floor of 1 keeps a broken hull from counting as sunk.
        hull -= getMaxHull() / 2;
        if (hull < 1)
            hull = 1;
    }

    /**
     * Sums one random roll per point of wear, halves the total when any specialist has the
     * carpenter trait, then removes at least 1 point without going below 1. Rolls totalling 5 with
     * a carpenter aboard cost 5 / 2 = 2 points.
     */
    public void wearHull(int wear) {
        int loss = 0;
        for (int i = 0; i < wear; i++)
            loss += RandomUtil.nextInt(3);
        // One carpenter is enough; several do not halve the loss more than once.
        boolean hasCarpenter = false;
        for (PlayerPirate person : specialists) {
            if (person.hasTrait("SPECIALIST_CARPENTER"))
                hasCarpenter = true;
        }
        if (hasCarpenter)
            loss /= 2;
        if (loss < 1)
            loss = 1;
        hull -= loss;
        if (hull < 1)
            hull = 1;
    }

    public void setHull(int i) {
        hull = i;
    }

    public int getSails() {
        return sails;
    }

    /**
     * Follows the wearHull scheme with the sailmaker trait: a wear of 0 still costs 1 point, and
     * sails stop at 1.
     */
    public void wearSails(int wear) {
        int loss = 0;
        // Each point of wear is a dice roll
        for (int i = 0; i < wear; i++)
            loss += RandomUtil.nextInt(3);
        // If a sailmaker is on the ship, the effect is diminished
        boolean hasSailmaker = false;
        for (PlayerPirate person : specialists) {
            if (person.hasTrait("SPECIALIST_SAILMAKER"))
                hasSailmaker = true;
        }
        if (hasSailmaker)
            loss /= 2;
        if (loss < 1)
            loss = 1;
        sails -= loss;
        if (sails < 1)
            sails = 1;
    }

    public int getRigging() {
        return rigging;
    }

    /**
     * Follows the wearHull scheme with the rigger trait; rigging never drops below 1 here, so wear
     * alone cannot disable the ship.
     */
    public void wearRigging(int wear) {
        int loss = 0;
        for (int i = 0; i < wear; i++)
            loss += RandomUtil.nextInt(3);
        boolean hasRigger = false;
        for (PlayerPirate person : specialists) {
            if (person.hasTrait("SPECIALIST_RIGGER"))
                hasRigger = true;
        }
        if (hasRigger)
            loss /= 2;
        if (loss < 1)
            loss = 1;
        rigging -= loss;
        if (rigging < 1)
            rigging = 1;
    }

    public int getCrew() {
        return crew;
    }

    public int getCannons() {
        return cannons;
    }

    /**
     * Returns the field itself, so changes a caller makes to the list alter the ship's cargo.
     */
    public Vector<TradeGood> getCargoList() {
        return cargo;
    }

    boolean hasUnmountedCannons() {
        return (cannons < getMaxCannons());
    }

    /**
     * Balances cannons between this ship and otherShip up to this ship's limit and returns how
     * many came aboard. With a limit of 10: holding 12 sends 2 across and returns 0; holding 8
     * against 1 takes that 1; holding 8 against 5 takes 2 and leaves 3. A null ship changes
     * nothing.
     */
    int transferCannons(Ship otherShip) {
        int cannonsTransferred = 0;
        if (otherShip != null) {
            if (cannons >= getMaxCannons()) {
                otherShip.cannons += cannons - getMaxCannons();
                cannons = getMaxCannons();
            } else if (otherShip.cannons <= getMaxCannons() - cannons) {
                cannons += otherShip.cannons;
                cannonsTransferred = otherShip.cannons;
                otherShip.cannons = 0;
            } else {
                cannonsTransferred = getMaxCannons() - cannons;
                cannons += cannonsTransferred;
                otherShip.cannons -= cannonsTransferred;
            }
        }
        return cannonsTransferred;
    }

    public void setMission(ShipType mission) {
        this.mission = mission;
    }

    public ShipHull getHullType() {
        return hullType;
    }

    /**
     * One fighter per two cannons, with an odd cannon rounded up on a coin flip, then capped at
     * one per five crew. Seven cannons and a winning flip give 4, but 18 crew cut that to 18 / 5 =
     * 3.
     */
    int countFighters() {
        int fighters = cannons / 2;
        if (cannons % 2 != 0 && RandomUtil.nextInt(2) == 0)
            fighters++;

        if (crew < fighters * 5)
            fighters = crew / 5;
        return fighters;
    }

    public boolean isSunk() {
        return (hull <= 0);
    }

    public String getHullStatus() {
        return Integer.toString(hull) + "/" + Integer.toString(getMaxHull());
    }

    /**
     * Like the other getMax methods this is recomputed on each call from the base hull plus module
     * effects, so it changes the moment a module is added or swapped.
     */
    int getMaxHull() {
        // First add base model max hull
        int max = hullType.getHullMax();
        // Now check modules
        for (ShipItem module : modules) {
            if (module.hasEffect("HULL"))
                max += module.getEffect("HULL");
        }
        return max;
    }

    public String getSailStatus() {
        return Integer.toString(sails) + "/" + Integer.toString(getMaxSails());
    }

    private int getMaxSails() {
        // First add base model max
        int max = hullType.getSailMax();
        // Now check modules
        for (ShipItem module : modules) {
            if (module.hasEffect("SAILS"))
                max += module.getEffect("SAILS");
        }
        return max;
    }

    public String getRiggingStatus() {
        return Integer.toString(rigging) + "/" + Integer.toString(getMaxRigging());
    }

    private int getMaxRigging() {
        // First add model max
        int max = this.hullType.getRiggingMax();
        // Now check items
        for (ShipItem module : modules) {
            if (module.hasEffect("RIGGING"))
                max += module.getEffect("RIGGING");
        }
        return max;
    }

    public String getCrewStatus() {
        return Integer.toString(crew) + "/" + Integer.toString(getMaxCrew());
    }

    /**
     * Crew space is scaled by a percentage rather than added to: CREWSPACE effects add to a base
     * of 100 and the product is truncated. A 40-crew hull with one +25 module gives 40 * 125 / 100
     * = 50.
     */
    public int getMaxCrew() {
        // First add model base
        int max = hullType.getCrewMax();
        // Now check items
        int factor = 100;
        for (ShipItem installedItem : modules) {
            if (installedItem.hasEffect("CREWSPACE"))
                factor += installedItem.getEffect("CREWSPACE");
        }
        return (max * factor / 100);
    }

    /**
     * Chaser effects count as both mounted and available guns in this display only; they are not
     * part of cannons, so countFighters and getCargoCapacity ignore them.
     */
    public String getCannonStatus() {
        // If bow/stern chasers are installed, add them to total
        int currentCannons = cannons;
        int maxCannons = getMaxCannons();
        for (ShipItem module : modules) {
            if (module.hasEffect("BOW_CHASERS")) {
                currentCannons += module.getEffect("BOW_CHASERS");
                maxCannons += module.getEffect("BOW_CHASERS");
            }
            if (module.hasEffect("STERN_CHASERS")) {
                currentCannons += module.getEffect("STERN_CHASERS");
                maxCannons += module.getEffect("STERN_CHASERS");
            }
        }
        return Integer.toString(currentCannons) + "/" + Integer.toString(maxCannons);
    }

    public String getCargoStatus(GameController gc) {
        return Integer.toString(getCargoUsed(gc)) + "/" + Integer.toString(getCargoCapacity());
    }

    /**
     * Sums every lot's amount; on the player's ship the story's total day count is added as
     * occupied space too, so the same cargo takes more room there as days pass.
     */
    public int getCargoUsed(GameController gc) {
        int amount = 0;
        for (TradeGood good : cargo) {
            amount += good.getAmount();
        }
        if (gc.isPlayerShip(this))
            amount += gc.getTotalStoryDays();
        return amount;
    }

    /**
     * Each mounted cannon takes one unit of hold and each module subtracts its own weight for this
     * hull type: a 100-unit hull with 12 cannons and one module weighing 8 holds 80.
     */
    int getCargoCapacity() {
        int amount = hullType.getCargoMax() - cannons;
        for (ShipItem installedItem : modules) {
            amount -= installedItem.calculateWeight(hullType);
        }
        return amount;
    }

    /**
     * Builds the sentence from string resources, appending each module name followed by a period.
     */
    public String getModulesText() {
        // If there are no modules, say so, else list modules
        String text;
        if (modules.size() == 0) {
            text = GameApplication.getInstance().getString(StringIds.mod_none);
        } else {
            text = GameApplication.getInstance().getString(StringIds.mod_list);
            for (ShipItem module : modules) {
                text += " " + module.getName() + ".";
            }
        }
        return text;
    }

    /**
     * Exchanges hull type, modules, hull, sails, rigging, cannons and flag with otherShip; crew,
     * cargo, gold, owner, specialists and morale stay with each ship. Only this ship's sails and
     * rigging are raised from 0 to 1, and only this ship's drawable ids are looked up again.
     */
    public void swapWith(Context context, Ship otherShip) {
        // swap hull types
        ShipHull tmpType = hullType;
        this.hullType = otherShip.hullType;
        otherShip.hullType = tmpType;
        // swap modules
        Vector<ShipItem> tmpModules = modules;
        this.modules = otherShip.modules;
        otherShip.modules = tmpModules;
        // swap stats
        int tmpHull = this.hull;
        this.hull = otherShip.hull;
        otherShip.hull = tmpHull;
        int tmpSails = sails;
        this.sails = otherShip.sails;
        otherShip.sails = tmpSails;
        if (this.sails == 0)
            this.sails = 1;
        int tmpRiggings = rigging;
        this.rigging = otherShip.rigging;
        otherShip.rigging = tmpRiggings;
        if (this.rigging == 0)
            this.rigging = 1;
        int tmpCannons = cannons;
        this.cannons = otherShip.cannons;
        otherShip.cannons = tmpCannons;
        // The swapped counts may not fit the new limits, so this either moves this ship's excess
        // guns to otherShip or refills this ship from otherShip's guns.
        transferCannons(otherShip);
        // Swap images
        imageId = context.getResources().getIdentifier("ship_" + hullType.getId().toLowerCase(Locale.US), "drawable", context.getPackageName());
        // setup small image
        iconId = context.getResources().getIdentifier("ship_" + hullType.getId().toLowerCase(Locale.US) + "_icon", "drawable", context.getPackageName());
        // setup big image
        bigImageId = context.getResources().getIdentifier("ship_" + hullType.getId().toLowerCase(Locale.US) + "_big", "drawable", context.getPackageName());
        // flag
        String tmpFlag = flag;
        this.flag = otherShip.flag;
        otherShip.flag = tmpFlag;
    }

    /**
     * Cuts crew down to the current crew space, which can shrink when modules change.
     */
    public void clampCrew() {
        if (crew > getMaxCrew())
            crew = getMaxCrew();
    }

    /**
     * True while at least one unit is free; an exactly full hold returns false.
     */
    public boolean hasCargoRoom(GameController gc) {
        return getCargoUsed(gc) < getCargoCapacity();
    }

    public String getCargoText(GameController gc) {
        return GameApplication.getInstance().getString(StringIds.goods_capacity) + "\n" + Integer.toString(getCargoUsed(gc)) + "/" + Integer.toString(getCargoCapacity());
    }

    /**
     * Calculate the cost to repair the ship
     *
     * @param subject 0 Repair Everything, 1 Repair Hull, 2 Repair Sails, 3 Repair Rigging
     * @return repair cost
     */
    int getRepairCost(int subject) {
        // The cost is one per point missing from the module-adjusted maximum. Hull 25/30, sails
        // 10/10 and rigging 6/8 cost 7 for everything, 5 for the hull alone or 2 for the rigging
        // alone. Any other subject returns 0.
        int cost = 0;
        switch (subject) {
            case 0:
                cost += getMaxHull() - this.hull;
                cost += getMaxSails() - this.sails;
                cost += getMaxRigging() - this.rigging;
                break;
            case 1:
                cost += getMaxHull() - this.hull;
                break;
            case 2:
                cost += getMaxSails() - this.sails;
                break;
            case 3:
                cost += getMaxRigging() - this.rigging;
                break;
        }
        return cost;
    }

    public void incCannons() {
        cannons++;
        if (cannons > getMaxCannons())
            cannons = getMaxCannons();
    }

    public void decCannons() {
        cannons--;
        if (cannons < 0)
            cannons = 0;
    }

    private int getMaxCannons() {
        // First add model max
        int max = hullType.getCannonMax();
        // Now check modules
        for (ShipItem module : modules) {
            if (module.hasEffect("CANNONS"))
                max += module.getEffect("CANNONS");
        }
        return max;
    }

    /**
     * Repair the ship
     *
     * @param subject 0 Repair Everything, 1 Repair Hull, 2 Repair Sails, 3 Repair Rigging
     */
    void repairShip(int subject) {
        // Out-of-range subjects throw here, whereas getRepairCost returns 0 for them. A full
        // repair sets all three parts to their maxima at once, while each partial repair adds a
        // single point per call without comparing it to the maximum.
        if ((subject < 0) || (subject > 3))
            throw new IllegalArgumentException("illegal repair order: " + subject);
        switch (subject) {
            case 0:
                hull = getMaxHull();
                sails = getMaxSails();
                rigging = getMaxRigging();
                break;
            case 1:
                hull++;
                break;
            case 2:
                sails++;
                break;
            case 3:
                rigging++;
                break;
        }
    }

    /**
     * Install new item in ship
     *
     * @param shipItem Item to install
     */
    void installModule(ShipItem shipItem) {
        // The module raises the maxima through the module list, and the current values are raised
        // by the same amounts, so the new capacity starts out repaired: hull 20/30 with a +5 HULL
        // module becomes 25/35. addModule alone raises only the maxima.
        addModule(shipItem);
        // Add effects
        if (shipItem.hasEffect("HULL"))
            hull += shipItem.getEffect("HULL");
        if (shipItem.hasEffect("SAILS"))
            sails += shipItem.getEffect("SAILS");
        if (shipItem.hasEffect("RIGGING"))
            rigging += shipItem.getEffect("RIGGING");
    }

    /**
     * Appends without changing current values or checking prerequisites; hasModuleWith performs
     * that check.
     */
    public void addModule(ShipItem item) {
        modules.add(item);
    }

    /**
     * Recruit added crew, augmenting crew and average experience
     *
     * @param count      crew recruited
     * @param experience average experience of recruits
     * @param morale     recruiting morale; zero or less lowers the morale of the current crew
     * @return Number of crew who were just discarded due to lack of room
     */
    int recruitCrew(int count, int experience, int morale) {
        // Morale drops only when the recruiting morale is zero or less, by one point per twenty
        // recruits plus one, so 40 recruits cost 3. A result below zero is set to 1.
        int discardedCount;
        if (morale <= 0) {
            // Added crew will diminish the morale of the remaining crew
            crewMorale -= count / 20 + 1;
            // Have to check that we didn't drive morale below zero
            if (crewMorale < 0)
                crewMorale = 1;
        }
        // Experience becomes the head-count weighted average. With 20 crew at 30 and room for 30,
        // ten recruits at 60 give (600 + 600) / 30 = 40. If only 5 fit, the other 5 are returned
        // as discarded and the average uses those who joined: (600 + 300) / 25 = 36.
        if (count <= (getMaxCrew() - crew)) {
            crewExperience = (crew * crewExperience + count * experience) / (crew + count);
            crew += count;
            discardedCount = 0;
        } else {
            discardedCount = count - (getMaxCrew() - crew);
            crewExperience = (crew * crewExperience + (getMaxCrew() - crew) * experience) / getMaxCrew();
            crew = getMaxCrew();
        }
        return discardedCount;
    }

    /**
     * Checks if ship is carrying contraband to evaluate whether a patrolling ship wants to board this one
     *
     * @return whether contraband is aboard
     */
    boolean isCarryingContraband(GameController gc, Empire empire) {
        // Only lots with a positive amount count, so an emptied lot still in the hold does not
        // trigger a boarding; the controller's own contraband check can still return true by
        // itself.
        if (empire == null)
            throw new IllegalArgumentException("checking contraband on a null empire");
        for (TradeGood good : cargo) {
            if (empire.isContraband(good.getGood()) && good.getAmount() > 0)
                return true;
        }
        if (gc.hasContraband())
            return true;
        return false;
    }

    void clearCargo() {
        cargo.clear();
    }

    public Empire getOwner() {
        return owner;
    }

    /**
     * Six missions count as combat ships; every other ShipType, such as SHIP_TREASURE, falls
     * through to false.
     */
    public boolean isCombatShip() {
        boolean combat = false;
        switch (mission) {
            case SHIP_WARSHIP:
            case SHIP_BLOCKADE:
            case SHIP_TROOPS:
            case SHIP_PIRATE:
            case SHIP_NATIVE:
            case SHIP_HUNTER:
                combat = true;
                break;
        }
        return combat;
    }

    /**
     * Crew is shown in thousands as a decimal, so 250 crew prints as 0.25, next to the days of
     * food from getDaysOfFood.
     */
    public String getCrewInfo() {
        double crewcount = (double) crew / 1000;
        return GameApplication.getInstance().getString(StringIds.status_crewinfo, Double.toString(crewcount), Integer.toString(getDaysOfFood()));
    }

    /**
     * Simulate the consumption of supplies that occurs during a voyage. Food supplies are consumed, and
     * skilled crew gradually repair the hull, sails and rigging
     *
     * @param gc   A game controller context
     * @param days The length of time in days
     */
    void consumeSupplies(GameController gc, int days) {
        // Voyages repair hull/sails/rigging
        int hullRepair = days / 14;
        // Check if there are ancillary days that should also give repair benefit
        int ancillary = days - hullRepair * 14;
        // Repair is one point per full fortnight, plus one more when a roll out of 14 falls below
        // the leftover days; 20 days give 1 point, and the 6 leftover days decide whether a second
        // is added.
        if (RandomUtil.nextInt(14) < ancillary) {
            hullRepair++;
        }
        // Each part is repaired only when it is below its maximum and the captain or a specialist
        // has the matching first-level skill; all three get the same point count, each capped at
        // its maximum.
        if (getHull() < getMaxHull() && hasSkill("CARPENTRY_1")) {
            hull += hullRepair;
            if (hull > getMaxHull())
                hull = getMaxHull();
        }
        if (getSails() < getMaxSails() && hasSkill("SAILMAKER_1")) {
            sails += hullRepair;
            if (sails > getMaxSails())
                sails = getMaxSails();
        }
        if (getRigging() < getMaxRigging() && hasSkill("RIGGER_1")) {
            rigging += hullRepair;
            if (rigging > getMaxRigging())
                rigging = getMaxRigging();
        }
        // Find food in cargo
        TradeGood foodItem = null;
        // Rations come only from the first lot tagged FOOD.
        for (int i = 0; i < cargo.size() && foodItem == null; i++)
            foodItem = cargo.get(i).hasTag("FOOD") ? cargo.get(i) : foodItem;
        // Consume food
        int portions = days * getFoodRate();
        food -= portions;
        if (food < 0) {
            if (foodItem != null) {
                while (foodItem.getAmount() > 0 && food < 0) {
                    food += 1000;
                    foodItem.setAmount(foodItem.getAmount() - 1);
                }
                // An emptied food lot is removed so that later lookups do not stop on it.
                if (foodItem.getAmount() <= 0)
                    cargo.remove(foodItem);
            }
            // Still short once the hold is empty: the deficit divided by the daily rate is a
            // negative day count passed to starve, which lowers morale by that much; -350 portions
            // at 100 a day cost 3 morale. The early return leaves starving as it was.
            if (food < 0) {
                starve(gc, food / getFoodRate());
                food = 0;
                return;
            }
        }
        starving = 0;
    }

    /**
     * Portions eaten per day are one per crew member, halved and rounded up when anyone has
     * COOKING_1, so 101 crew eat 51. An empty crew still eats 1, which keeps the divisions in
     * getDaysOfFood and consumeSupplies away from zero.
     */
    private int getFoodRate() {
        if (crew == 0)
            return 1;
        else if (hasSkill("COOKING_1"))
            return (int) Math.ceil((double) crew / 2);
        return crew;
    }

    /**
     * Expects days to be zero or negative, as consumeSupplies passes it, so addMorale lowers
     * morale.
     */
    private void starve(GameController gc, int days) {
        addMorale(days);
        gc.showMessage(GameApplication.getInstance().getString(StringIds.info_nofoodangry));
    }

    /**
     * Reserves are the loose portions plus 1000 per unit in the first FOOD lot; less than fifteen
     * days at the current rate counts as low.
     */
    public boolean isLowFood() {
        TradeGood foodItem = null;
        for (int i = 0; i < cargo.size() && foodItem == null; i++)
            foodItem = cargo.get(i).hasTag("FOOD") ? cargo.get(i) : foodItem;
        int reserves = food;
        if (foodItem != null)
            reserves += foodItem.getAmount() * 1000;
        return reserves < getFoodRate() * 15;
    }

    /**
     * Returns 0 when there is no FOOD lot or its amount is 0, even if loose portions remain.
     * Otherwise all portions are divided by the daily rate, so 3 units and 200 portions at 100 a
     * day give 32.
     */
    private int getDaysOfFood() {
        int displayDays = 0;
        // Calculate remaining days of food
        // Find food in cargo
        TradeGood foodItem = null;
        for (int i = 0; i < cargo.size() && foodItem == null; i++)
            foodItem = cargo.get(i).hasTag("FOOD") ? cargo.get(i) : foodItem;
        // Grab food in hold, and divide by crew requirement
        int reserves = food;
        if (foodItem != null) {
            reserves += foodItem.getAmount() * 1000;
            if (foodItem.getAmount() != 0)
                displayDays = reserves / getFoodRate();
        }
        return displayDays;
    }

    public String getDaysOfFoodText() {
        return Integer.toString(getDaysOfFood());
    }

    public void setAction(ShipAction action) {
        this.action = action;
    }

    /**
     * Floors at 1 but does not cap at crew space; clampCrew does that.
     */
    public void setCrew(int newCrew) {
        crew = newCrew;
        if (crew < 1)
            crew = 1;
    }

    /**
     * Reads only the first RUM-tagged lot.
     */
    public int getRumAmount() {
        // Find rum in cargo
        for (TradeGood good : cargo) {
            if (good.hasTag("RUM"))
                return good.getAmount();
        }
        return 0;
    }

    /**
     * Draws only on the first RUM lot and returns what it could not cover. A lot of 8 against 10
     * gallons is emptied and removed, returning 2. A 40-gallon lot bought for 200, drawn for 10
     * gallons, keeps 30 gallons and 200 - 200 * 10 / 40 = 150 of its buy price, so the price stays
     * in proportion to what is left.
     */
    int consumeRum(int gallonsUsed) {
        // Find rum in cargo
        int excessRum = 0;
        // Deduct rum, or remove it if cargo is depleted
        for (int index = 0; index < cargo.size(); index++) {
            if (cargo.get(index).hasTag("RUM")) {
                // If the quantity of rum is less than the amount consumed, then consume it all and the leftover
                // can be consumed by something else
                if (cargo.get(index).getAmount() <= gallonsUsed) {
                    excessRum = gallonsUsed - cargo.get(index).getAmount();
                    cargo.get(index).setAmount(0);
                    // Removing the lot shifts later elements, which does not disturb the loop
                    // because the method returns right after.
                    cargo.remove(index);
                } else {
                    // Adjust the value so that the full amount of money spent on this load is in proportion
                    int newPrice = 0;
                    if (cargo.get(index).getAmount() > 0) {
                        newPrice = cargo.get(index).getBuyPrice() * gallonsUsed / cargo.get(index).getAmount();
                        cargo.get(index).setBuyPrice(cargo.get(index).getBuyPrice() - newPrice);
                    }
                    cargo.get(index).setAmount(cargo.get(index).getAmount() - gallonsUsed);
                }
                return excessRum;
            }
        }
        // No rum aboard, so everything is left over
        return gallonsUsed;
    }

    public boolean isPirate() {
        return mission == ShipType.SHIP_PIRATE;
    }

    public boolean needsHullRepair() {
        return getHull() < getMaxHull();
    }

    public boolean needsSailRepair() {
        return getSails() < this.getMaxSails();
    }

    public boolean needsRiggingRepair() {
        return getRigging() < this.getMaxRigging();
    }

    /**
     * Each part colour is red while its damage flag is set and white otherwise.
     */
    public int getHullColor() {
        return hullDamaged ? Color.RED : Color.WHITE;
    }

    public int getSailsColor() {
        return sailsDamaged ? Color.RED : Color.WHITE;
    }

    public int getRiggingColor() {
        return riggingDamaged ? Color.RED : Color.WHITE;
    }

    public int getCrewColor() {
        return crewDamaged ? Color.RED : Color.WHITE;
    }

    public int getCannonColor() {
        return cannonsDamaged ? Color.RED : Color.WHITE;
    }

    public int getCargoColor() {
        return cargoDamaged ? Color.RED : Color.WHITE;
    }

    /**
     * Resets only the colour flags; the point values keep their damage.
     */
    void clearDamageFlags() {
        hullDamaged = false;
        sailsDamaged = false;
        riggingDamaged = false;
        crewDamaged = false;
        cannonsDamaged = false;
        cargoDamaged = false;
    }

    /**
     * Checks if the ship sufferred enough damage to be out of the running
     *
     * @return Whether ship can be boarded or not
     */
    public boolean isDisabled() {
        //Can't move without sails or rigging... everything else is just about fitness for battle
        return (sails <= 0 || rigging <= 0);
    }

    /**
     * Any one part below half its maximum, by integer division, is enough: with a hull maximum of
     * 25 the threshold is 12, so a hull of 11 qualifies.
     */
    public boolean isSeverelyDamaged() {
        return (hull < getMaxHull() / 2 || sails < getMaxSails() / 2 || rigging < getMaxRigging() / 2);
    }

    /**
     * Unlike the three part-specific repair checks, this also counts a crew below half of crew
     * space.
     */
    public boolean needsRepair() {
        return (hull < this.getMaxHull() || sails < this.getMaxSails() || rigging < this.getMaxRigging() || crew < this.getMaxCrew() / 2);
    }

    /**
     * Value rises with the model's cargo size (200 each), current hull (400 per point), sails and
     * rigging (100 each) and cannons (30 each), plus half of each module's own value. A 100-cargo
     * hull with 30 hull, 10 sails, 8 rigging and 12 cannons and no modules gives 20000 + 12000 +
     * 1000 + 800 + 360 = 34160.
     */
    public int getValue() {
        int value = 0;
        // Generalized starting value
        int estimatedCargoValue = hullType.getCargoMax() * 200;
        value += estimatedCargoValue;
        // Add points for the hull, canvas and rope
        value += hull * 400;
        value += sails * 100;
        value += rigging * 100;
        // Add points for cannons
        value += this.getCannons() * 30;
        // Now check ship's modules
        for (ShipItem module : modules) {
            // The half value is a double, and the compound assignment truncates the sum back to an
            // int on each addition.
            value += module.calculateValue(this, 0) * 0.5;
        }
        return value;
    }

    public String getHullName() {
        return hullType.getName();
    }

    public boolean hasNoCannons() {
        return (cannons <= 0);
    }

    public boolean isTreasure() {
        return (mission == ShipType.SHIP_TREASURE);
    }

    public Vector<ShipItem> getModules() {
        return modules;
    }

    public String getDisplayName() {
        return owner.getCountryName() + " " + getHullName();
    }

    /**
     * Prices the hold at the port's sell price for each good the port stocks; goods the port does
     * not list add nothing, and a null port returns -1 rather than 0.
     */
    public int getPriceIn(Port selectedPort) {
        if (selectedPort == null) return -1;
        int totalValue = 0;
        Vector<TradeGood> tmpGoodsList = selectedPort.getTradeGoods();
        for (TradeGood good : cargo) {
            for (int i = 0; i < tmpGoodsList.size(); i++) {
                TradeGood stockGood = tmpGoodsList.get(i);
                if (good.hasTag(stockGood.getGood().getId())) {
                    int qty = good.getAmount();
                    totalValue += stockGood.getSellPrice() * qty;
                    // Break the loop here, since there can only be one appearance of a good in a ship's cargo
                    i = tmpGoodsList.size();
                }
            }
        }
        return totalValue;
    }

    /**
     * Negative when the hold is overfull.
     */
    public int getFreeCargo(GameController gc) {
        return getCargoCapacity() - getCargoUsed(gc);
    }

    public boolean isCargoOverfull(GameController gc) {
        return (getCargoUsed(gc) > getCargoCapacity());
    }

    public void addCargo(TradeGood good) {
        cargo.add(good);
    }

    /**
     * Adds amt to the first lot tagged key, so a negative amt removes goods. With no such lot,
     * only a positive amt creates a new zero-priced lot; otherwise nothing happens.
     */
    void adjustCargo(GameController gc, String key, int amt) {
        // Check if we already carry some of this key
        TradeGood stock = null;
        for (int index = 0; index < cargo.size() && stock == null; index++) {
            stock = cargo.get(index).hasTag(key) ? cargo.get(index) : stock;
        }
        if (stock == null) {
            // No quantity of this item is on the ship, so we add it
            if (amt > 0) {
                // new quantity amount
                TradeGood newGood = new TradeGood(gc.findTradeGood(key), amt, 0, 0);
                cargo.add(newGood);
            }
        } else {
            // Update quantity
            stock.setAmount(stock.getAmount() + amt);
        }
    }

    public void setCaptain(PlayerPirate captainPtr) {
        captain = captainPtr;
    }

    public Vector<PlayerPirate> getSpecialistsList() {
        return specialists;
    }

    public String getDescription() {
        return owner.getCountryName() + " " + hullType.getName() + ". " + getModulesText() + " " + owner.getInfoWarText() + " " + owner.getInfoAllyText();
    }

    public ShipType getMission() {
        return mission;
    }

    /**
     * Each cannon weighs as much as ten crew: 12 cannons and 80 crew score 200 and beat 10 cannons
     * and 95 crew at 195. Equal scores return false.
     */
    boolean isStrongerThan(Ship otherShip) {
        return (getCannons() * 10 + getCrew() > otherShip.getCannons() * 10 + otherShip.getCrew());
    }

    /**
     * Negative amounts are accepted; the floor of 0 means that taking more than is aboard just
     * empties the purse.
     */
    void addGold(int amt) {
        gold += amt;
        if (gold < 0)
            gold = 0;
    }

    public int getGold() {
        return gold;
    }

    public int getImageId() {
        return imageId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getBigImageId() {
        return bigImageId;
    }

    public int getMorale() {
        return crewMorale;
    }

    /**
     * Adds, then clamps to 0 to 100; starve and updateMonthly pass negative amounts through here.
     */
    void addMorale(int amt) {
        crewMorale += amt;
        if (crewMorale > 100)
            crewMorale = 100;
        if (crewMorale < 0)
            crewMorale = 0;
    }

    /**
     * Hull, sails and rigging each fall to a random value below their current level when positive,
     * crew falls to a fraction of itself, and each specialist may be lost on a coin flip, with a
     * message for each loss.
     */
    void sufferDamage(GameController gc) {
        if (hull > 0)
            hull = RandomUtil.nextInt(hull);
        if (sails > 0)
            sails = RandomUtil.nextInt(sails);
        if (rigging > 0)
            rigging = RandomUtil.nextInt(rigging);
        // lose 40-60% crew
        crew = crew * (40 + RandomUtil.nextInt(20)) / 100;
        // possibility of losing each specialist
        for (int index = specialists.size() - 1; index >= 0; index--) {
            // Walking from the end keeps the indexes of specialists not yet visited valid while
            // loseSpecialist removes entries.
            if (RandomUtil.nextInt(2) == 1)
                loseSpecialist(gc, specialists.get(index));
        }
    }

    private void loseSpecialist(GameController gc, PlayerPirate specialist) {
        specialists.remove(specialist);
        gc.showMessage(GameApplication.getInstance().getString(StringIds.ship_lostspecialist, specialist.getName(), specialist.getSpecialistTitle(gc.getContext())));
    }

    /**
     * Throws rather than returning null, so callers need a non-empty list.
     */
    public PlayerPirate getFirstSpecialist() {
        if (specialists.size() == 0)
            throw new Resources.NotFoundException("no available specialists");
        return specialists.get(0);
    }

    public int getOwnerFlagResId() {
        return owner.getFlagResId(ImageSize.STANDARD);
    }

    /**
     * Five bands of uneven width, so morale 45 gives level 3; getMoraleText splits the same scale
     * into seven finer bands.
     */
    public int getMoraleLevel() {
        int moraleLevel;
        if (crewMorale < 15)
            moraleLevel = 1;
        else if (crewMorale < 30)
            moraleLevel = 2;
        else if (crewMorale < 60)
            moraleLevel = 3;
        else if (crewMorale < 80)
            moraleLevel = 4;
        else
            moraleLevel = 5;
        return moraleLevel;
    }

    /**
     * Sets gold, morale and experience directly, without clamping.
     */
    public void restore(int igold, int imorale, int iexperience) {
        gold = igold;
        crewMorale = imorale;
        crewExperience = iexperience;
    }

    /**
     * Removes every specialist marked dead and adds a log entry to the captain for each; walking
     * backwards keeps indexes valid during removal.
     */
    public void killCrew(GameController gc) {
        for (int index = specialists.size() - 1; index >= 0; index--) {
            PlayerPirate specialist = specialists.get(index);
            if (specialist.isDead()) {
                captain.addLog(new PersonLog(gc.getDateString(), GameApplication.getInstance().getString(StringIds.log_crew_killed, specialist.getName(), specialist.getRole().getName())));
                specialists.remove(specialist);
            }
        }
    }

    /**
     * Gold plus each lot at its good's average price, expressed in thousands and at least 1: 1500
     * gold and 20 units averaging 100 give 3500 / 1000 = 3.
     */
    public int getWorth() {
        int worth = getGold();
        for (TradeGood good : cargo) {
            worth += good.getAmount() * good.getGood().averagePrice();
        }
        int seaworth = worth / 1000;
        if (seaworth < 1)
            seaworth = 1;
        return seaworth;
    }

    public int getCrewExperience() {
        return crewExperience;
    }

    /**
     * Adds, then clamps to 0 to 100, the range that getExperienceText's bands cover.
     */
    void addExperience(int amt) {
        crewExperience += amt;
        if (crewExperience > 100)
            crewExperience = 100;
        if (crewExperience < 0)
            crewExperience = 0;
    }

    public void clearAction() {
        action = ShipAction.ACTION_NONE;
    }

    /**
     * Cycles through the list, with the last specialist wrapping to the first. A specialist not in
     * the list gives index -1 + 1 = 0, so the first is returned; an empty list returns null.
     */
    public PlayerPirate getNextSpecialist(PlayerPirate currentSpecialist) {
        PlayerPirate next = null;
        if (specialists != null && specialists.size() != 0) {
            int index = specialists.indexOf(currentSpecialist) + 1;
            if (index >= specialists.size())
                index = 0;
            next = specialists.get(index);
        }
        return next;
    }

    /**
     * Five per specialist, capped at 90, which is reached with 18 specialists.
     */
    public int getSpecialistSlots() {
        int slots;
        if (specialists == null)
            slots = 0;
        else {
            slots = specialists.size() * 5;
            if (slots > 90) {
                slots = 90;
            }
        }
        return slots;
    }

    public void removeSpecialist(PlayerPirate recruitSpecialist) {
        specialists.remove(recruitSpecialist);
    }

    /**
     * A new gun needs both a free mount and free hold, since each mounted cannon takes one cargo
     * unit.
     */
    public boolean canUpgradeCannons(GameController gc) {
        return (getCannons() < getMaxCannons()) && (getFreeCargo(gc) > 0);
    }

    public boolean isMutinous() {
        return crewMorale <= 5;
    }

    public void resetMorale() {
        crewMorale = 40 + RandomUtil.nextInt(11);
    }

    /**
     * The mutineer must be a PlayerPirate or the cast throws. The mutineer is removed if aboard,
     * and morale is reset with the same draw that resetMorale uses.
     */
    public void resolveMutiny(TokenResolver mutineer) {
        PlayerPirate specialist = (PlayerPirate) mutineer;
        if (specialists.contains(specialist))
            specialists.remove(specialist);
        crewMorale = RandomUtil.nextInt(11) + 40;
        // Part of the crew leaves with the mutineer
        crew -= crew / 10;
        // After a tenth of the crew has gone, three random cuts follow, each bounded by a tenth of
        // the crew remaining at that moment; 100 crew become 90 before these cuts.
        crew -= RandomUtil.nextInt(crew / 10);
        crew -= RandomUtil.nextInt(crew / 10);
        crew -= RandomUtil.nextInt(crew / 10);
    }

    public void setScurvy(boolean scurvy) {
        this.scurvy = scurvy;
    }

    public boolean hasScurvy() {
        return scurvy;
    }

    /**
     * Matches the good's id rather than a tag, unlike consumeSupplies, and reports only the first
     * matching lot.
     */
    public int getFoodAmount() {
        // Find food in cargo
        for (TradeGood good : cargo) {
            if (good.getGood().matchesId("FOOD"))
                return good.getAmount();
        }
        return 0;
    }

    public int getWeaponsAmount() {
        // Find weapons in cargo
        for (TradeGood good : cargo) {
            if (good.getGood().matchesId("WEAPONS"))
                return good.getAmount();
        }
        return 0;
    }

    /**
     * Subtracts from every lot whose good is FOOD, with no floor, and leaves the loose food
     * portions untouched.
     */
    public void consumeFood(int portions) {
        for (TradeGood good : cargo) {
            if (good.getGood().matchesId("FOOD"))
                good.setAmount(good.getAmount() - portions);
        }
    }

    /**
     * Each point of crewLost rolls once, and only results still positive after subtracting 2 count
     * as deserters, so many rolls remove nobody. The total is capped so that at least one crew
     * member stays, and the number actually removed is returned.
     */
    public int dropCrew(int crewLost) {
        int lostCrew = 0;
        for (int i = 0; i < crewLost; i++)
        {
            int droppingCrewman = RandomUtil.nextInt(5) - 2;
            if(droppingCrewman > 0)
            {
                lostCrew += droppingCrewman;
            }
        }
        if(lostCrew >= getCrew())
            lostCrew = getCrew() - 1;
        setCrew(getCrew()-lostCrew);
        return lostCrew;
    }

    /**
     * Truncates 1.5 times sails plus rigging before adding half the sailing skill: 10 sails, 7
     * rigging and skill 30 give 25 + 15 = 40.0.
     */
    public Double getSpeed(GameController gc) {
        return (double)((int)((getSails() + getRigging())*1.5) + getSkill(gc, "SAILING")/2);
    }

    public void setBehavior(ShipBehavior behavior) {
        this.behavior = behavior;
    }

    public int getSailingTime() {
        // Fewer sails make for a longer time; the remainder is rounded at random
        int time = 9 - (getSails() - 1) / 4;
        // Each four sails above the first cut a day from 9, so 13 sails give 9 - 3 = 6. The
        // leftover beyond those fours then decides at random whether one more day is cut; the cut
        // happens only when the roll exceeds the leftover, so a larger leftover makes it less
        // likely.
        if ((getSails() - 1) % 4 < RandomUtil.nextInt(4))
            return time - 1;
        return time;
    }

    public boolean isNative() {
        return mission == ShipType.SHIP_NATIVE;
    }

    public boolean isBlockade() {
        return mission == ShipType.SHIP_BLOCKADE;
    }

    public void addSpecialist(PlayerPirate specialist) {
        specialists.add(specialist);
    }

    /**
     * Checks the captain first, then each specialist. Null entries are dropped through the
     * iterator as they are met, which avoids the ConcurrentModificationException that removing
     * from the Vector directly would cause; a match can return before later null entries are
     * reached.
     */
    boolean hasSkill(String skill) {
        if (captain.hasSkill(skill))
            return true;
        Iterator<PlayerPirate> iterator = specialists.iterator();
        while (iterator.hasNext()) {
            PlayerPirate specialist = iterator.next();
            if (specialist == null) {
                iterator.remove();
                continue;
            }
            if (specialist.hasSkill(skill))
                return true;
        }
        return false;
    }

    /**
     * Finds the first specialist on otherShip whose id matches none aboard here. As a side effect
     * it moves that specialist to the front of otherShip's list and returns at once, so the loop
     * never continues over the changed list; takeSpecialist reads index 0 because of this move.
     */
    boolean hasNewSpecialist(Ship otherShip) {
        if (otherShip.specialists.size() > 0) {
            for (PlayerPirate candidate : otherShip.specialists) {
                boolean known = false;
                for (int index = 0; index < specialists.size() && !known; index++) {
                    if (specialists.get(index).matchesId(candidate.getId()))
                        known = true;
                }
                if (!known) {
                    // Move the new specialist to the front of the other ship's list
                    otherShip.specialists.remove(candidate);
                    otherShip.specialists.insertElementAt(candidate, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves exactly one unknown specialist across, the one hasNewSpecialist placed first, and
     * announces it.
     */
    public void takeSpecialist(GameController gc, Ship otherShip) {
        if (hasNewSpecialist(otherShip)) {
            PlayerPirate specialist = otherShip.specialists.get(0);
            specialists.add(specialist);
            otherShip.specialists.remove(specialist);
            gc.showMessage(GameApplication.getInstance().getString(StringIds.enc_gotcrew, specialist.getName()));
        }
    }

    /**
     * Seven bands, each fifteen points wide, with the last covering 90 and above; each string
     * receives the number as its argument.
     */
    public String getMoraleText() {
        String morale = Integer.toString(crewMorale);
        if (crewMorale < 15)
            return GameApplication.getInstance().getString(StringIds.status_crewloy0, morale);
        else if (crewMorale < 30)
            return GameApplication.getInstance().getString(StringIds.status_crewloy1, morale);
        else if (crewMorale < 45)
            return GameApplication.getInstance().getString(StringIds.status_crewloy2, morale);
        else if (crewMorale < 60)
            return GameApplication.getInstance().getString(StringIds.status_crewloy3, morale);
        else if (crewMorale < 75)
            return GameApplication.getInstance().getString(StringIds.status_crewloy4, morale);
        else if (crewMorale < 90)
            return GameApplication.getInstance().getString(StringIds.status_crewloy5, morale);
        return GameApplication.getInstance().getString(StringIds.status_crewloy6, morale);
    }

    /**
     * Six bands: 0 or less gets its own string, then steps of twenty, with 80 and above sharing
     * the last.
     */
    public String getExperienceText() {
        String experience = Integer.toString(crewExperience);
        if (crewExperience <= 0)
            return GameApplication.getInstance().getString(StringIds.status_crewexp0, experience);
        else if (crewExperience < 20)
            return GameApplication.getInstance().getString(StringIds.status_crewexp1, experience);
        else if (crewExperience < 40)
            return GameApplication.getInstance().getString(StringIds.status_crewexp2, experience);
        else if (crewExperience < 60)
            return GameApplication.getInstance().getString(StringIds.status_crewexp3, experience);
        else if (crewExperience < 80)
            return GameApplication.getInstance().getString(StringIds.status_crewexp4, experience);
        return GameApplication.getInstance().getString(StringIds.status_crewexp5, experience);
    }

    /**
     * Apply a hit to one section of the ship
     *
     * @return damage dealt
     */
    int damage(GameController gc, ShipPart target) {
        // Every part except crew loses one point per hit and reports 1 damage; a crew hit removes
        // the sum of two rolls plus one and reports that. The floors below are applied once
        // afterwards, for all parts.
        int damage;
        switch (target) {
            case CANNON:
                cannons--;
                cannonsDamaged = true;
                damage = 1;
                break;
            case CARGO:
                hull--;
                hullDamaged = true;
                // The fuller the hold, the likelier a cargo item is hit
                if (RandomUtil.nextInt(getCargoCapacity()) < getCargoUsed(gc)) {
                    int hit = RandomUtil.nextInt(getCargoUsed(gc));
                    int total = 0;
                    for (TradeGood good : cargo) {
                        if (hit < good.getAmount() + total) {
                            good.setAmount(good.getAmount() - 1);
                            break;
                        }
                        total += good.getAmount();
                    }
                    cargoDamaged = true;
                }
                damage = 1;
                break;
            case CREW:
                damage = RandomUtil.nextInt(4) + 1 + RandomUtil.nextInt(4);
                crew -= damage;
                crewDamaged = true;
                break;
            case HULL:
                hull--;
                hullDamaged = true;
                damage = 1;
                break;
            case RIGGING:
                rigging--;
                riggingDamaged = true;
                damage = 1;
                break;
            case SAILS:
                sails--;
                sailsDamaged = true;
                damage = 1;
                break;
            default:
                damage = 1;
                break;
        }
        if (hull < 0)
            hull = 0;
        if (sails < 0)
            sails = 0;
        if (rigging < 0)
            rigging = 0;
        // Crew below 1 costs (5 - crew) / 5 cannons, so crew 0 or -3 costs 1 and crew -5 costs 2;
        // crew is then set back to 1.
        if (crew < 1) {
            cannons -= (5 - crew) / 5;
            crew = 1;
        }
        if (cannons < 0)
            cannons = 0;
        return damage;
    }

    /**
     * Strength is the experience level times the crew; each 50 points makes a fighter, and the
     * remainder adds one more with matching odds. Level 3 and 120 crew give 360, which is 7
     * fighters with a 10 in 50 chance of an eighth.
     */
    public int getFightingStrength() {
        int strength = GameController.expLevel(crewExperience) * crew;
        int fighters = strength / 50;
        int remainder = strength % 50;
        if (remainder > 0 && RandomUtil.nextInt(50) < remainder)
            fighters++;
        // A crew of ten or more always fields at least one fighter, but the halving below comes
        // after this floor, so that 1 can become 0.
        if (fighters <= 0 && crew >= 10)
            fighters = 1;
        // Without a fit captain the crew fights at half strength
        if (captain.isDead() || captain.getEndurance() <= 0)
            return fighters / 2;
        return fighters;
    }

    /**
     * Morale must exceed 1, so the value 1 that recruitCrew sets after morale falls below zero
     * blocks further recruiting.
     */
    boolean canRecruit() {
        //can only recruit if crew space remains and the crew is not completely demoralized
        return crewMorale > 1 && getCrew() < this.getMaxCrew();
    }

    public void setGold(int ngold) {
        gold = ngold;
    }

    /**
     * True when the item has no prerequisite; otherwise true only when an installed module's id
     * matches the prerequisite.
     */
    boolean hasModuleWith(ShipItem requiredItem) {
        // some item requires another-- ensure this item is present before allowing purchase
        String prerequisite = requiredItem.getPrerequisite();
        if (prerequisite != null) {
            boolean found = false;
            for (ShipItem module : modules) {
                if (module.matchesId(prerequisite)) {
                    found = true;
                    break;
                }
            }
            return found;
        }
        return true;
    }

    /**
     * Adds the captain's level to the specialist and module bonus, so a ship skill can exceed any
     * one person's level.
     */
    int getSkill(GameController gc, String skill) {
        return captain.computeSkillLevel(gc, skill) + getSkillBonus(gc, skill);
    }

    /**
     * The specialist bonus is a flat 10 whether one or several specialists match or beat the
     * captain's level. Module effects are read from every module through getEffect, without a
     * hasEffect check.
     */
    int getSkillBonus(GameController gc, String skill) {
        int bonus = 0;
        int captainLevel = captain.computeSkillLevel(gc, skill);
        // A specialist at least as skilled as the captain gives a flat bonus
        int specialistBonus = 0;
        for (PlayerPirate specialist : specialists) {
            if (specialist.computeSkillLevel(gc, skill) >= captainLevel)
                specialistBonus = 10;
        }
        for (ShipItem module : modules) {
            bonus += module.getEffect(skill);
        }
        return specialistBonus + bonus;
    }

    /**
     * The captain makes the roll, with the ship's bonus and the caller's modifier added together.
     */
    int testSkill(GameController gc, String skill, int modifier) {
        int bonus = getSkillBonus(gc, skill);
        return captain.rollSkillAgainst(gc, skill, bonus + modifier);
    }

    /**
     * Names the highest of sailing, gunnery and leadership if it reaches 40, with ties going to
     * gunnery and then sailing; an empty string is returned when none reaches 40.
     */
    public String getTopSkillTitle(GameController gc) {
        int pilotingLevel = getSkill(gc, "SAILING");
        int gunneryLevel = getSkill(gc, "GUNNERY");
        int leadershipLevel = getSkill(gc, "LEADERSHIP");
        String topSkill;
        if (gunneryLevel >= pilotingLevel && gunneryLevel >= leadershipLevel && gunneryLevel >= 40) {
            topSkill = GameApplication.getInstance().getString(StringIds.ship_gunneryskill);
        } else if (pilotingLevel >= gunneryLevel && pilotingLevel >= leadershipLevel && pilotingLevel >= 40) {
            topSkill = GameApplication.getInstance().getString(StringIds.ship_pilotingskill);
        } else if (leadershipLevel >= gunneryLevel && leadershipLevel >= pilotingLevel && leadershipLevel >= 40) {
            topSkill = GameApplication.getInstance().getString(StringIds.ship_leadershipskill);
        } else {
            return "";
        }
        return topSkill;
    }

    /**
     * Names the first skill, in the order gunnery, sailing, leadership, that at least one other
     * skill beats while it still reaches 40. With gunnery 50, sailing 60 and leadership 30,
     * gunnery is named.
     */
    public String getLowSkillTitle(GameController gc) {
        int pilotingLevel = getSkill(gc, "SAILING");
        int gunneryLevel = getSkill(gc, "GUNNERY");
        int leadershipLevel = getSkill(gc, "LEADERSHIP");
        String lowSkill;
        if ((gunneryLevel < pilotingLevel || gunneryLevel < leadershipLevel) && gunneryLevel >= 40) {
            lowSkill = GameApplication.getInstance().getString(StringIds.ship_gunneryskill);
        } else if ((pilotingLevel < gunneryLevel || pilotingLevel < leadershipLevel) && pilotingLevel >= 40) {
            lowSkill = GameApplication.getInstance().getString(StringIds.ship_pilotingskill);
        } else if ((leadershipLevel < gunneryLevel || leadershipLevel < pilotingLevel) && leadershipLevel >= 40) {
            lowSkill = GameApplication.getInstance().getString(StringIds.ship_leadershipskill);
        } else {
            return "";
        }
        return lowSkill;
    }

    /**
     * Sums the key's effect over the modules that carry it; 0 when none do.
     */
    int countModuleBonus(String key) {
        int bonus = 0;
        // Now check modules
        for (ShipItem module : modules) {
            if (module.hasEffect(key))
                bonus += module.getEffect(key);
        }
        return bonus;
    }

    /**
     * Matches key against module ids, not effects; countModuleBonus reads effects.
     */
    boolean hasModuleAttr(String key) {
        for (ShipItem module : modules) {
            if (module.matchesId(key))
                return true;
        }
        return false;
    }

    /**
     * setCrew and damage keep crew at 1 or more, so 1 is treated as having no crew.
     */
    public boolean isCrewless() {
        return getCrew() <= 1;
    }

    /**
     * Monthly upkeep: each month without plunder shared or a party thrown costs 2 crew morale.
     */
    public void updateMonthly(int months) {
        // Three months cost 6 morale, clamped at 0 by addMorale.
        addMorale(-2 * months);
    }

    /**
     * 1.0 when the ship can ride out a storm, 0.0 when it is severely damaged. Story scripts only
     * see Double values as numbers.
     */
    public Double isStormworthy(GameController gc) {
        return isSeverelyDamaged() ? 0.0 : 1.0;
    }

    /**
     * The opposite of isDisabled: a ship with no sails or no rigging is not sailing, whatever its
     * hull.
     */
    public boolean isSailing() {
        return !isDisabled();
    }

    /**
     * Trading needs room in the hold for at least one more unit.
     */
    public boolean canTrade(GameController gc) {
        // Uses the same room count as hasCargoRoom, including story days on the player's ship.
        return hasCargoRoom(gc);
    }

    /**
     * Scurvy is cured with fresh food: the given number of FOOD units is eaten.
     */
    public void treatScurvy(int portions) {
        // Eats from FOOD lots only; the scurvy flag keeps its value until setScurvy is called.
        consumeFood(portions);
    }

    /**
     * Moves the other ship's cargo into this hold, lot by lot, while room remains (the room here
     * counts cargo lots only).
     *
     * @return units moved
     */
    int plunderCargo(Ship otherShip) {
        // Room here ignores the story days that getCargoUsed adds for the player's ship. Each of
        // otherShip's lots gives what still fits and is merged into a lot of the same good aboard,
        // the last match if there are several; emptied lots stay in otherShip's list at 0. With
        // room 10 and lots of 6 and 7, the first moves whole, the second moves 4, and 10 is
        // returned.
        int room = getCargoCapacity();
        for (TradeGood good : cargo)
            room -= good.getAmount();
        int taken = 0;
        for (TradeGood good : otherShip.cargo) {
            int amount = Math.min(good.getAmount(), room - taken);
            if (amount <= 0)
                continue;
            TradeGood stock = null;
            for (TradeGood own : cargo) {
                if (own.hasTag(good.getGood().getId()))
                    stock = own;
            }
            if (stock == null)
                cargo.add(new TradeGood(good.getGood(), amount));
            else
                stock.setAmount(stock.getAmount() + amount);
            good.setAmount(good.getAmount() - amount);
            taken += amount;
        }
        return taken;
    }

    /**
     * Natives who win take the same share of gold as pirates: 1/16, 1/8 or 1/4 by difficulty.
     */
    void loseGold(GameController gc) {
        // Difficulty levels other than 0, 1 and 2 take nothing; at level 1, 1000 gold loses 125.
        switch (gc.getDifficulty()) {
            case 0:
                addGold(-(gold / 16));
                break;
            case 1:
                addGold(-(gold / 8));
                break;
            case 2:
                addGold(-(gold / 4));
                break;
        }
    }

    /**
     * Titles of the specialists aboard, who may be recruited, or "none".
     */
    public String describeRecruits(GameController gc) {
        // Joins the titles with commas in list order; an empty list yields the shared none string.
        String titles = "";
        for (PlayerPirate specialist : specialists) {
            if (titles.length() > 0)
                titles += ", ";
            titles += specialist.getSpecialistTitle(gc.getContext());
        }
        if (titles.length() == 0)
            titles = GameApplication.getInstance().getString(StringIds.common_none);
        return titles;
    }

    /**
     * Clears the combat action and the damage flags once a combat is left.
     */
    public void reset() {
        clearAction();
        clearDamageFlags();
    }

}
