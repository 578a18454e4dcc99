/*
 * Turns one trade good's fixed pricing rules into a stock level and a buy and sell price for a
 * given region. getStock first rolls a base stock and cuts it by the distance from the good's
 * origin. It then prices that stock through priceAt and applies scarcity, random noise and the
 * region's events in a fixed order. Last, it widens the result into a buy price above a sell
 * price. averagePrice uses the same priceAt over zones 1 to 5 with no randomness, and since the
 * fields are set only in the constructor, repeated calls differ only through random draws and the
 * region's state.
 */
package com.valvavo.android.pirates.model;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;

/**
 * A trade good with pricing rules; getStock turns them into a stock and a buy/sell price for one
 * region.
 */
public class Commodity extends NamedEntry {
    
    /**
     * basePrice is the price in the good's own zone; priceSlope is added once per zone of
     * distance, as priceAt shows.
     */
    private int basePrice = 0, priceSlope = 0;  // Price goes up based on distance from origin
    /**
     * Bounds two draws in getStock, one added and one subtracted, so with spread 5 the noise runs
     * from -4 to +4.
     */
    private int spread = 0;                     // How much the price normally varies
    private int origin = 0;                     // Distance from origin decreases availability and increases price
    /**
     * Also sets the scarcity thresholds in getStock; with 0 rolls the rolled stock is 0 and
     * neither scarcity multiplier applies.
     */
    private int rolls = 0;                      // Number of random rolls that make up the base stock
    
    public Commodity(String id, String name, int bprice, int pslope, int spread, int origin, int rolls) {
        super(id, name);
        this.basePrice = bprice;
        this.priceSlope = pslope;
        this.spread = spread;
        this.origin = origin;
        this.rolls = rolls;
    }

    /**
     * Gets the stock of a particular good at a location.  This method is where the price/stock of
     * goods is calculated based on distance, random factors and special story events.
     * @param region The region to get the stock from
     * @param bonus Price bonus/penalty in percent
     * @param hide If true, doubles the buy price and halves the sell price
     * @param isBuyPrice If true, doubles the buy price of food
     * @return Trade goods
     */
    TradeGood getStock(Region region, int bonus, boolean hide, boolean isBuyPrice) {
        if (region == null)
            throw new IllegalArgumentException("null location in getStock call");
        int basestock = 0;
        // Each roll adds a draw from nextInt(6); three rolls of 2, 5 and 0 give 7.
        for (int i = 0; i < rolls; ++i)
            basestock += RandomUtil.nextInt(6);
        // Each step of distance between origin and price zone cuts stock by 10%. For example,
        // origin 2 and zone 5 gives 30, so 70% of the rolled stock remains.
        int amountsub = 10 * Math.abs(origin - region.getValue());
        // Integer division truncates: 12 rolled at 70% gives 840/100 = 8.
        basestock = ((100 - amountsub) * basestock) / 100;
        
        // Kept as a double so the percentage steps below keep their fractions until the final
        // casts.
        double partialPrice = priceAt(region.getValue());
        // Below one unit per roll the good is scarce and costs 25% more; above four per roll it is
        // plentiful and drops to 75%.
        if (basestock < rolls)
            partialPrice *= 1.25;
        else if (basestock > 4 * rolls)
            partialPrice *= 1.5/2;

        // Adding one draw and subtracting another from the same range keeps the noise centred on
        // the price.
        partialPrice = partialPrice + RandomUtil.nextInt(spread) - RandomUtil.nextInt(spread);
        // Story based price/stock modifiers
        if (region.getEmpire()!= null && region.getEmpire().isContraband(this)) {
            partialPrice *= 1.5;
            // Zeroed before the event steps, so a search event below can still raise a contraband
            // good's stock to 6 to 12 units before the later cuts.
            basestock = 0;
        }
        // Order matters here. The search event below refills stock after this cut, and the
        // blockade and sacking steps divide it again afterwards.
        if (region.hasEventFor(this)) {
            basestock /= 10;
            partialPrice *= 2;
        }
        if (region.hasSearchEventFor(this)) {
            // After this step the stock is at least 3, so doubling leaves a search event with 6
            // units or more at that point.
            if (basestock < 3)
                basestock = 3 + RandomUtil.nextInt(4);
            basestock *= 2;
            partialPrice /= 2;
        }
        if (region.hasBlockadeEvent()) {
            basestock /= 3;
            if (this.matchesId("FOOD") || this.matchesId("WEAPONS"))
                partialPrice *= 2;
            else
                partialPrice *= 1.25;
        }
        if (region.hasGovernorEvent()
                && ((this.matchesId("FOOD")) ||
                    (this.matchesId("SUGAR")) ||
                    (this.matchesId("SPICES")) ||
                    (this.matchesId("RUM")) ||
                    (this.matchesId("CLOTHING")) ||
                    (this.matchesId("GEMS")))
                    ) {
            partialPrice *= 1.25;
        }
        // This is now a value to which buy/sell price modifiers can be applied
        double minPrice = partialPrice;
       
        // sell price should be cheaper than buy price
        double maxPrice = partialPrice * 1.15;
        // The buy price starts 15% above the sell price and bonus moves it within that gap: sell
        // 100 and buy 115 become 118 with bonus -20 and 112 with bonus 20.
        if (bonus <0)   // buy price increases
            maxPrice += (-bonus/100.0) * (maxPrice - minPrice);
        // Buy price decreases
        if (bonus > 0)
            maxPrice -= (maxPrice - minPrice) * (bonus/100.0);
        // High buy price and low sell price
        if (hide) {
            maxPrice *= 2;
            minPrice /= 2;
        }
        // Sacking comes after the bonus and hide steps, so it doubles the already adjusted buy
        // price but leaves the sell price alone.
        if (region.isSacked()) {
            basestock /= 10;
            maxPrice *= 2;
        }
        // Food costs twice as much to buy when requested
        if (this.matchesId("FOOD") && isBuyPrice) {
            maxPrice *= 2;
        }
        
        int min = (int)minPrice;
        int max = (int)maxPrice;
        // The casts above truncate; forcing a gap of at least 1 keeps the buy price strictly above
        // the sell price.
        if (max <= min)
            max = min+1;

        // max is passed as the buy price and min as the sell price, matching TradeGood's (good,
        // amount, buy, sell) order.
        return new TradeGood(this,basestock,max,min);
    }
    
    /**
     * Base price plus slope for each zone of distance: base 20, slope 5, origin 1, zone 4 gives
     * 35.
     */
    private int priceAt(int region) {
        return basePrice + priceSlope * Math.abs(origin - region);
    }
    
    /**
     * Rounded mean of the prices in zones 1 to 5; a sum of 127 gives 25.4, so 25.
     */
    public int averagePrice() {
        
        int sum = priceAt(1) + priceAt(2) + priceAt(3) + priceAt(4) + priceAt(5);
        return (int) Math.round(sum / 5.0);
    }
    
    // Returns the location of the good's production
    public int getOrigin() {
        return origin;
    }
}
