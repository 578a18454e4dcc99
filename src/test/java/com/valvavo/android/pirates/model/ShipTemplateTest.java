/*
 * Checks, under Robolectric, how a ShipTemplate rolls ships and how it and ShipItem refuse bad
 * setup. A template gets a base hull, one extra hull and a common improvement, then builds forty
 * ships so that both the hull and the improvement vary between them. Every ship must match its
 * hull's cannon and hull limits, with the improvement adding to the hull.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvavo.android.story.Rarity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShipTemplateTest {
    private Context context;
    private GameController gc;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        gc = new GameController(context);
    }

    @Test
    public void aRolledShipTakesItsHullAndFitsImprovements() {
        ShipHull sloop = gc.findShipHull("SLOOP");
        ShipHull brig = gc.findShipHull("BRIG");
        ShipTemplate type = new ShipTemplate("NA_TEST", "Test Canoe", ShipType.SHIP_NATIVE);
        type.setBaseHull(sloop);
        type.addExtraHull(brig);
        type.addCommonImprovement(gc.findShipImprovement("PLANKING"));
        boolean planked = false;
        // Forty ships are rolled, and the check after the loop needs at least one of them to have
        // come out planked.
        for (int i = 0; i < 40; i++) {
            Ship ship = type.createShip(context, gc, gc.findEmpire("SP"));
            ShipHull hull = ship.getHullType();
            assertTrue(hull == sloop || hull == brig);
            assertEquals("Test Canoe", ship.getName());
            assertEquals(ShipType.SHIP_NATIVE, ship.getMission());
            // cannons all mounted, a full native crew and some food aboard
            assertEquals(hull.getCannonMax(), ship.getCannons());
            assertEquals(ship.getMaxCrew(), ship.getCrew());
            assertTrue(ship.getFoodAmount() > 0);
            // The hull is compared with the hull type's maximum. A planked ship sits at that
            // maximum plus 4 (a maximum of 20 gives 24), and an unplanked one at the plain
            // maximum.
            if (ship.hasModuleAttr("PLANKING")) {
                planked = true;
                // the planking raises the hull and its maximum by 4
                assertEquals(hull.getHullMax() + 4, ship.getHull());
                assertEquals(hull.getHullMax() + 4, ship.getMaxHull());
            } else {
                assertEquals(hull.getHullMax(), ship.getHull());
            }
        }
        assertTrue(planked);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aShipTemplateWithoutBaseHullBuildsNothing() {
        // createShip throws IllegalArgumentException when the template has no base hull.
        new ShipTemplate("NA_EMPTY", "Nothing", ShipType.SHIP_NATIVE).createShip(context, gc, gc.findEmpire("SP"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aThirdItemDescriptionIsRefused() {
        // Index 2 would be a third description, which setDescription refuses with
        // IllegalArgumentException.
        ShipItem item = new ShipItem("BELL", "Bell", 10, ItemModifier.NONE, 1, ItemModifier.NONE, Rarity.COMMON, null);
        item.setDescription(2, "one too many");
    }
}
