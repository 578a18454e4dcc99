/*
 * Generates randomized ships for one role from a base hull, optional alternative hulls and two
 * pools of optional modules. A template is filled through its constructor and its add and set
 * methods, and setBaseHull must run before createShip. buildShip picks a hull, creates the ship,
 * installs common then rare modules while they fit, mounts every cannon and sets the mission. It
 * then passes the ship to one configure method per role. Each of those snapshots the free cargo,
 * may add one specialist, sets crew and gold (halved when isHardMode is true), and loads food plus
 * role-specific goods sized from the snapshot.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.story.PersonType;

import java.util.Vector;

/**
 * Template for generating a ship: a role, a base hull, optional alternative hulls, and two pools
 * of improvements. Each createShip call rolls a fresh ship, so two ships from one template usually
 * differ.
 */
public class ShipTemplate extends NamedEntry {
    public final static String TAG = ShipTemplate.class.getName();

    /**
     * Overwritten by the constructor, so every instance ends up with the role it was built with.
     */
    private ShipType shipRole = ShipType.SHIP_PIRATE;
    /**
     * Stays null until setBaseHull runs, and buildShip throws while it is null.
     */
    private ShipHull baseHull = null;
    /**
     * Indexed directly by a draw of 0 to 19 in buildShip, so only the first 20 hulls added can
     * ever be chosen, and with 20 or more the base hull is never used.
     */
    private Vector<ShipHull> extraHulls = new Vector<ShipHull>();
    /**
     * Each entry gets a 10% chance per generated ship, tried after every common entry.
     */
    private Vector<ShipItem> rareImprovements = new Vector<ShipItem>();
    /**
     * Each entry gets a 75% chance per generated ship, tried in the order added.
     */
    private Vector<ShipItem> commonImprovements = new Vector<ShipItem>();

    /**
     * The role is fixed here and cannot be changed afterwards. Hulls and improvements are added
     * later through the setters below.
     */
    public ShipTemplate(String id, String name, ShipType shipRole) {
        super(id, name);
        this.shipRole = shipRole;
    }

    /**
     * Required before createShip, which throws if no base hull was ever set. A null argument is
     * rejected here, so the field can only go from null to a hull.
     */
    public void setBaseHull(ShipHull baseHull) {
        if (baseHull == null) {
            throw new IllegalArgumentException("illegal base ship type set");
        }
        this.baseHull = baseHull;
    }

    /**
     * Duplicates are allowed; adding the same hull twice doubles its chance of being picked.
     */
    public void addExtraHull(ShipHull extraHull) {
        if (extraHull == null) {
            throw new IllegalArgumentException("illegal extra ship type set");
        }
        // The order of addition fixes each hull's index, and so which draw in buildShip picks it.
        this.extraHulls.add(extraHull);
    }

    /**
     * Each rare improvement is tried independently, so the list order only matters through the
     * shrinking free cargo.
     */
    public void addRareImprovement(ShipItem rareImprovement) {
        if (rareImprovement == null) {
            throw new IllegalArgumentException("illegal improvement set");
        }
        this.rareImprovements.add(rareImprovement);
    }

    /**
     * Null is rejected here, as in the other add methods, so the loops in buildShip never see a
     * null item.
     */
    public void addCommonImprovement(ShipItem commonImprovement) {
        if (commonImprovement == null) {
            throw new IllegalArgumentException("illegal improvement set");
        }
        this.commonImprovements.add(commonImprovement);
    }

    /**
     * Always builds with this template's own role.
     */
    Ship createShip(Context ctx, GameController c, Empire owner) {
        return buildShip(ctx, c, this.shipRole, owner);
    }

    /**
     * Fails fast on a missing controller, owner or base hull, before any random draw is taken.
     */
    private Ship buildShip(Context ctx, GameController c, ShipType shipRole, Empire owner) {
        if (c == null) {
            throw new IllegalArgumentException("illegal campaign object set");
        }
        if (owner == null) {
            throw new IllegalArgumentException("illegal ship type owner set");
        }
        // Checked at build time rather than in the constructor, because the hull is only supplied
        // later through setBaseHull.
        if (this.baseHull == null) {
            throw new IllegalArgumentException("ship type " + getName() + " created without base hull type");
        }
        Ship s;
        // Starts as the base hull and is replaced only by the extra-hull draw; the chosen hull is
        // also the one every module's weight is calculated against.
        ShipHull hull = this.baseHull;
        // if there is an extra hull, determine if the extra hull should be used
        int rand = RandomUtil.nextInt(20);
        // The draw itself is the index into extraHulls, so every extra hull has the same chance
        // and the base hull keeps the rest. With 2 extra hulls, draws 0 and 1 pick them and draws
        // 2 to 19 keep the base hull.
        if (rand < this.extraHulls.size()) {
            hull = this.extraHulls.get(rand);
        }
        // The ship takes this template's name, not the hull's.
        s = new Ship(ctx, getName(), hull, owner, null);
        // assign common improvements, determine if fits available space
        for (ShipItem itemType : this.commonImprovements) {
            // Free cargo is read again for every item, and each installed module uses up space.
            // Items earlier in the list are therefore more likely to fit. The weight must be
            // strictly below the free cargo, so an exact fit is refused.
            if (RandomUtil.nextInt(100) < 75 && itemType.calculateWeight(hull) < s.getFreeCargo(c)) {
                s.installModule(itemType);
            }
        }
        // assign rare improvements, determine if fits available space
        for (ShipItem itemType : this.rareImprovements) {
            // Rare items are tried only after all common ones, so they compete for whatever space
            // the common items left.
            if (RandomUtil.nextInt(100) < 10 && itemType.calculateWeight(hull) < s.getFreeCargo(c)) {
                s.installModule(itemType);
            }
        }
        // mount cannons
        while (s.hasUnmountedCannons()) {
            // Each pass mounts one cannon, and the loop stops only once hasUnmountedCannons
            // reports false, so every cannon is mounted before any cargo is loaded.
            s.incCannons();
        }

        // The role is set after modules and cannons, so the configure methods below see the final
        // hull and free cargo.
        s.setMission(shipRole);
        // Only the trading and smuggler setups use the location.
        Region loc = c.getCurrentLocation();
        // Every configure method returns the ship it was given, so the reassignment keeps the same
        // object. Roles not listed fall to default and keep only the hull, modules, cannons and
        // mission.
        switch (shipRole) {
            case SHIP_TRADING:
                // Only the trading and smuggler setups receive loc, and both call
                // getEventTradeGood and getEmpire on it.
                s = configureTrading(c, s, owner, loc);
                break;
            case SHIP_SMUGGLER:
                s = configureSmuggler(c, s, owner, loc);
                break;
            case SHIP_IMMIGRANTS:
                s = configureImmigrants(c, s, owner);
                break;
            case SHIP_MISSION:
                s = configureMission(c, s, owner);
                break;
            case SHIP_TREASURE:
                s = configureTreasure(c, s, owner);
                break;
            case SHIP_WARSHIP:
            // Warship, blockade and hunter roles share one setup; after this point they differ
            // only in the mission set above.
            case SHIP_BLOCKADE:
            case SHIP_HUNTER:
                s = configureWarship(c, s, owner);
                break;
            case SHIP_TROOPS:
                s = configureTroops(c, s, owner);
                break;
            case SHIP_PIRATE:
                s = configurePirate(c, s, owner);
                break;
            case SHIP_NATIVE:
                s = configureNative(c, s);
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * cargoSize is taken once, before any goods are loaded. The food and tariff amounts are sized
     * from this snapshot, while the final trade good uses the live free cargo.
     */
    private static Ship configureTrading(GameController c, Ship s, Empire owner, Region loc) {
        // CREWCONFIG
        int cargoSize = s.getFreeCargo(c);
        // flag is reused below for the specialist roll, gold and goods amounts in turn.
        int flag = RandomUtil.nextInt(100);
        if (flag < 10) {
            // Carpenter, rigger and sailmaker each get 3 of 10 outcomes and the cook gets 1.
            // Overall there is a 10% chance of any specialist at all.
            switch (RandomUtil.nextInt(10)) {
                case 0: // drop through
                case 1:
                case 2:
                    // Each person's id is the ship's id plus a role suffix; a configure call adds
                    // at most one specialist, so the suffix never repeats on one ship.
                    PersonType carpenterType = c.findPersonType("CREW_CARPENTER");
                    // createPerson gets the owner empire, and the result is wrapped in a
                    // PlayerPirate before the ship takes it as a specialist.
                    s.addSpecialist(new PlayerPirate(carpenterType.createPerson(c, s.getId() + "_CARPENTER", owner)));
                    break;
                case 3: // drop through
                case 4:
                case 5:
                    PersonType riggerType = c.findPersonType("CREW_RIGGER");
                    s.addSpecialist(new PlayerPirate(riggerType.createPerson(c, s.getId() + "_RIGGER", owner)));
                    break;
                case 6: // drop through
                case 7:
                case 8:
                    PersonType sailmakerType = c.findPersonType("CREW_SAILMAKER");
                    s.addSpecialist(new PlayerPirate(sailmakerType.createPerson(c, s.getId() + "_SAILMAKER", owner)));
                    break;
                case 9:
                    PersonType cookType = c.findPersonType("CREW_COOK");
                    s.addSpecialist(new PlayerPirate(cookType.createPerson(c, s.getId() + "_COOK", owner)));
                    break;
            }
        }
        // Difficulty 2 and up gives a full crew. Lower difficulty halves it with integer division,
        // so a maximum crew of 25 gives 12.
        if (c.getDifficulty() >= 2) {
            s.setCrew(s.getMaxCrew());
        } else {
            s.setCrew(s.getMaxCrew() / 2);
        }
        // Gold is fifties plus a remainder. Draws of 4 and 37 give 237, or 118 with reduced loot.
        flag = RandomUtil.nextInt(11) * 50 + RandomUtil.nextInt(100);
        // Before halving, the gold runs from 0 to 599.
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        // GOODSCONFIG
        // assign cargo: food and trade goods
        // food
        flag = (RandomUtil.nextInt((cargoSize / 3)) + 1);
        // Food is 1 to a third of the snapshot, rounded down; with 30 free cargo that is 1 to 10.
        s.adjustCargo(c, "FOOD", flag);
        // The tariff amount is drawn from the cargo left after food in the snapshot. With 30 cargo
        // and 7 food it is 0 to 23.
        flag = RandomUtil.nextInt(cargoSize - flag + 1);
        // trade goods - tariff goods
        if (RandomUtil.nextInt(100) < 50) {
            // Tariff goods are loaded only when the region has a demand or surplus good that is not
            // contraband for the region's empire. That good's id is used as the goods id.
            Commodity a = loc.getEventTradeGood(c);
            if (a != null) {
                // The contraband check uses the region's own empire, not the ship's owner.
                if (!loc.getEmpire().isContraband(a)) {
                    // The tariff amount is at most the snapshot space after food, so food and
                    // tariff goods together never exceed cargoSize.
                    s.adjustCargo(c, a.getId(), flag);
                }
            }
        }
        // trade goods
        flag = RandomUtil.nextInt(s.getFreeCargo(c) + 1);
        // One of seven goods, each equally likely.
        switch (RandomUtil.nextInt(7)) {
            // The amount drawn before this switch comes from the live free cargo and can be 0 even
            // when a good is picked; each of the seven goods has a 1 in 7 chance.
            case 0:
                s.adjustCargo(c, "SUGAR", flag);
                break;
            case 1:
                s.adjustCargo(c, "SPICES", flag);
                break;
            case 2:
                s.adjustCargo(c, "LUMBER", flag);
                break;
            case 3:
                s.adjustCargo(c, "COTTON", flag);
                break;
            case 4:
                s.adjustCargo(c, "RUM", flag);
                break;
            case 5:
                s.adjustCargo(c, "PAPER", flag);
                break;
            case 6:
                s.adjustCargo(c, "CLOTHING", flag);
                break;
        }
        return s;
    }

    /**
     * Same flow as trading, but with gunner and pilot specialists and a list of goods that
     * includes weapons and gems.
     */
    private static Ship configureSmuggler(GameController c, Ship s, Empire owner, Region loc) {
        // Taken before any goods are loaded, as in configureTrading, so the food and tariff
        // amounts are sized from this snapshot.
        int cargoSize = s.getFreeCargo(c);
        int flag = RandomUtil.nextInt(100);
        if (flag < 10) {
            // The gunner is 1 in 10; every other draw gives a pilot.
            switch (RandomUtil.nextInt(10)) {
                case 0:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
            }
        }
        // The crew rule matches configureTrading: full crew from difficulty 2 up, half otherwise.
        if (c.getDifficulty() >= 2) {
            s.setCrew(s.getMaxCrew());
        } else {
            s.setCrew(s.getMaxCrew() / 2);
        }
        // Same gold formula as trading ships, 0 to 599 before any halving.
        flag = RandomUtil.nextInt(11) * 50 + RandomUtil.nextInt(100);
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        // GOODSCONFIG
        // assign goods: food, tariff goods and one trade good
        flag = (RandomUtil.nextInt((cargoSize / 3)) + 1);
        // Food is 1 to a third of the snapshot, the same rule as trading ships.
        s.adjustCargo(c, "FOOD", flag);
        // The tariff amount is 0 to the snapshot space after food, and it is drawn even when the
        // 50% roll below skips the load.
        flag = RandomUtil.nextInt(cargoSize - flag + 1);
        // trade goods - tariff goods
        if (RandomUtil.nextInt(100) < 50) {
            // Tariff goods load only with a 50% draw and a region good that is not contraband
            // there; this good comes from the region, not from the fixed list below.
            Commodity a = loc.getEventTradeGood(c);
            if (a != null) {
                if (!loc.getEmpire().isContraband(a)) {
                    s.adjustCargo(c, a.getId(), flag);
                }
            }
        }
        // Read from the live free cargo, so this last load only draws from what food and any
        // tariff goods left.
        flag = RandomUtil.nextInt(s.getFreeCargo(c) + 1);
        // Goods listed in pairs of draws are twice as likely as gems, which gets only draw 12.
        switch (RandomUtil.nextInt(13)) {
            // Six goods take two draws each and gems one, so gems come up 1 in 13 and each other
            // good 2 in 13.
            case 0: // drop through
            case 1:
                s.adjustCargo(c, "SUGAR", flag);
                break;
            case 2: // drop through
            case 3:
                s.adjustCargo(c, "SPICES", flag);
                break;
            case 4: // drop through
            case 5:
                s.adjustCargo(c, "COTTON", flag);
                break;
            case 6: // drop through
            case 7:
                s.adjustCargo(c, "RUM", flag);
                break;
            case 8: // drop through
            case 9:
                s.adjustCargo(c, "CLOTHING", flag);
                break;
            case 10: // drop through
            case 11:
                s.adjustCargo(c, "WEAPONS", flag);
                break;
            case 12:
                s.adjustCargo(c, "GEMS", flag);
                break;
        }
        return s;
    }

    /**
     * Immigrant ships roll from the widest specialist pool, always carry a full crew and more gold
     * than traders, and load food plus one trade good with no tariff step.
     */
    private static Ship configureImmigrants(GameController c, Ship s, Empire owner) {
        // CREWCONFIG
        int cargoSize = s.getFreeCargo(c);
        int flag = RandomUtil.nextInt(100);
        // Same 10% chance as trading ships, but the pool adds pilot, gunner and sergeant.
        if (flag < 10) {
            // Out of 14 outcomes: 3 each for carpenter, rigger and sailmaker, 2 for the cook, and
            // 1 each for pilot, gunner and sergeant.
            switch (RandomUtil.nextInt(14)) {
                case 0: // drop through
                case 1:
                case 2:
                    PersonType carpenterType = c.findPersonType("CREW_CARPENTER");
                    s.addSpecialist(new PlayerPirate(carpenterType.createPerson(c, s.getId() + "_CARPENTER", owner)));
                    break;
                case 3: // drop through
                case 4:
                case 5:
                    PersonType riggerType = c.findPersonType("CREW_RIGGER");
                    s.addSpecialist(new PlayerPirate(riggerType.createPerson(c, s.getId() + "_RIGGER", owner)));
                    break;
                case 6: // drop through
                case 7:
                case 8:
                    PersonType sailmakerType = c.findPersonType("CREW_SAILMAKER");
                    s.addSpecialist(new PlayerPirate(sailmakerType.createPerson(c, s.getId() + "_SAILMAKER", owner)));
                    break;
                case 9: // drop through
                case 10:
                    PersonType cookType = c.findPersonType("CREW_COOK");
                    s.addSpecialist(new PlayerPirate(cookType.createPerson(c, s.getId() + "_COOK", owner)));
                    break;
                case 11:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
                case 12:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
                case 13:
                    PersonType sergeantType = c.findPersonType("CREW_SERGEANT");
                    s.addSpecialist(new PlayerPirate(sergeantType.createPerson(c, s.getId() + "_SERGEANT", owner)));
                    break;
            }
        }
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // Hundreds from 300 up plus a remainder. Draws of 5 and 42 give 842, or 421 with reduced
        // loot.
        flag = RandomUtil.nextInt(8) * 100 + 300 + RandomUtil.nextInt(100);
        // Gold runs from 300 to 1099 before any halving.
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        // Food is 1 to a third of the snapshot; with 24 free cargo that is 1 to 8.
        flag = RandomUtil.nextInt(cargoSize / 3) + 1;
        s.adjustCargo(c, "FOOD", flag);
        // There is no tariff step here. The single trade load is drawn from the snapshot space
        // left after food.
        flag = RandomUtil.nextInt(cargoSize - flag + 1);
        // trade goods
        switch (RandomUtil.nextInt(7)) {
            // Each good has a 1 in 7 chance; lumber and paper appear here and for traders but not
            // for smugglers.
            case 0:
                s.adjustCargo(c, "SUGAR", flag);
                break;
            case 1:
                s.adjustCargo(c, "SPICES", flag);
                break;
            case 2:
                s.adjustCargo(c, "LUMBER", flag);
                break;
            case 3:
                s.adjustCargo(c, "COTTON", flag);
                break;
            case 4:
                s.adjustCargo(c, "RUM", flag);
                break;
            case 5:
                s.adjustCargo(c, "PAPER", flag);
                break;
            case 6:
                s.adjustCargo(c, "CLOTHING", flag);
                break;
        }
        return s;
    }

    /**
     * Treasure ships carry the most gold of any role and up to two loads of sugar, spices, weapons
     * or gems.
     */
    private static Ship configureTreasure(GameController c, Ship s, Empire owner) {
        // CREWCONFIG
        int cargoSize = s.getFreeCargo(c);
        int flag = RandomUtil.nextInt(100);
        // A 25% chance of a specialist. The cook takes 4 of 7 outcomes, the gunner 2 and the pilot
        // 1.
        if (flag < 25) {
            // The 25% specialist chance is higher than the 10% used by trading, smuggler and
            // immigrant ships.
            switch (RandomUtil.nextInt(7)) {
                case 0:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
                case 1:
                case 2:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    PersonType cookType = c.findPersonType("CREW_COOK");
                    s.addSpecialist(new PlayerPirate(cookType.createPerson(c, s.getId() + "_COOK", owner)));
                    break;
            }
        }
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // A floor of 2500, plus four draws of 0 to 1000 in hundreds, plus 0 to 1000. Draws of 3,
        // 0, 10, 7 and 450 give 2500+300+0+1000+700+450 = 4950.
        int gold = 2500;
        // Four separate draws rather than one make middle totals more likely than the extremes.
        gold += RandomUtil.nextInt(11) * 100;
        gold += RandomUtil.nextInt(11) * 100;
        gold += RandomUtil.nextInt(11) * 100;
        gold += RandomUtil.nextInt(11) * 100;
        // A final draw of 0 to 1000 in single units, so the total need not be a multiple of 100.
        gold += RandomUtil.nextInt(1001);
        // Gold runs from 2500 to 7500, so halving in hard mode gives 1250 to 3750.
        s.setGold(c.isHardMode() ? gold / 2 : gold);
        int rand = (RandomUtil.nextInt((cargoSize / 3)) + 1);
        // Food uses the same one-third rule as the other roles.
        s.adjustCargo(c, "FOOD", rand);
        // flag now holds the snapshot space left after food, and the loop below spends it down.
        flag = cargoSize - rand;
        if ((RandomUtil.nextInt(flag) + 20) > flag) {
        }
        // up to two loads of treasure goods
        for (int i = 0; i < 2 && flag >= 0; i++) {
            // Each pass draws 0 to the space still unclaimed and subtracts it, so both loads
            // together stay within the snapshot space after food; with 20 left, a first draw of 12
            // leaves 0 to 8 for the second. A draw of 0 loads nothing but still uses one of the
            // two passes.
            rand = RandomUtil.nextInt(flag + 1);
            if (rand > 0) {
                // Each load picks one of four goods with equal chance, and both passes may pick
                // the same good.
                switch (RandomUtil.nextInt(4)) {
                    case 0:
                        s.adjustCargo(c, "SUGAR", rand);
                        break;
                    case 1:
                        s.adjustCargo(c, "SPICES", rand);
                        break;
                    case 2:
                        s.adjustCargo(c, "WEAPONS", rand);
                        break;
                    case 3:
                        s.adjustCargo(c, "GEMS", rand);
                        break;
                }
                flag -= rand;
            }
        }
        return s;
    }

    /**
     * Shared by warship, blockade and hunter ships: a gunner-heavy specialist roll, full crew,
     * little gold, and cargo limited to food and one supply load.
     */
    private static Ship configureWarship(GameController c, Ship s, Empire owner) {
        int cargoSize = s.getFreeCargo(c);
        // The 25% chance matches treasure and troop ships.
        int flag = RandomUtil.nextInt(100);
        // 25% chance. The gunner covers draws 4 to 9 through default, so 6 of 10 outcomes; the
        // sergeant gets 3 and the pilot 1.
        if (flag < 25) {
            switch (RandomUtil.nextInt(10)) {
                case 0:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
                case 1:
                case 2:
                case 3:
                    PersonType sergeantType = c.findPersonType("CREW_SERGEANT");
                    s.addSpecialist(new PlayerPirate(sergeantType.createPerson(c, s.getId() + "_SERGEANT", owner)));
                    break;
                default:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
            }
        }
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // Gold runs from 50 to 149 before halving, so it is never 0, even when halved in hard
        // mode.
        flag = RandomUtil.nextInt(100) + 50;
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        // Warships carry more food than other roles: up to half the cargo instead of a third.
        int rand = (RandomUtil.nextInt((cargoSize / 2)) + 1);
        // With 30 free cargo the food is 1 to 15.
        s.adjustCargo(c, "FOOD", rand);
        // Supplies are a third of a draw over the remaining space, rounded down, so they can be 0.
        // A draw of 20 gives 6.
        rand = (RandomUtil.nextInt(cargoSize - rand + 1) / 3);
        // supplies
        switch (RandomUtil.nextInt(3)) {
            // Rum, weapons or food, each 1 in 3, all in the amount drawn above.
            case 0:
                s.adjustCargo(c, "RUM", rand);
                break;
            case 1:
                s.adjustCargo(c, "WEAPONS", rand);
                break;
            case 2:
                // Case 2 loads a second batch of food on top of the first.
                s.adjustCargo(c, "FOOD", rand);
                break;
        }
        return s;
    }

    /**
     * Troop ships use the warship setup with the gunner and sergeant odds swapped; gold, food and
     * supplies follow the same formulas.
     */
    private static Ship configureTroops(GameController c, Ship s, Empire owner) {
        int cargoSize = s.getFreeCargo(c);
        int flag = RandomUtil.nextInt(100);
        if (flag < 25) {
            // The mirror of the warship roll: here the sergeant is the default with 6 of 10
            // outcomes and the gunner gets 3.
            switch (RandomUtil.nextInt(10)) {
                case 0:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
                case 1:
                case 2:
                case 3:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
                default:
                    PersonType sergeantType = c.findPersonType("CREW_SERGEANT");
                    s.addSpecialist(new PlayerPirate(sergeantType.createPerson(c, s.getId() + "_SERGEANT", owner)));
                    break;
            }
        }
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // Gold runs from 50 to 149 before halving, as for warships.
        flag = RandomUtil.nextInt(100) + 50;
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        int rand = (RandomUtil.nextInt((cargoSize / 2)) + 1);
        s.adjustCargo(c, "FOOD", rand);
        // A third of a draw over the space left after food, rounded down; a draw of 2 gives 0.
        rand = (RandomUtil.nextInt(cargoSize - rand + 1) / 3);
        // supplies
        switch (RandomUtil.nextInt(3)) {
            // Same three supplies as warships, each 1 in 3.
            case 0:
                s.adjustCargo(c, "RUM", rand);
                break;
            case 1:
                s.adjustCargo(c, "WEAPONS", rand);
                break;
            case 2:
                s.adjustCargo(c, "FOOD", rand);
                break;
        }
        return s;
    }

    /**
     * Mission ships combine the immigrant gold formula with the two-load cargo loop of treasure
     * ships, drawing from eight trade goods.
     */
    private static Ship configureMission(GameController c, Ship s, Empire owner) {
        // CREWCONFIG
        int cargoSize = s.getFreeCargo(c);
        int flag = RandomUtil.nextInt(100);
        if (flag < 10) {
            // Seven specialists, each equally likely, with a 10% overall chance.
            switch (RandomUtil.nextInt(7)) {
                case 0:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
                case 1:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
                case 2:
                    PersonType cookType = c.findPersonType("CREW_COOK");
                    s.addSpecialist(new PlayerPirate(cookType.createPerson(c, s.getId() + "_COOK", owner)));
                    break;
                case 3:
                    PersonType carpenterType = c.findPersonType("CREW_CARPENTER");
                    s.addSpecialist(new PlayerPirate(carpenterType.createPerson(c, s.getId() + "_CARPENTER", owner)));
                    break;
                case 4:
                    PersonType riggerType = c.findPersonType("CREW_RIGGER");
                    s.addSpecialist(new PlayerPirate(riggerType.createPerson(c, s.getId() + "_RIGGER", owner)));
                    break;
                case 5:
                    PersonType sailmakerType = c.findPersonType("CREW_SAILMAKER");
                    s.addSpecialist(new PlayerPirate(sailmakerType.createPerson(c, s.getId() + "_SAILMAKER", owner)));
                    break;
                case 6:
                    PersonType sergeantType = c.findPersonType("CREW_SERGEANT");
                    s.addSpecialist(new PlayerPirate(sergeantType.createPerson(c, s.getId() + "_SERGEANT", owner)));
                    break;
            }
        }
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // Gold runs from 300 to 1099 before halving, as for immigrant ships.
        flag = RandomUtil.nextInt(8) * 100 + 300 + RandomUtil.nextInt(100);
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        // Food is 1 to a third of the snapshot, rounded down.
        int rand = (RandomUtil.nextInt((cargoSize / 3)) + 1);
        s.adjustCargo(c, "FOOD", rand);
        // flag now holds the snapshot space after food; the loop below spends it across two loads,
        // as in configureTreasure.
        flag = cargoSize - rand;
        if ((RandomUtil.nextInt(flag) + 20) > flag) {
        }
        // up to two loads of trade goods
        for (int i = 0; i < 2 && flag >= 0; i++) {
            // Each pass draws 0 to the unclaimed space; with 15 left, a first draw of 15 leaves
            // only a draw of 0 for the second.
            rand = RandomUtil.nextInt(flag + 1);
            if (rand > 0) {
                // Eight goods, each 1 in 8; gems are not in this list.
                switch (RandomUtil.nextInt(8)) {
                    case 0:
                        s.adjustCargo(c, "SUGAR", rand);
                        break;
                    case 1:
                        s.adjustCargo(c, "SPICES", rand);
                        break;
                    case 2:
                        s.adjustCargo(c, "LUMBER", rand);
                        break;
                    case 3:
                        s.adjustCargo(c, "COTTON", rand);
                        break;
                    case 4:
                        s.adjustCargo(c, "RUM", rand);
                        break;
                    case 5:
                        s.adjustCargo(c, "PAPER", rand);
                        break;
                    case 6:
                        s.adjustCargo(c, "CLOTHING", rand);
                        break;
                    case 7:
                        s.adjustCargo(c, "WEAPONS", rand);
                        break;
                }
                flag -= rand;
            }
        }
        return s;
    }

    /**
     * Natives get no specialist, a full crew, under 100 gold and food only. There is no owner
     * parameter because nothing here creates a person.
     */
    private static Ship configureNative(GameController c, Ship s) {
        // Read only to size the food; nothing else is loaded.
        int cargoSize = s.getFreeCargo(c);
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // Gold runs from 0 to 99, so halving in hard mode gives 0 to 49.
        int flag = RandomUtil.nextInt(100);
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        // Food is 1 to a third of the snapshot; with 9 free cargo that is 1 to 3.
        int rand = (RandomUtil.nextInt((cargoSize / 3)) + 1);
        // The only cargo native ships carry.
        s.adjustCargo(c, "FOOD", rand);
        return s;
    }

    /**
     * Pirate ships use the same 10% specialist roll as mission ships, a full crew, gold up to 999,
     * and a trade load that is skipped about half the time.
     */
    private static Ship configurePirate(GameController c, Ship s, Empire owner) {
        // CREWCONFIG
        int cargoSize = s.getFreeCargo(c);
        int flag = RandomUtil.nextInt(100);
        // The roll gives each of seven specialists an equal share of the 10% chance.
        if (flag < 10) {
            switch (RandomUtil.nextInt(7)) {
                case 0:
                    PersonType pilotType = c.findPersonType("CREW_PILOT");
                    s.addSpecialist(new PlayerPirate(pilotType.createPerson(c, s.getId() + "_PILOT", owner)));
                    break;
                case 1:
                    PersonType gunnerType = c.findPersonType("CREW_GUNNER");
                    s.addSpecialist(new PlayerPirate(gunnerType.createPerson(c, s.getId() + "_GUNNER", owner)));
                    break;
                case 2:
                    PersonType cookType = c.findPersonType("CREW_COOK");
                    s.addSpecialist(new PlayerPirate(cookType.createPerson(c, s.getId() + "_COOK", owner)));
                    break;
                case 3:
                    PersonType carpenterType = c.findPersonType("CREW_CARPENTER");
                    s.addSpecialist(new PlayerPirate(carpenterType.createPerson(c, s.getId() + "_CARPENTER", owner)));
                    break;
                case 4:
                    PersonType riggerType = c.findPersonType("CREW_RIGGER");
                    s.addSpecialist(new PlayerPirate(riggerType.createPerson(c, s.getId() + "_RIGGER", owner)));
                    break;
                case 5:
                    PersonType sailmakerType = c.findPersonType("CREW_SAILMAKER");
                    s.addSpecialist(new PlayerPirate(sailmakerType.createPerson(c, s.getId() + "_SAILMAKER", owner)));
                    break;
                case 6:
                    PersonType sergeantType = c.findPersonType("CREW_SERGEANT");
                    s.addSpecialist(new PlayerPirate(sergeantType.createPerson(c, s.getId() + "_SERGEANT", owner)));
                    break;
            }
        }
        // CREWCONFIG
        s.setCrew(s.getMaxCrew());
        // Gold is 0 to 999 in hundreds plus a remainder. Draws of 6 and 15 give 615.
        flag = RandomUtil.nextInt(10) * 100 + RandomUtil.nextInt(100);
        // Halved in hard mode, 615 becomes 307.
        s.setGold(c.isHardMode() ? flag / 2 : flag);
        int foodQuantity = (RandomUtil.nextInt((cargoSize / 3)) + 1);
        // Food uses the one-third rule; with 30 free cargo that is 1 to 10, which leaves 20 to 29
        // for the draw below.
        s.adjustCargo(c, "FOOD", foodQuantity);
        // flag is the snapshot space left after food and feeds the shifted draw below.
        flag = cargoSize - foodQuantity;
        // The draw is shifted down by half the remaining space, so roughly half the time the
        // result is zero or negative and no trade goods are loaded. With 20 left, only draws 11 to
        // 19 load goods, giving 1 to 9.
        flag = RandomUtil.nextInt(flag) - (flag / 2);
        // Zero or negative results skip loading altogether, so the good switch is not even drawn.
        if (flag > 0) {
            // trade goods
            switch (RandomUtil.nextInt(9)) {
                // Nine goods, each 1 in 9, the widest list of any role.
                case 0:
                    s.adjustCargo(c, "SUGAR", flag);
                    break;
                case 1:
                    s.adjustCargo(c, "SPICES", flag);
                    break;
                case 2:
                    s.adjustCargo(c, "LUMBER", flag);
                    break;
                case 3:
                    s.adjustCargo(c, "COTTON", flag);
                    break;
                case 4:
                    s.adjustCargo(c, "RUM", flag);
                    break;
                case 5:
                    s.adjustCargo(c, "PAPER", flag);
                    break;
                case 6:
                    s.adjustCargo(c, "CLOTHING", flag);
                    break;
                case 7:
                    s.adjustCargo(c, "WEAPONS", flag);
                    break;
                case 8:
                    s.adjustCargo(c, "GEMS", flag);
                    break;
            }
        }
        return s;
    }
}
