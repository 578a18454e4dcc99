/*
 * Exercises the port screen on a game placed in the home port by arrive, which the other port and
 * combat tests reuse as their starting point. arrive seeds the dice so every caller sees the same
 * rolls. It then starts the game, adds gold and sets the home empire's letter and threat, and only
 * after that handles the arrival, so the arrival sees those values. The tests cover leaving for
 * the sea, trying to enter a closed port, and the hint panel.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortActivityTest {
    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    /**
     * A new game (seeded dice, 20000 gold aboard) whose captain has just arrived in the home port,
     * after the home empire's letter and threat were set as given.
     */
    static GameController arrive(boolean letter, int threat) {
        // A fixed seed makes the arrival and later rolls repeat from run to run.
        TestGames.setDice(new Random(7));
        GameController gc = TestGames.newListener();
        gc.beginGame();
        // changeGold adds a delta (the governor test reaches an exact total by passing target
        // minus getGold()), so the ship holds its starting gold plus 20000.
        gc.changeGold(20000);
        Empire home = gc.getCurrentLocation().getEmpire();
        home.setLetter(letter);
        home.setThreat(threat);
        // Called after the empire is set up, because the status after arrival depends on the
        // letter and threat: 1 with a letter and no threat, 2 without a letter and with threat
        // 100.
        gc.handleArrival();
        return gc;
    }

    @Test
    public void theCaptainArrivesInPortAndLeavesForTheSea() {
        GameController gc = arrive(true, 0);
        assertEquals(1, gc.getStatus());
        PortActivity port = Robolectric.buildActivity(PortActivity.class).setup().get();
        assertEquals(gc.getCurrentLocation().getName(), ((TextView) port.findViewById(ResourceIds.PortTitle)).getText().toString());
        assertEquals(View.GONE, port.findViewById(ResourceIds.PortEnterButton).getVisibility());
        // Read before leaving: once a day has passed, today's date must equal this one.
        String tomorrow = gc.getDateString(1);

        port.findViewById(ResourceIds.TopMenuBackButton).performClick();

        assertTrue(port.isFinishing());
        // Only the change away from 1 is checked, since the status after leaving port is not fixed
        // here.
        assertNotEquals(1, gc.getStatus());
        assertEquals(tomorrow, gc.getDateString(0));
    }

    @Test
    public void outsideAClosedPortTheCaptainTriesToSneakIn() {
        GameController gc = arrive(false, 100);
        assertEquals(2, gc.getStatus());
        // A home port with the smallest guard is the easiest to sneak into.
        gc.getCurrentLocation().setGuard(2);
        PortActivity port = Robolectric.buildActivity(PortActivity.class).setup().get();
        assertEquals(View.GONE, port.findViewById(ResourceIds.PortGovernorButton).getVisibility());
        // With a guard of 2, the port info must include the port_diff0 text.
        assertTrue(((TextView) port.findViewById(ResourceIds.PortInfo1)).getText().toString().contains(port.getString(StringIds.port_diff0)));

        // The attempt rolls the seeded dice, so the result is fixed for a run, yet any of the
        // three outcomes passes.
        port.findViewById(ResourceIds.PortEnterButton).performClick();

        // In (1), turned back to sea (0) or caught and on trial (6); only in port does the screen stay.
        int status = gc.getStatus();
        assertTrue(status == 1 || status == 0 || status == 6);
        // The screen finishes exactly when the captain is not in port.
        assertEquals(status != 1, port.isFinishing());
        if (status == 1)
            assertEquals(View.VISIBLE, port.findViewById(ResourceIds.PortGovernorButton).getVisibility());
    }

    @Test
    public void portHintsStepOnWhenTappedAndStayAwayOnceDismissed() {
        GameController gc = arrive(true, 0);
        PortActivity port = Robolectric.buildActivity(PortActivity.class).setup().get();
        TextView hint = port.findViewById(ResourceIds.HintText);
        // Hints start at the first port hint and advance by one with each tap.
        assertEquals(port.getString(StringIds.hint_port_main_0), hint.getText().toString());

        hint.performClick();
        assertEquals(port.getString(StringIds.hint_port_main_1), hint.getText().toString());

        port.findViewById(ResourceIds.HintDismissButton).performClick();
        // Dismissing sets the controller's portHint to 999 rather than stepping it on, and the
        // hint layout is hidden.
        assertEquals(999, gc.portHint);
        assertEquals(View.GONE, port.findViewById(ResourceIds.HintLayout).getVisibility());
    }
}
