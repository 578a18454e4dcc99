/*
 * Checks, under Robolectric, two Ship rules. Recruits beyond the free crew places are turned away
 * and left out of the crew experience average. A food lot eaten down to nothing is removed from
 * the hold. The ships come from the controller's hulls or from the captain, with crew and supplies
 * set by hand.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShipTest {
    private Context context;
    private GameController gc;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        gc = new GameController(context);
    }

    @Test
    public void recruitsWhoDoNotFitDoNotCountInTheExperience() {
        Ship ship = new Ship(context, "Test", gc.findShipHull("SLOOP"), gc.findEmpire("GB"), null);
        ship.setCrew(30);
        ship.restore(0, 50, 30);
        // 25 recruits at 80 for 10 places: (30*30 + 10*80) / 40 = 42
        assertEquals(15, ship.recruitCrew(25, 80, 1));
        assertEquals(40, ship.getCrew());
        assertEquals(42, ship.getCrewExperience());
    }

    @Test
    public void anEmptiedFoodLotLeavesTheHold() {
        Ship ship = gc.getCaptain().getShip();
        ship.clearCargo();
        ship.adjustCargo(gc, "FOOD", 1);
        // The crew is cut to 10 and the other stats are kept, so food use in the next call depends
        // only on that crew and the day count.
        ship.setStats(ship.getHull(), ship.getSails(), ship.getRigging(), 10, ship.getCannons(), 0, 0);
        // 100 days for 10 men opens the one unit of 1000 portions
        ship.consumeSupplies(gc, 100);
        assertTrue(ship.getCargoList().isEmpty());
        assertEquals(0, ship.getFoodAmount());
    }
}
