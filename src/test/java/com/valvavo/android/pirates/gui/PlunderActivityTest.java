/*
 * Checks a won ship fight that leads to the plunder screen, where the winner tops up a full hold
 * from the beaten ship's cargo. Fixed highest dice make the search meet a merchantman. Her stats
 * are then cut so the first broadside ends it, and the map hands over to the plunder screen. Two
 * helpers read state the way the test needs it: amount totals one good over all cargo lots, and
 * row finds a list row by its shown name. The dice override and the listener are reset after each
 * test.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlunderActivityTest {
    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        // Clears the dice set by the test so they do not carry into other tests.
        TestGames.setDice(null);
    }

    /**
     * Sums every lot of the good, since a hold may carry it in more than one lot; a good that is
     * not aboard gives 0.
     */
    private static int amount(Ship ship, String good) {
        int amount = 0;
        for (TradeGood lot : ship.getCargoList()) {
            amount += lot.getGood().matchesId(good) ? lot.getAmount() : 0;
        }
        return amount;
    }

    /**
     * Builds each row from the adapter with no recycled view and matches its name text ignoring
     * case, so "Clothing" finds the row whatever its capitalisation; it fails the test when no row
     * matches.
     */
    private static View row(ListView list, String good) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(ResourceIds.CargoName)).getText().toString().equalsIgnoreCase(good)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + good);
    }

    @Test
    public void aBeatenMerchantmansCargoIsTakenOnceThereIsRoom() {
        GameController gc = TestGames.newListener();
        // Dice that always roll their highest: the search finds a merchantman.
        TestGames.setDice(TestGames.highestRolls());
        gc.performSearch();
        Ship mine = gc.getShipCombat().getShip();
        Ship theirs = gc.getShipCombat().getOpponentShip();
        // dismasted, she strikes her colours at the first broadside
        theirs.setStats(theirs.getHull(), 0, 0, theirs.getCrew(), theirs.getCannons(), 0, 0);
        ActivityController<GameActivity> map = Robolectric.buildActivity(GameActivity.class).setup();
        // The fight screen is built from the intent the map started, so it shows the combat the
        // controller holds.
        ShipCombatActivity fight = Robolectric.buildActivity(ShipCombatActivity.class, shadowOf(map.get()).getNextStartedActivity()).setup().get();
        fight.findViewById(ResourceIds.EncBroadsideButton).performClick();
        // Talking after the broadside ends the encounter; status 4 is the state in which the map
        // opens the plunder screen, as checked next.
        fight.findViewById(ResourceIds.EncTalkButton).performClick();
        assertEquals(4, gc.getStatus());

        Intent plunder = ShipCombatActivityTest.openFromMap(map);
        assertEquals(PlunderActivity.class.getName(), plunder.getComponent().getClassName());
        PlunderActivity screen = Robolectric.buildActivity(PlunderActivity.class, plunder).setup().get();
        // What fitted is aboard already: the hold is full and some of her clothing is left.
        assertEquals(0, mine.getFreeCargo(gc));
        int clothing = amount(mine, "CLOTHING");
        assertTrue(amount(theirs, "CLOTHING") > 0);
        // The cargo button switches the list to goods, the view the row lookups below read.
        screen.findViewById(ResourceIds.PlunderCargoButton).performClick();
        ListView list = screen.findViewById(ResourceIds.PlunderListView);
        // Buying is disabled because the hold has no free space, even though she still has
        // clothing.
        assertFalse(row(list, "Clothing").findViewById(ResourceIds.CargoBuyButton).isEnabled());
        // Dumping a unit of food into her hold makes room for one more bale.
        row(list, "Food").findViewById(ResourceIds.CargoSellButton).performClick();
        row(list, "Clothing").findViewById(ResourceIds.CargoBuyButton).performClick();
        assertEquals(clothing + 1, amount(mine, "CLOTHING"));
        // Still full: the unit of food that was dumped became one unit of clothing.
        assertEquals(0, mine.getFreeCargo(gc));

        // Back goes to the ships, back again lets her go.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // Status 0 after the second back means the plunder ended at sea.
        assertEquals(0, gc.getStatus());
    }
}
