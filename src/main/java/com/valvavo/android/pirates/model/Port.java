/*
 * Holds the state of one port that the captain is docked at: the governor, merchant, shipyard and
 * tavern offers, plus prices and stock worked out from the captain, the region, its empire and its
 * governor. The package-private constructor rolls a fresh port from the campaign's catalogs with
 * RandomUtil. The public constructor rolls nothing and leaves the offers empty; the set and add
 * methods fill them, and their arguments match the attributes writeXml writes. The busy flag is
 * raised by every governor action and by the three reset methods, and while it is set the governor
 * offers nothing more. Most buy and sell methods move gold on the player's ship, and several
 * advance the campaign by one day.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;
import android.content.res.Resources;

import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.RpgStory;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * represents the states of a particular port
 */

public class Port {
    /**
     * Set true by buyLetter, acceptPromotion, bribe, purchasePort and the reset methods. While it
     * is true, getGovernorText shows only the busy line and every governor can-check returns
     * false.
     */
    private boolean busy = false;
    private RpgStory governorStory = null;
    /**
     * Price of a letter for this empire. A value of 0 means no letter is on sale, and canBuyLetter
     * treats it as unavailable.
     */
    private int letterPrice = 0;
    /**
     * Gold the crew still expects as its share. updateSharePlunder sets it, reduceSharePlunder
     * lowers it with a floor of 0, and any value of 0 or below counts as empty in hasShareEmpty
     * and the tavern text.
     */
    private int sharePlunder = 0;
    private RpgStory merchantStory = null;
    /**
     * The offer lists are rolled by the constructor or filled by the add methods. getTradeGoods
     * and getPersonItems return these same list objects, not copies.
     */
    private Vector<TradeGood> tradeGoods = new Vector<>();
    private Vector<Item> personItems = new Vector<>();
    private Vector<ShipHull> hulls = new Vector<>();
    /**
     * Browsing cursor into hulls for the shipyard. prevHull and nextHull move it and wrap it at
     * both ends, and createShip reads it.
     */
    private int hullIndex = 0;
    private Vector<ShipItem> shipItems = new Vector<>();
    /**
     * Browsing cursor into shipItems. getCurrentImprovement resets it to 0 whenever removals leave
     * it at or past the end of the list.
     */
    private int shipItemIndex = 0;
    /**
     * Cannons in the shipyard's stock. Buying from the port lowers it and selling to the port
     * raises it.
     */
    private int cannons = 0;
    /**
     * Rumors left to buy. Each getRumor call uses one, and hasRumors needs at least one.
     */
    private int rumors = 0;
    /**
     * Ordinary recruits for hire. sailors is the part of them counted as trained sailors, and
     * recruit hires sailors first.
     */
    private int recruits = 0;
    private int sailors = 0;
    private RpgStory tavernStory = null;
    private GameController campaign = null;
    /**
     * The captain is taken from the campaign once, at construction. Every later price and check
     * reads this same captain and their current ship.
     */
    private PlayerPirate player;
    private Region location;

    /**
     * Constructor for ports
     *
     * @param campaign   the game campaign
     * @param rumorCap   the maximum number of rumors
     * @param goods      the list of available trade goods
     * @param items      the list of available items
     * @param hulls      the list of available ship hulls
     * @param shipItems  the list of available ship items
     */
    Port(final GameController campaign, final int rumorCap, final Vector<Commodity> goods, final Vector<Item> items,
         final Vector<ShipHull> hulls, final Vector<ShipItem> shipItems) {
        // Refuses a null campaign at once, because every later step reads the captain through it.
        if (campaign == null) {
            throw new IllegalArgumentException("null object passed for Campaign");
        }
        this.campaign = campaign;
        player = campaign.getCaptain();
        // The rolling constructor always uses the captain's current region. Unlike the public
        // constructor, it takes no region argument.
        location = campaign.getCaptain().getRegion();
        Empire empire = location.getEmpire();

        // A region with no owning empire cannot host a port. Prices, stock and recruits below all
        // depend on the owning empire.
        if (empire == null) {
            throw new IllegalArgumentException("port instantiated with location having null owner");
        }

        busy = false;
        governorStory = null;
        PlayerPirate governor = location.getGovernor();
        if (!empire.hasLetter()) {
            // nextInt(10) gives 0..9. Times 1000 over 20, that adds 0 to 450 in steps of 50; for
            // example, a draw of 7 gives 7000/20 = 350 and a price of 1350. If the empire already
            // holds a letter, the price stays 0 and nothing is on sale.
            letterPrice = (RandomUtil.nextInt(10) * 1000 / 20) + 1000; // $1000-$1450
        }
        if (governor != null) {
            if (governor.isHappy()) {
                // A happy governor halves the price, for example 1350 becomes 675. A price of 0
                // stays 0.
                letterPrice /= 2;
            }
        }

        merchantStory = null;
        tavernStory = null;
        // Generate governor information
        if (RandomUtil.nextInt(100) < 30) {
            // There is a 30% chance of a governor story. Only when that roll fails does a captain
            // holding treasure get a gift story instead.
            governorStory = campaign.pickGovernorStory();
        } else if (player.hasTreasure()) {
            governorStory = campaign.pickGovernorGiftStory();
        }

        // Generate Trade Goods
        tradeGoods.clear();
        for (Commodity good : goods) {
            // Each commodity's stock depends on three things: the captain's bargaining level minus
            // the local merchant's, whether the empire's threat level is above 1, and whether the
            // ship has the skill COOKING_1.
            this.tradeGoods.add(good.getStock(location,
                    player.computeSkillLevel(this.campaign, "BARGAINING") - location.getMerchant(this.campaign).computeSkillLevel(this.campaign, "BARGAINING"),
                    (empire.getThreatLevel() > 1),
                    player.getShip().hasSkill("COOKING_1")));
        }

        // check for chance to get items
        personItems.clear();
        // Person items are kept by rarity. UNIVERSAL items are always kept, COMMON at 45 of 100
        // draws, RARE at 15, VERY_RARE at 3, and any other rarity never.
        for (Item item : items) {
            switch (item.getRarity()) {
                case UNIVERSAL:
                    personItems.add(item);
                    break;
                case COMMON:
                    if (RandomUtil.nextInt(100) < 45) {
                        personItems.add(item);
                    }
                    break;
                case RARE:
                    if (RandomUtil.nextInt(100) < 15) {
                        personItems.add(item);
                    }
                    break;
                case VERY_RARE:
                    if (RandomUtil.nextInt(100) < 3) {
                        personItems.add(item);
                    }
                    break;
                default:
                    break;
            }
        }

        // Populate Merchant
        if (RandomUtil.nextInt(100) < 30) {
            // There is a 30% chance the merchant has a story; the PI override below can clear it
            // again.
            merchantStory = campaign.pickMerchantStory();
        }

        // Populate Shipyard
        this.hulls.clear();
        // Hulls use the same chances as person items, except UNIVERSAL at 90%. Each hull must also
        // have a level no higher than the region value and be one the empire has. The random test
        // comes first, so a draw is used for every hull even when the other tests fail.
        for (ShipHull hull : hulls) {
            switch (hull.getRarity()) {
                case UNIVERSAL:
                    if ((RandomUtil.nextInt(100) < 90) && (hull.getLevel() <= location.getValue()) && empire.hasHull(hull)) {
                        this.hulls.add(hull);
                    }
                    break;
                case COMMON:
                    if ((RandomUtil.nextInt(100) < 45) && (hull.getLevel() <= location.getValue()) && empire.hasHull(hull)) {
                        this.hulls.add(hull);
                    }
                    break;
                case RARE:
                    if ((RandomUtil.nextInt(100) < 15) && (hull.getLevel() <= location.getValue()) && empire.hasHull(hull)) {
                        this.hulls.add(hull);
                    }
                    break;
                case VERY_RARE:
                    if ((RandomUtil.nextInt(100) < 3) && (hull.getLevel() <= location.getValue()) && empire.hasHull(hull)) {
                        this.hulls.add(hull);
                    }
                    break;
                default:
                    break;
            }
        }
        this.shipItems.clear();
        // Ship improvements are only offered when the captain has a ship. Each item is then tested
        // against that ship.
        Ship ship = player.getShip();
        if (ship != null) {
            for (ShipItem shipItem : shipItems) {
                // Items whose id the ship already has as a module attribute are skipped. Every
                // item offered must also pass hasModuleWith, the same test that
                // removeUnavailableShipItems applies later.
                if (!ship.hasModuleAttr(shipItem.getId())) {
                    switch (shipItem.getFrequency()) {
                        case UNIVERSAL:
                            if (ship.hasModuleWith(shipItem)) {
                                this.shipItems.add(shipItem);
                            }
                            break;
                        case COMMON:
                            if ((RandomUtil.nextInt(100) < 45) && ship.hasModuleWith(shipItem)) {
                                this.shipItems.add(shipItem);
                            }
                            break;
                        case RARE:
                            if ((RandomUtil.nextInt(100) < 15) && ship.hasModuleWith(shipItem)) {
                                this.shipItems.add(shipItem);
                            }
                            break;
                        case VERY_RARE:
                            if ((RandomUtil.nextInt(100) < 3) && ship.hasModuleWith(shipItem)) {
                                this.shipItems.add(shipItem);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The shipyard stocks 0 to twice the region value minus one. For example, a region value
        // of 3 gives nextInt(6), so 0..5 cannons.
        cannons = RandomUtil.nextInt(location.getValue() * 2);


        // Populate Tavern Rumors
        rumors = (player.rollSkillAgainst(this.campaign, "PERCEPTION", 0) / 10) + 1;
        if (rumors > 5) {
            rumors = 5;
        }
        if (rumors < -5) {
            rumors = 0;
        } else if (rumors < 1) {
            rumors = 1;
        }
        if (rumors > rumorCap) {
            rumors = rumorCap;
        }

        // Populate Tavern Recruits
        recruits = 0;
        // The recruit pool base starts at the region value. It rises by 1 for any rank above 0, by
        // 1 more from rank 5, by 2 more from rank 6, and by 1 for a happy governor. An unhappy
        // governor lowers it by 3.
        int poolBase = location.getValue();

        if (empire.getRank() > 0) {
            poolBase++;
        }
        if (empire.getRank() >= 5) {
            poolBase++;
        }
        if (empire.getRank() >= 6) {
            poolBase += 2;
        }
        if (governor != null) {
            if (governor.isUnhappy()) {
                poolBase -= 3;
            }
            if (governor.isHappy()) {
                poolBase++;
            }
        }
        // Captains whose role has the SLAVE trait modifier get one more in the listed regions, and
        // one more in a PI port.
        if (player.getRole().hasTraitModifier("SLAVE")) {
            if (location.matchesId("LA_HAB") || location.matchesId("PO_ROY") || location.matchesId("PE_GOA") || location.matchesId("ST_DOM") || location.matchesId("SA_JUA") || location.matchesId("ST_THO") || location.matchesId("ST_MAR") || location.matchesId("GUADEL") || location.matchesId("CURACA") || location.matchesId("MARTIN") || location.matchesId("BARBAD") || location.matchesId("TRINID")) {
                poolBase++;
            }
            if (empire.matchesId("PI")) {
                poolBase++;
            }
        }
        // Ports of the PI empire add 5 more, whatever the captain's role.
        if (empire.matchesId("PI")) {
            poolBase += 5;
        }
        // The pool is the base times a multiplier of 1..5, and each pool entry adds 2..8 recruits.
        // For example, base 4 and multiplier 3 give 12 draws, so 24 to 96 recruits. A base of 0 or
        // below makes no draws and leaves recruits at 0.
        int pool = ((RandomUtil.nextInt(5) + 1) * poolBase);
        for (int i = 0; i < pool; i++) {
            recruits += RandomUtil.nextInt(7) + 2;
        }
        // sailorPercent starts at 10..40. A happy governor adds 10, and an unhappy one divides the
        // value by 3, so 25 becomes 8.
        int sailorPercent = RandomUtil.nextInt(31) + 10;
        if (governor != null) {
            if (governor.isHappy()) {
                sailorPercent += 10;
            }
            if (governor.isUnhappy()) {
                sailorPercent /= 3;
            }
        }
        // BUCCANEER-trait captains get one extra 2..8 draw in the three listed regions. It is
        // added before sailors are computed, so it raises the sailor count too.
        if (player.getRole().hasTraitModifier("BUCCANEER") && (location.matchesId("PE_GOA") || location.matchesId("ST_DOM") || location.matchesId("TORTUG"))) {
            recruits += RandomUtil.nextInt(7) + 2;
        }
        // Sailors are that percentage of all recruits, using integer division; for example, 30% of
        // 50 recruits gives 15. They are computed before the threat cut below, so that cut does
        // not shrink them.
        sailors = (sailorPercent * recruits / 100);
        if (RandomUtil.nextInt(100) < 40) {
            tavernStory = campaign.pickTroubleStory();
        }
        // When the threat level is above 1, recruits are quartered, for example 50 becomes 12.
        // Sailors keep the figure taken from the uncut count.
        if (empire.getThreatLevel() > 1) {
            recruits /= 4;
        }
        // PI ports lose the letter, the merchant story, the shipyard cannons and the tavern story,
        // overriding whatever was rolled above.
        if (empire.matchesId("PI")) {
            letterPrice = 0;
            merchantStory = null;
            cannons = 0;
            tavernStory = null;
        }
        // Runs last, after tradeGoods is filled, because it passes this port to getPriceIn to
        // price the cargo.
        updateSharePlunder();
    }

    /**
     * Default constructor
     *
     * @param campaign the game campaign
     * @param location the region for this port
     */
    public Port(final GameController campaign, final Region location) {
        // Builds a port for a given region with empty offers, zero prices and no stories. The set
        // and add methods are expected to fill it.
        if (campaign == null) {
            throw new IllegalArgumentException("null object passed for Campaign");
        }
        if (location == null) {
            throw new IllegalArgumentException("null object passed for location");
        }
        this.campaign = campaign;
        this.location = location;
        player = campaign.getCaptain();
        updateSharePlunder();
    }

    /**
     * Recalculates the sailors' share of the plunder
     */
    public void updateSharePlunder() {
        // Half of the ship's gold plus its cargo price here, using integer division. For example,
        // 301 gold and 200 cargo give 250. The captain must have a ship.
        sharePlunder = (player.getShip().getGold() + player.getShip().getPriceIn(this)) / 2;
    }

    /**
     * write out the port data to XML
     *
     * @param s        the serializer
     * @param timer    the number of days that has passed
     * @throws IOException if writing fails
     */
    public void writeXml(XmlSerializer s, int timer) throws IOException {
        // Writes one Port element whose children come in this order: PortGovernor, PortFinance,
        // PortMerchant, PortShipyard, PortTavern. Story ids are written only when a story is set,
        // and goods and items write themselves. busy, hullIndex and shipItemIndex are not written.
        s.startTag(null, "Port");
        if (location != null) {
            s.attribute(null, "id", location.getId());
        }
        s.attribute(null, "timer", Integer.toString(timer));
        s.startTag(null, "PortGovernor");
        if (governorStory != null) {
            s.attribute(null, "story", governorStory.getId());
        }
        s.attribute(null, "letter", Integer.toString(letterPrice));
        s.endTag(null, "PortGovernor");
        s.startTag(null, "PortFinance");
        s.attribute(null, "sharePlunder", Integer.toString(sharePlunder));
        s.endTag(null, "PortFinance");
        s.startTag(null, "PortMerchant");
        if (merchantStory != null) {
            s.attribute(null, "story", merchantStory.getId());
        }
        for (TradeGood tradeGood : tradeGoods) {
            tradeGood.writeXml(s, "PortTradeGood");
        }
        for (Item item : personItems) {
            item.writeXml(s, "PortPersonItem", false, false);
        }
        s.endTag(null, "PortMerchant");
        s.startTag(null, "PortShipyard");
        s.attribute(null, "cannons", Integer.toString(cannons));
        for (ShipHull hull : hulls) {
            s.startTag(null, "PortHull");
            s.attribute(null, "id", hull.getId());
            s.endTag(null, "PortHull");
        }
        for (ShipItem shipItem : shipItems) {
            s.startTag(null, "PortShipItem");
            s.attribute(null, "id", shipItem.getId());
            s.endTag(null, "PortShipItem");
        }
        s.endTag(null, "PortShipyard");
        s.startTag(null, "PortTavern");
        if (tavernStory != null) {
            s.attribute(null, "story", tavernStory.getId());
        }
        s.attribute(null, "rumors", Integer.toString(rumors));
        s.attribute(null, "recruits", Integer.toString(recruits));
        s.attribute(null, "sailors", Integer.toString(sailors));
        s.endTag(null, "PortTavern");
        s.endTag(null, "Port");
    }

    /**
     * @param type the type of text
     * @return the text
     */
    public String getGovernorText(final int type) {
        // While busy, only type 0 gives text, the busy notice; every other type returns an empty
        // string. Otherwise the region builds the text from the letter price and the empire's
        // threat score.
        if (busy) {
            if (type == 0) {
                return GameApplication.getInstance().getString(StringIds.governor_busy);
            }
            return "";
        }
        return location.getGovernorText(campaign, type, letterPrice, location.getEmpire().getThreatScore());
    }

    /**
     * @return true if enough money
     */
    public boolean canBuyLetter() {
        boolean ret = false;

        if (!busy) {
            Empire empire = location.getEmpire();
            Ship ship = player.getShip();
            // All five must hold: the empire is at war, the price is nonzero, there is no letter
            // yet, there is enough gold, and the threat level is 0 or below.
            if (empire.isAtWar() && (letterPrice != 0) && !empire.hasLetter() && (ship.getGold() >= letterPrice) && empire.getThreatLevel() <= 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * @return true if can bribe
     */
    public boolean canBribe() {
        boolean r = false;

        if (!busy) {
            if (location.getEmpire() != null && !location.getEmpire().matchesId("PI")) {
                PlayerPirate gov = location.getGovernor();
                // As in Region.getGovernorText: a miserable governor refuses the amnesty, which is
                // priced at the empire's threat score.
                if (gov != null && !gov.isMiserable()) {
                    // The bribe costs the empire's threat score, and it is offered only while the
                    // threat level is above 0. PI ports never allow it.
                    if (player.getShip().getGold() >= location.getEmpire().getThreatScore()) {
                        if (location.getEmpire().getThreatLevel() > 0) {
                            r = true;
                        }
                    }
                }
            }
        }
        return r;
    }

    /**
     * @return true if able to purchase the port
     */
    public boolean canPurchase() {
        // busy is tested first, so a busy port never reaches the empire checks. PI ports can never
        // be bought.
        return (!busy && !location.getEmpire().matchesId("PI") && (player.getShip().getGold() >= location.getEmpire().getPortPrice()) && location.getEmpire().isForSale());
    }

    /**
     * @param controller the game controller
     */
    public void buyLetter(GameController controller) {
        // Checks canBuyLetter again, so a direct call cannot buy twice or without gold. Raising
        // busy then blocks every other governor action.
        if (canBuyLetter()) {
            busy = true;
            Empire empire = location.getEmpire();
            // The price is paid before letterPrice is zeroed, since that field holds the price.
            player.getShip().addGold(-letterPrice);
            empire.setLetter(true);
            letterPrice = 0;
            // Buying the letter uses up one day.
            controller.advanceDays(1);
        }
    }

    /**
     * @return true when the governor offers a promotion that the player can accept now
     */
    public boolean canAcceptPromotion() {
        return !busy && location.getEmpire().canAdvanceRank();
    }

    /**
     * Accepts the promotion that the governor offers.
     *
     * @param controller the game controller
     */
    public void acceptPromotion(GameController controller) {
        if (canAcceptPromotion()) {
            busy = true;
            Empire empire = location.getEmpire();
            // Promotes before building the message, so getRankName is read after the promotion.
            empire.promote();
            controller.showMessage(GameApplication.getInstance().getString(StringIds.governor_promoted, empire.getRankName(), empire.getName()));
            controller.advanceDays(1);
        }
    }

    /**
     * bribe
     *
     * @param controller the game controller
     */
    public void bribe(GameController controller) {
        if (canBribe()) {
            busy = true;
            // The payment reads the threat score before setThreat(0) runs.
            player.getShip().addGold(-location.getEmpire().getThreatScore());
            location.getEmpire().setThreat(0);
            controller.advanceDays(1);
        }
    }

    /**
     * @return the text summary of the purchase
     */
    public String purchasePort() {
        // Has no check of its own; gold is taken whatever canPurchase would say. The day passes
        // first, and the price is read before transferToPlayer runs.
        busy = true;
        campaign.advanceDays(1);
        player.getShip().addGold(-location.getEmpire().getPortPrice());
        location.getEmpire().transferToPlayer();
        return location.getEmpire().getPurchaseText();
    }

    /**
     * @return the status of the player's wealth
     */
    public String getWealthText() {
        // The format takes the captain's wealth and the campaign's current loan amount, both as
        // strings.
        Object[] fmt = new Object[]{Integer.toString(player.getWealth()),
                Integer.toString(campaign.getLoanAmount())};
        return GameApplication.getInstance().getString(StringIds.bank_wealth, fmt);
    }

    /**
     * @return the status of the player's assets
     */
    public String getAssetsText() {
        int cargoValue = 0;
        int value = 0;
        int gold = 0;

        if (player.getShip() != null) {
            gold = player.getShip().getGold();
            value = player.getShip().getValue();
            cargoValue = player.getShip().getPriceIn(this);
        }
        // The total of gold, ship value and cargo is scaled by the campaign's share rate and
        // truncated, then cut by one percent per specialist slot. For example, a total of 10000 at
        // rate 0.2 gives 2000, and 5 slots leave 2000*95/100 = 1900.
        int crewShare = (int) ((gold + value + cargoValue) * campaign.getShareRate());
        crewShare *= (100 - player.getShip().getSpecialistSlots());
        crewShare /= 100;
        Object[] fmt = new Object[]{Integer.toString(value),
                Integer.toString(cargoValue),
                Integer.toString(gold),
                Integer.toString(cargoValue + value + gold),
                Integer.toString(crewShare)};
        return GameApplication.getInstance().getString(StringIds.bank_assets, fmt);
    }

    /**
     * @return the campaign's loan text
     */
    public String getLoanText() {
        return campaign.getLoanText();
    }

    /**
     * @return the list of trade goods to buy/sell
     */
    public Vector<TradeGood> getTradeGoods() {
        // Returns the live list, so changes made by callers change this port's stock and what
        // writeXml saves.
        return tradeGoods;
    }

    /**
     * @return the items that can be bought
     */
    public Vector<Item> getPersonItems() {
        return personItems;
    }

    /**
     * @return the name of the tavern
     */
    public String getName() {
        return location.getTavernName();
    }

    /**
     * @return the tavern intro text
     */
    public String getTavernIntro() {
        // The rum price shown is the cost of the rum still missing, as getRumPrice works it out.
        Object[] fmt = new Object[]{location.getName(),
                Integer.toString(recruits),
                Integer.toString(this.getRumPrice())};

        String s = GameApplication.getInstance().getString(StringIds.tavern_intro, fmt) + " ";
        if (this.hasRumors()) {
            return s + GameApplication.getInstance().getString(StringIds.tavern_rumors);
        } else {
            return s + GameApplication.getInstance().getString(StringIds.tavern_norumors);
        }
    }

    /**
     * @return whether there is a merchant story whose cargo fits on the player's ship
     */
    public boolean canAffordMerchant() {
        // The merchant story's weight must fit in the ship's free cargo as the campaign measures
        // it.
        return (merchantStory != null && merchantStory.getWeight() <= player.getShip().getFreeCargo(campaign));
    }

    public boolean hasRumors() {
        // Needs at least one rumor left and more than 1 gold on the ship; getRumor charges 1 gold
        // each.
        return (rumors > 0) && (player.getShip().getGold() > 1);
    }

    /**
     * @return the text describing the status in the tavern
     */
    public String getTavernStatusText() {
        String statusText;

        Object[] fmt = new Object[]{location.getName(),
                Integer.toString(this.getRumPrice())};

        Ship ship = player.getShip();

        // Morale bands: 75 and up is happy, 45 to 74 is normal, and below 45 is unhappy.
        if (ship.getMorale() >= 75) {
            statusText = GameApplication.getInstance().getString(StringIds.tavern_crewhappy, fmt);
        } else if (ship.getMorale() >= 45) {
            statusText = GameApplication.getInstance().getString(StringIds.tavern_crewnormal, fmt);
        } else {
            statusText = GameApplication.getInstance().getString(StringIds.tavern_crewunhappy, fmt);
        }
        // Rum is only mentioned below 80 morale. A price of 0 means free rum, a price of 100000000
        // means none for sale, and any other price that cannot be paid gives the too-costly line.
        if (ship.getMorale() < 80) {
            statusText += " ";
            if (this.canAffordRum()) {
                if (this.getRumPrice() == 0) {
                    statusText += GameApplication.getInstance().getString(StringIds.tavern_rumfree);
                } else {
                    statusText += GameApplication.getInstance().getString(StringIds.tavern_rumcost, fmt);
                }
            } else {
                if (this.getRumPrice() == 100000000) {
                    statusText += GameApplication.getInstance().getString(StringIds.tavern_norumavailable, fmt);
                } else {
                    statusText += GameApplication.getInstance().getString(StringIds.tavern_norumcost, fmt);
                }
            }
        }
        statusText += " ";
        // This is 0 or negative when the ship is full.
        int crewNeeded = ship.getMaxCrew() - ship.getCrew();
        Object[] fmt3 = new Object[]{location.getName(),
                Integer.toString(recruits),
                Integer.toString(sailors),
                Integer.toString(crewNeeded),
                Integer.toString(this.getRumPrice())};

        // If recruits exist and crew is needed but the ship cannot recruit, none of these branches
        // adds any text.
        if (canRecruit()) {
            statusText += GameApplication.getInstance().getString(StringIds.tavern_availableneeded, fmt3);
        } else if (recruits > 0 && crewNeeded <= 0) {
            statusText += GameApplication.getInstance().getString(StringIds.tavern_availablenotneeded, fmt3);
        } else if (recruits <= 0) {
            if (crewNeeded > 0) {
                statusText += GameApplication.getInstance().getString(StringIds.tavern_notavailableneeded, fmt3);
            } else {
                statusText += GameApplication.getInstance().getString(StringIds.tavern_notavailablenotneeded, fmt3);
            }
        }

        // A share of 0 or below gives the content line; otherwise the amount still owed goes into
        // the text.
        if (sharePlunder <= 0) {
            statusText += " ";
            statusText += GameApplication.getInstance().getString(StringIds.tavern_sharehappy);
        } else {
            Object[] fmt2 = new Object[]{Integer.toString(sharePlunder)};
            statusText += " ";
            statusText += GameApplication.getInstance().getString(StringIds.tavern_shareneed, fmt2);
        }
        return statusText;
    }

    /**
     * @return the text summary of the tavern situation
     */
    public String getTroubleText() {
        // The text depends only on whether a tavern story is set.
        if (this.hasTavernStory()) {
            return GameApplication.getInstance().getString(StringIds.tavern_trouble);
        } else {
            return GameApplication.getInstance().getString(StringIds.tavern_notrouble);
        }
    }

    /**
     * @return true if the player can afford to buy rum
     */
    public boolean canAffordRum() {
        // A price of 0 always passes. The 100000000 marker passes only if the ship holds at least
        // that much gold.
        int rumTotal = getRumPrice();
        return (player.getShip().getGold() >= rumTotal);
    }

    /**
     * @return true if there is something going on at the tavern
     */
    public boolean hasTavernStory() {
        return (tavernStory != null);
    }

    /**
     * @return true if there are crew available for recruitment
     */
    public boolean canRecruit() {
        Ship ship = player.getShip();
        return ((ship != null) && (recruits > 0) && (ship.canRecruit()));
    }

    // the price of the missing rum, taken from the first RUM trade good; 100000000 when it cannot be bought
    private int getRumPrice() {
        // One unit of rum per 50 crew, rounded up; for example, 120 crew need 3 and 0 crew need 0.
        int rumNeeded = (int) Math.ceil((double) player.getShip().getCrew() / 50);
        int rumAboard = player.getShip().getRumAmount();
        int cost = 0;
        // If more rum is aboard than needed, the cost stays 0. If aboard equals needed, required
        // is 0, and any RUM good with stock prices it at 0.
        if (rumAboard <= rumNeeded) {
            boolean found = false;
            int required = (rumNeeded - rumAboard);
            for (TradeGood good : tradeGoods) {
                if (good.hasTag("RUM")) {
                    // The first RUM-tagged good must hold strictly more than required. For
                    // example, required 2 at buy price 15 costs 30 with 5 in stock, but exactly 2
                    // in stock gives the marker.
                    if (good.getAmount() > required) {
                        found = true;
                        cost = good.getBuyPrice() * required;
                    }
                    break;
                }
            }
            if (!found) {
                cost = 100000000;
            }
        }
        return cost;
    }

    /* Buys the rum the crew needs and throws a party; returns the text describing the outcome. */
    public String throwParty() {
        int rumNeeded = (int) Math.ceil((double) player.getShip().getCrew() / 50);
        // consumeRum returns how many units were short, and the shortfall is then bought here.
        int rumShort = player.getShip().consumeRum(rumNeeded);
        if (rumShort > 0) {
            // Every RUM-tagged good in the list is reduced by the shortfall and charged for it.
            // Stock and gold are not checked here.
            for (TradeGood good : tradeGoods) {
                if (good.hasTag("RUM")) {
                    good.setAmount(good.getAmount() - rumShort);
                    player.getShip().addGold(-(good.getBuyPrice() * rumShort));
                }
            }
        }
        campaign.advanceDays(1);
        PlayerPirate gov = location.getGovernor();
        String partyText = null;
        Object[] fmt = new Object[]{location.getName()};
        // Two 0..5 draws give a sum of 0..10 that peaks at 5. Both extremes cost the governor 5
        // happiness. A sum of 7, such as 3 and 4, adds 4 to 8 morale. Every sum has a case, so
        // partyText is always set.
        switch (RandomUtil.nextInt(6) + RandomUtil.nextInt(6)) {
            case 0:
                if (gov != null) {
                    gov.adjustHappiness(-5);
                }
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party0, fmt);
                break;
            case 1:
                player.getShip().addMorale(1);
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party1, fmt);
                break;
            case 2:
            case 3:
                player.getShip().addMorale(2);
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party2, fmt);
                break;
            case 4:
            case 5:
            case 6:
                player.getShip().addMorale(RandomUtil.nextInt(5) + 3);
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party3, fmt);
                break;
            case 7:
            case 8:
                player.getShip().addMorale(RandomUtil.nextInt(5) + 4);
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party4, fmt);
                break;
            case 9:
                player.getShip().addMorale(RandomUtil.nextInt(5) + 5);
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party5, fmt);
                break;
            case 10:
                if (gov != null) {
                    gov.adjustHappiness(-5);
                }
                player.getShip().addMorale(10);
                partyText = GameApplication.getInstance().getString(StringIds.tavern_party6, fmt);
                break;
        }
        return partyText;
    }

    /**
     * @return the morale text of the player's ship
     */
    public String getMoraleText() {
        // Reads the ship through the campaign instead of through the stored captain.
        return campaign.getShip().getMoraleText();
    }

    /**
     * @param controller the game controller
     * @return the current, recent or past event
     */
    public String getRumor(GameController controller) {
        // Each call charges 1 gold and uses one rumor. With no last event, the rumors left drop to
        // 0 and the false-rumor text is returned instead.
        player.getShip().addGold(-1);
        GameEvent event = controller.getLastEvent();
        rumors--;
        String rumor;
        if (event == null) {
            rumors = 0;
            rumor = GameApplication.getInstance().getString(StringIds.tavern_falserumor);
        } else {
            // A real rumor marks the event known and gives its location text.
            event.markKnown();
            rumor = event.getLocationText();
        }
        return rumor;
    }

    /**
     * @return the recruit text
     */
    public String recruit() {
        String desc;
        // Sailors are hired first, at GameController.maxCrewRate; ordinary recruits are hired at
        // baseCrewRate only once no sailors are left. recruitCrew returns how many are left, so
        // the text reports before minus after: 15 before and 6 left reports 9. Each hire uses one
        // day.
        if (sailors > 0) {
            int sailorsBefore = sailors;
            sailors = player.getShip().recruitCrew(sailors, GameController.maxCrewRate, sharePlunder);
            campaign.advanceDays(1);
            Object[] fmt = new Object[]{Integer.toString(sailorsBefore - sailors)};
            desc = GameApplication.getInstance().getString(StringIds.tavern_recruitsailors, fmt);
        } else {
            int recruitsBefore = recruits;
            recruits = player.getShip().recruitCrew(recruits, GameController.baseCrewRate, sharePlunder);
            campaign.advanceDays(1);
            Object[] fmt = new Object[]{Integer.toString(recruitsBefore - recruits)};
            desc = GameApplication.getInstance().getString(StringIds.tavern_recruitgrunts, fmt);
        }
        return desc;
    }

    /**
     * @return the recruit text
     */
    public String getRecruitStatusText() {
        Ship ship = campaign.getShip();
        Object[] fmt1 = {Integer.toString(ship.getMaxCrew()),
                Integer.toString(ship.getCrew()),
                GameController.experienceText(ship.getCrewExperience()),
                GameController.moraleText(ship.getMorale())};
        String statusText = GameApplication.getInstance().getString(StringIds.tavern_recruitstatus, fmt1);
        // Sailors are listed together with recruits when any remain; otherwise the text shows
        // recruits alone, or the none-left line.
        if (sailors > 0) {
            Object[] fmt2 = new Object[]{Integer.toString(recruits),
                    Integer.toString(sailors)};
            statusText += " ";
            statusText += GameApplication.getInstance().getString(StringIds.tavern_recruitleft2, fmt2);
        } else if (recruits > 0) {
            Object[] fmt2 = new Object[]{Integer.toString(recruits)};
            statusText += " ";
            statusText += GameApplication.getInstance().getString(StringIds.tavern_recruitleft1, fmt2);
        } else {
            statusText += " ";
            statusText += GameApplication.getInstance().getString(StringIds.tavern_recruitleft0);
        }
        return statusText;
    }

    // shipwright
    public int getRepairPrice(int type) {
        // rate starts at 1.0 (0.8 + 0.2). It drops 0.1 at rank 2 and 0.1 more at rank 5, rises 0.5
        // for an unhappy governor, and drops 0.1 for a happy one.
        int rank = location.getEmpire().getRank();
        float rate = .8f;
        rate += .2f;
        if (rank >= 2) {
            rate -= .1f;
        }
        if (rank >= 5) {
            rate -= .1f;
        }
        if (location.hasGovernor()) {
            if (location.getGovernor().isUnhappy()) {
                rate += .5;
            }
            if (location.getGovernor().isHappy()) {
                rate -= .1;
            }
        }
        // Type 0 costs round(50*rate) per unit of the ship's type-0 repair cost; any other type
        // costs a flat round(80*rate). For example, rank 5 with a happy governor gives rate 0.7,
        // so type 0 costs 35 per unit and 4 units cost 140.
        int baseCost = Math.round(((type == 0) ? 50f * rate : 80f * rate));
        if (type == 0) {
            baseCost *= player.getShip().getRepairCost(type);
        }

        return baseCost;
    }

    public boolean canAffordRepair(int type) {
        Ship ship = player.getShip();
        // A repair is offered only when the ship reports a positive repair cost for that type.
        return ((ship.getGold() >= getRepairPrice(type)) && (ship.getRepairCost(type) > 0));
    }

    public void repair(int type) {
        Ship ship = player.getShip();
        // Does not check canAffordRepair; callers must.
        ship.addGold(-getRepairPrice(type));
        // Gold is taken before repairShip, so the type-0 price still counts the damage being
        // repaired.
        ship.repairShip(type);
    }

    public int getRepairNeeded() {
        return player.getShip().getRepairCost(0);
    }

    public int getCannonPrice() {
        // Starts at 100, raised by the merchant's bargaining and lowered by the captain's, then
        // cut by 10 at rank 2 and 10 more at rank 5, and finally scaled to 30%. For example,
        // merchant 5, captain 15 and rank 5 give 70, then 2100/100 = 21.
        int base = 100;
        base += location.getMerchant(campaign).computeSkillLevel(campaign, "BARGAINING");
        base -= player.computeSkillLevel(campaign, "BARGAINING");
        int rank = location.getEmpire().getRank();
        if (rank >= 2) {
            base -= 10;
        }
        if (rank >= 5) {
            base -= 10;
        }
        base *= 30;
        base /= 100;
        return base;
    }

    public boolean canAffordCannon() {
        Ship ship = player.getShip();
        // Needs enough gold for one cannon and a true hasUnmountedCannons; the port's own stock is
        // not checked.
        return ((ship.getGold() >= getCannonPrice()) && (ship.hasUnmountedCannons()));
    }

    public void removeCannon() {
        // The captain buys one cannon: they pay, the ship gains one and the port's stock drops.
        // Nothing here checks gold or stock.
        player.getShip().addGold(-getCannonPrice());
        player.getShip().incCannons();
        --cannons;
    }

    public void addCannon() {
        // The captain sells one cannon back at the same price that buying costs.
        player.getShip().addGold(getCannonPrice());
        player.getShip().decCannons();
        ++cannons;
    }

    public int getCannons() {
        return cannons;
    }

    public boolean canBuyImprovement() {
        boolean ret = false;
        Ship ship = player.getShip();
        ShipItem shipItem;
        // getCurrentImprovement throws on an empty list, which here simply means nothing can be
        // bought.
        try {
            shipItem = getCurrentImprovement();
        } catch (Resources.NotFoundException e) {
            return ret;
        }
        // The price depends on the ship and the empire's rank, and the weight on the hull type.
        // The item must not be installed already and must fit in free cargo.
        if (!ship.hasModuleAttr(shipItem.getId()) && (ship.getGold() >= shipItem.calculateValue(ship, location.getEmpire().getRank())) && (ship.getFreeCargo(campaign) >= shipItem.calculateWeight(ship.getHullType()))) {
            ret = true;
        }

        return ret;
    }

    public boolean hasImprovements() {
        return (shipItems.size() > 0);
    }

    public void buyImprovement() {
        Ship ship = player.getShip();
        ShipItem shipItem;
        try {
            shipItem = getCurrentImprovement();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        // The price is read before installModule changes the ship, then the item leaves the offer
        // list. getCurrentImprovement wraps the cursor if it now points past the end.
        ship.addGold(-shipItem.calculateValue(ship, location.getEmpire().getRank()));
        ship.installModule(shipItem);
        shipItems.remove(shipItem);
    }

    public int getImprovementCount() {
        return shipItems.size();
    }

    public ShipItem getCurrentImprovement() {
        if (shipItems.size() == 0) {
            throw new Resources.NotFoundException("no improvements available");
        }
        // Removals can leave the cursor at or past the end of the list, in which case it falls
        // back to the first entry.
        if (shipItemIndex >= shipItems.size()) {
            shipItemIndex = 0;
        }
        return shipItems.get(shipItemIndex);
    }

    public void prevImprovement() {
        --shipItemIndex;
        // Stepping back from the first entry wraps to the last.
        if (shipItemIndex < 0) {
            shipItemIndex = shipItems.size() - 1;
        }
    }

    public void nextImprovement() {
        ++shipItemIndex;
        // Stepping past the last entry wraps to the first.
        if (shipItemIndex >= shipItems.size()) {
            shipItemIndex = 0;
        }
    }

    public String getImprovementText() {
        Ship ship = player.getShip();
        ShipItem shipItem;
        try {
            shipItem = getCurrentImprovement();
        } catch (Resources.NotFoundException e) {
            // With no improvement, the exception is logged and a fixed error string is shown
            // instead of throwing.
            Crashlytics.logException(e);
            return "ERROR: Retrieving purchase information";
        }
        int value = shipItem.calculateValue(ship, location.getEmpire().getRank());
        int size = shipItem.calculateWeight(ship.getHullType());
        // The item's description 1 is a format string that receives the price and weight as
        // strings.
        return String.format(shipItem.getDescription(1), Integer.toString(value), Integer.toString(size));
    }

    public String getHarborText(Context context) {
        String descr;
        if (getHullCount() <= 0) {
            descr = GameApplication.getInstance().getString(StringIds.harbor_noship);
        } else {
            // A new ship is built from the current hull both here and inside getShipPrice. The
            // hull cursor must point into a non-empty list.
            Ship ship = createShip(context);
            int diffPrice = getShipPrice(context);
            ShipHull type = ship.getHullType();
            Object[] fmt = new Object[]{type.getName(),
                    Integer.toString(type.getHullMax()),
                    Integer.toString(type.getSailMax()),
                    Integer.toString(type.getCannonMax()),
                    Integer.toString(type.getCrewMax()),
                    Integer.toString(type.getCargoMax()),
                    Integer.toString(type.getSpeed()),
                    Integer.toString(Math.abs(diffPrice)),
                    player.getShip().getHullName()};
            // A difference of 0 or more means the captain pays. A negative difference means the
            // trade-in is worth more, and its absolute value is what the captain receives.
            if (diffPrice >= 0) {
                descr = GameApplication.getInstance().getString(StringIds.harbor_buyship, fmt);
            } else {
                descr = GameApplication.getInstance().getString(StringIds.harbor_sellship, fmt);
            }
            // Warns when the cargo now aboard is more than the new ship can hold.
            if (player.getShip().getCargoUsed(campaign) > ship.getCargoCapacity()) {
                descr += " ";
                descr += GameApplication.getInstance().getString(StringIds.harbor_overload);
            }
        }
        return descr;
    }

    public boolean canBuyShip(Context context) {
        boolean ret = false;

        if (getHullCount() > 0) {
            Ship ship = createShip(context);
            // Buying needs the current cargo to fit the new ship and enough gold for the
            // difference.
            if (player.getShip().getCargoUsed(campaign) <= ship.getCargoCapacity()) {
                int buy = getShipPrice(context);
                if (player.getShip().getGold() >= buy) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    private int getShipPrice(Context context) {
        if (getHullCount() <= 0) return 0;
        // The new ship's value minus half the current ship's value, truncated. For example, 8000
        // and 5000 give 5500, while 8000 and 20000 give -2000, which buyShip's addGold(-buy) turns
        // into a payment to the captain.
        return (int) (createShip(context).getValue() - (player.getShip().getValue() * .5));
    }

    public void buyShip(Context context) {
        // Has no checks of its own. The price is read before swapWith is given the new ship.
        int buy = getShipPrice(context);
        player.getShip().addGold(-buy);
        Ship ship = createShip(context);
        player.getShip().swapWith(context, ship);
    }

    public int getHullCount() {
        return hulls.size();
    }

    public Ship createShip(Context context) {
        // The new ship is named Nuevo, built from the hull at hullIndex, belongs to the port's
        // empire and starts with 0 crew. The hulls list must not be empty.
        Ship ship = new Ship(context, "Nuevo", hulls.get(hullIndex), location.getEmpire(), null);
        ship.setCrew(0);

        return ship;
    }

    public void prevHull() {
        --hullIndex;
        // Wraps to the last hull; with no hulls this gives -1.
        if (hullIndex < 0) {
            hullIndex = getHullCount() - 1;
        }
    }

    public void nextHull() {
        ++hullIndex;

        if (hullIndex >= getHullCount()) {
            hullIndex = 0;
        }
    }

    /**
     * Sets the governor story and letter price directly, with none of the rolls the constructor
     * makes.
     */
    public void setGovernor(RpgStory governorStory, int letterPrice) {
        this.governorStory = governorStory;
        this.letterPrice = letterPrice;
    }

    public void addTradeGood(TradeGood tradeGood) {
        tradeGoods.add(tradeGood);
    }

    /**
     * Skips an item whose id is already present, so person items stay unique by id. addTradeGood,
     * addHull and addShipItem add without checking.
     */
    public void addPersonItem(Item personItem) {
        for (Item item : personItems) {
            if (item.matchesId(personItem.getId())) {
                return;
            }
        }
        personItems.add(personItem);
    }

    public void setCannons(int cannons) {
        this.cannons = cannons;
    }

    public void addHull(ShipHull hull) {
        hulls.add(hull);
    }

    public void addShipItem(ShipItem shipItem) {
        shipItems.add(shipItem);
    }

    /**
     * Sets the tavern state directly, with none of the clamping or derivation the constructor
     * applies.
     */
    public void setTavern(RpgStory tavernStory, int rumors, int recruits, int sailors) {
        this.tavernStory = tavernStory;
        this.rumors = rumors;
        this.recruits = recruits;
        this.sailors = sailors;
    }

    void resetAfterPlunder() {
        // Infamy rises by twice the region value, read before that value is lowered. The value
        // then drops by one but never below 1.
        player.adjustInfamy(location.getValue() * 2);
        if (location.getValue() > 1) {
            location.setValue(location.getValue() - 1);
        }

        // clear out all items
        busy = true;
        governorStory = null;
        letterPrice = 0;
        // Each good loses its supply and demand. Goods with stock keep a random 0..amount-1 of it,
        // and goods with none stay at 0.
        for (TradeGood tradeGood : tradeGoods) {
            tradeGood.setSupply(0);
            tradeGood.setDemand(0);
            if (tradeGood.getAmount() > 0) {
                tradeGood.setAmount(RandomUtil.nextInt(tradeGood.getAmount()));
            }
        }
        personItems.clear();
        cannons = 0;
        hulls.clear();
        shipItems.clear();
        recruits = 0;
        tavernStory = null;

        // add PORT_PLUNDERED event to region
        GameEvent event = campaign.findGameEvent("PORT_PLUNDERED");
        // The event belongs to the empire holding the region. The region's old events are cleared,
        // and the event is queued only if the captain's region accepts it.
        event.setOwner(location.getEmpire());
        location.clearEvents();
        if (player.getRegion().addEvent(event)) {
            campaign.queueEvent(event);
        }
    }

    void resetAfterDamage(GameController controller) {
        // Clears the port the same way a plunder does, but the region value and the stock of the
        // goods stay. The event comes from the controller passed in.
        player.adjustInfamy(location.getValue() * 2);

        // clear out all items
        busy = true;
        governorStory = null;
        letterPrice = 0;
        for (TradeGood tradeGood : tradeGoods) {
            tradeGood.setSupply(0);
            tradeGood.setDemand(0);
        }
        personItems.clear();
        cannons = 0;
        hulls.clear();
        shipItems.clear();
        recruits = 0;
        tavernStory = null;

        // add PORT_DAMAGED event to region
        GameEvent event = controller.findGameEvent("PORT_DAMAGED");
        event.setOwner(location.getEmpire());
        location.clearEvents();
        if (player.getRegion().addEvent(event)) {
            controller.queueEvent(event);
        }
    }

    void resetAfterCapture(GameController controller, Empire empire) {
        player.adjustInfamy(location.getValue() * 2);
        // The capturing empire gains rank points equal to three times the region value, read
        // before the value is lowered.
        empire.addRankPoints(location.getValue() * 3);
        if (location.getValue() > 1) {
            location.setValue(location.getValue() - 1);
        }

        // The region changes hands before the clearing, so location.getEmpire() below is read
        // after changeEmpire.
        location.changeEmpire(empire);

        // clear out all items
        busy = true;
        governorStory = null;
        letterPrice = 0;
        for (TradeGood tradeGood : tradeGoods) {
            tradeGood.setSupply(0);
            tradeGood.setDemand(0);
        }
        personItems.clear();
        cannons = 0;
        hulls.clear();
        shipItems.clear();
        recruits = 0;
        tavernStory = null;

        // add PORT_PLUNDERED event to region
        GameEvent event = controller.findGameEvent("PORT_PLUNDERED");
        event.setOwner(location.getEmpire());
        location.clearEvents();
        if (player.getRegion().addEvent(event)) {
            controller.queueEvent(event);
        }
    }

    public void clearMerchantStory() {
        // Hands the merchant story to replaceStory with null and sets campaign status 102, then
        // drops the reference. The tavern and governor versions do the same for their own story.
        campaign.replaceStory(null, merchantStory);
        campaign.setStatus(102);
        merchantStory = null;
    }

    public void clearTavernStory() {
        campaign.replaceStory(null, tavernStory);
        campaign.setStatus(102);
        tavernStory = null;
    }

    public boolean hasGovernorStory() {
        return (governorStory != null);
    }

    public void clearGovernorStory() {
        campaign.replaceStory(null, governorStory);
        campaign.setStatus(102);
        governorStory = null;
    }

    public void setMerchantStory(RpgStory merchantStory) {
        this.merchantStory = merchantStory;
    }

    public void removeUnavailableShipItems() {
        Ship ship = player.getShip();
        // Walks backward so that removing by index does not skip the next entry. It drops items
        // that are already installed or that fail hasModuleWith.
        for (int i = (shipItems.size() - 1); i >= 0; --i) {
            ShipItem shipItem = shipItems.get(i);
            if (ship.hasModuleAttr(shipItem.getId()) || !ship.hasModuleWith(shipItem)) {
                shipItems.remove(i);
            }
        }
    }

    public void reduceSharePlunder(int amount) {
        // Floors at 0; for example, 250 reduced by 300 becomes 0.
        sharePlunder -= amount;
        if (sharePlunder < 0) {
            sharePlunder = 0;
        }
    }

    public void setSharePlunder(int sharePlunder) {
        this.sharePlunder = sharePlunder;
    }

    public void removePersonItem(Item item) {
        // Removes every entry with the matching id, using the iterator so that removal during the
        // loop is allowed.
        for (Iterator<Item> iter = personItems.iterator(); iter.hasNext(); ) {
            Item i = iter.next();
            if (i.matchesId(item.getId())) {
                iter.remove();
            }
        }
    }

    public void setStory(int storyType, RpgStory story) {
        // Story type 0 is governor, 1 is merchant and 2 is tavern. The old story is removed from
        // the campaign before the new one is added, and any other type does nothing.
        switch (storyType) {
            case 0:
                if (governorStory != null) {
                    campaign.removeStory(governorStory);
                }
                governorStory = story;
                campaign.addStory(story);
                break;
            case 1:
                if (merchantStory != null) {
                    campaign.removeStory(merchantStory);
                }
                merchantStory = story;
                campaign.addStory(story);
                break;
            case 2:
                if (tavernStory != null) {
                    campaign.removeStory(tavernStory);
                }
                tavernStory = story;
                campaign.addStory(story);
                break;
        }
    }

    public boolean hasShareEmpty() {
        // A share of 0 or below counts as empty, matching the tavern's content line.
        return sharePlunder <= 0;
    }

    public int getShareValue() {
        return sharePlunder;
    }
}
