/*
 * Checks, under Robolectric, how a ship's hold fills and how a commodity's prices answer a
 * bargaining bonus. Each test gets a fresh GameController and the captain's ship with its cargo
 * cleared, so free space starts at full capacity. The tests then drive Ship and Commodity only
 * through their public calls and check the counts and prices they report.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CargoTest {
    private GameController gc;
    private Ship ship;

    @Before
    public void setUp() {
        gc = new GameController(RuntimeEnvironment.getApplication());
        ship = gc.getCaptain().getShip();
        // Emptying the hold first makes getFreeCargo report full capacity, and the first test's
        // arithmetic depends on that.
        ship.clearCargo();
    }

    @Test
    public void cargoFillsTheHoldUpToCapacityAndNoFurther() {
        int free = ship.getFreeCargo(gc);
        assertTrue(free > 1);
        // Filling to one short of capacity must leave trading open. For example, if 200 are free,
        // 199 sugar leaves one unit of room.
        ship.adjustCargo(gc, "SUGAR", free - 1);
        assertTrue(ship.canTrade(gc));
        ship.adjustCargo(gc, "SUGAR", 1);
        // one lot, and the full hold takes no more
        assertEquals(1, ship.getCargoList().size());
        assertEquals(free, ship.getCargoList().get(0).getAmount());
        assertEquals(0, ship.getFreeCargo(gc));
        assertFalse(ship.canTrade(gc));
        assertFalse(ship.isCargoOverfull(gc));
        // One unit past a full hold is still taken by adjustCargo, which is what makes
        // isCargoOverfull turn true.
        ship.adjustCargo(gc, "SUGAR", 1);
        assertTrue(ship.isCargoOverfull(gc));
    }

    @Test
    public void bargainingMovesTheBuyPrice() {
        Region port = gc.getCurrentLocation();
        // no spread and no stock rolls, so only the bonus changes the prices
        Commodity good = new Commodity("TESTGOOD", "Test good", 100, 0, 0, port.getValue(), 0);
        // All three stocks come from the same commodity and port, with both flags false, so the
        // bonus argument alone separates their buy prices.
        TradeGood plain = good.getStock(port, 0, false, false);
        TradeGood haggled = good.getStock(port, 50, false, false);
        TradeGood cheated = good.getStock(port, -50, false, false);
        assertTrue(haggled.getBuyPrice() < plain.getBuyPrice());
        assertTrue(cheated.getBuyPrice() > plain.getBuyPrice());
        assertEquals(plain.getSellPrice(), haggled.getSellPrice());
        assertEquals(plain.getSellPrice(), cheated.getSellPrice());
    }
}
