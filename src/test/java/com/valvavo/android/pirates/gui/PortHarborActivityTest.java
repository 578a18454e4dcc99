/*
 * Checks the shipyard against a ship whose hull was worn by 3 in the home port. A repair must
 * clear the need for hull repair and cost gold, and buying a new ship through a confirmation
 * dialog must do the same. Setup shares the controller, the ship and the harbor screen between
 * both tests.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.resources.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortHarborActivityTest {
    private GameController gc;
    private Ship ship;
    private PortHarborActivity harbor;

    @Before
    public void damagedShipInPort() {
        gc = PortActivityTest.arrive(true, 0);
        ship = gc.getShip();
        // The repair need is asserted so that both tests start from a damaged ship.
        ship.wearHull(3);
        assertTrue(ship.needsHullRepair());
        harbor = Robolectric.buildActivity(PortHarborActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    @Test
    public void theShipyardRepairsTheShipForGold() {
        int gold = gc.getGold();
        // The first repair type mends hull, sails and rigging at once.
        harbor.findViewById(ResourceIds.HarborRepairShipButton).performClick();

        assertFalse(ship.needsHullRepair());
        assertTrue(gc.getGold() < gold);
    }

    @Test
    public void aShipIsBoughtWithTheOldOneTradedIn() {
        int gold = gc.getGold();
        harbor.findViewById(ResourceIds.HarborConstructButton).performClick();
        harbor.findViewById(ResourceIds.HarborBuyButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the confirmation runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The new hull comes undamaged.
        assertFalse(ship.needsHullRepair());
        assertTrue(gc.getGold() < gold);
    }
}
