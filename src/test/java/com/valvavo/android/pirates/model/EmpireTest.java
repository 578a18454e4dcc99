/*
 * Checks, under Robolectric, the war, alliance and port-purchase rules of Empire and Port. The
 * first test wires empires together by hand through addWar and addAlly and then ends one side's
 * war. The second starts a listener game from TestGames and changes the current region's owner to
 * see when its port can be bought.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvavo.android.pirates.TestGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmpireTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Empire empire(String id) {
        // Every name string is the id and every empire is a major power, so the test empires
        // differ only by id.
        return new Empire(context, id, id, id, PowerType.MAJOR_POWER);
    }

    @Test
    public void peaceBreaksEveryAllianceWithAnAllyStillAtWar() {
        GameController gc = new GameController(context);
        Empire us = empire("US"), foe = empire("FOE"), first = empire("A1"), second = empire("A2");
        us.addWar(foe);
        us.addAlly(first);
        us.addAlly(second);
        first.addWar(foe);
        second.addWar(foe);

        // Both allies are still at war with the foe, so ending our war must drop both alliances
        // and also stop us being a valid target for the foe.
        us.endWar(gc);

        assertFalse(us.isAtWar());
        assertFalse(foe.isValidWarTarget(us));
        assertFalse(us.isAlliedWith(first));
        assertFalse(us.isAlliedWith(second));
    }

    @Test
    public void onlyANativePortIsForSaleAndGoesToTheCaptainsNation() {
        GameController gc = TestGames.newListener();
        Region here = gc.getCurrentLocation();
        gc.getShip().setGold(1000000);
        Port port = gc.getPort();
        assertFalse(port.canPurchase());

        // Giving the region to the empire found as "NA" is what makes the port purchasable, since
        // canPurchase was false before. The million gold set above covers the price.
        here.changeEmpire(gc.findEmpire("NA"));
        assertTrue(port.canPurchase());
        String text = port.purchasePort();

        assertSame(gc.getFaction(), here.getEmpire());
        assertTrue(here.hasGovernor());
        assertTrue(gc.getShip().getGold() < 1000000);
        assertTrue(text.contains(here.getName()));
    }
}
