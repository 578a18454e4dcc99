/*
 * Robolectric tests for the ship combat screen, opened the way the game opens it. A seeded game
 * starts a sea story, its fight choice is resolved, and that leaves a ShipCombat and a status for
 * the map screen to act on. The map activity then starts the combat screen with its intent. Each
 * test plays the fight through its buttons and checks the status and result code the screen
 * leaves. It then checks what the map opens next when it resumes.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.ShipCombat;
import com.valvavo.android.pirates.model.ShipType;
import com.valvavo.android.resources.ResourceIds;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShipCombatActivityTest {
    private GameController gc;
    private ShipCombat combat;
    private ActivityController<GameActivity> map;
    private ShipCombatActivity screen;

    /** The map screen, which opens the screen the status calls for; returns what it opened. */
    static Intent openFromMap(ActivityController<GameActivity> map) {
        // Pausing and resuming makes the map check the status again. It returns the next intent it
        // started, or null if it started nothing.
        map.pause().resume();
        return shadowOf(map.get()).getNextStartedActivity();
    }

    @Before
    public void meetARover() {
        // Seed 7 fixes the game and the opponent that the story creates.
        TestGames.setDice(new Random(7));
        gc = TestGames.newListener();
        // The game's own sea story: turning to fight the rover that follows the ship.
        gc.startStory("SEA_HUNTERS");
        gc.getFirstStory().setSelectedChoice(0);
        // Resolving choice 0 turns the ship to fight. This sets up the combat and leaves status
        // 20, which the map answers by starting the combat screen.
        gc.getFirstStory().resolveChoice(gc);
        combat = gc.getShipCombat();
        assertEquals(20, gc.getStatus());
        map = Robolectric.buildActivity(GameActivity.class).setup();
        Intent fight = shadowOf(map.get()).getNextStartedActivity();
        // The combat screen is built from the map's own intent, so it gets the same extras the
        // game passes.
        screen = Robolectric.buildActivity(ShipCombatActivity.class, fight).setup().get();
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        TestGames.setDice(null);
    }

    @Test
    public void broadsidesSinkHerAndLeaveReturnsToSea() {
        Ship theirs = combat.getOpponentShip();
        // a single hull point and a handful of men
        theirs.setStats(1, 50, 50, 5, 0, 0, 0);
        Button talk = screen.findViewById(ResourceIds.EncTalkButton);
        for (int turn = 0; turn < 100 && !combat.isOver(); turn++) {
            // The button is looked up again on every turn. When broadside is disabled, the test
            // boards instead, and the loop stops after 100 turns so it cannot run forever.
            Button broadside = screen.findViewById(ResourceIds.EncBroadsideButton);
            (broadside.isEnabled() ? broadside : (Button) screen.findViewById(ResourceIds.EncBoardButton)).performClick();
        }
        assertTrue(theirs.isSunk());
        // Once the fight is over, the talk button turns into Leave.
        assertEquals("Leave", talk.getText().toString());
        talk.performClick();
        assertTrue(screen.isFinishing());
        // The story waiting for the fight has had its ending, and the game is at sea.
        assertEquals(0, gc.getTotalStoryDays());
        assertEquals(0, gc.getStatus());
        // Result code 0 matches status 0, and the map has no screen to open for it.
        assertEquals(0, shadowOf(screen).getResultCode());
        assertNull(openFromMap(map));
    }

    @Test
    public void surrenderingToAWarshipAsksAndThenGoesToTrial() {
        // Against a warship the talk button offers surrender rather than talking.
        combat.getOpponentShip().setMission(ShipType.SHIP_WARSHIP);
        Button talk = screen.findViewById(ResourceIds.EncTalkButton);
        assertEquals("Surrender", talk.getText().toString());
        talk.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's answer is handled through the main looper, so the looper is idled before
        // the combat is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(combat.isOver());
        // A second click on the same button, now for leaving, gives status 6. The screen returns 6
        // as its result, and the map opens the trial screen for it.
        talk.performClick();
        assertEquals(6, gc.getStatus());
        assertEquals(6, shadowOf(screen).getResultCode());
        assertEquals(TrialActivity.class.getName(), openFromMap(map).getComponent().getClassName());
    }
}
