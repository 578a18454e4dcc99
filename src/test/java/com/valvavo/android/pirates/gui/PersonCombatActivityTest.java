/*
 * Drives a tavern fist fight from story to finish through Robolectric-built screens. A seeded
 * arrival in port starts a story, the story screen's first choice creates the person combat, and
 * the map activity then hands off to the combat screen. The shared fields carry the controller,
 * the fight, the map and the combat screen from setup into each test. One test strikes until the
 * fight ends and the other backs out and confirms; both finish by checking, through the map, that
 * the game is back in port. The application's listener is reset to null after each test so the
 * next one starts without it.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.PersonCombat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonCombatActivityTest {
    private GameController gc;
    private PersonCombat fight;
    private ActivityController<GameActivity> map;
    private PersonCombatActivity screen;

    @Before
    public void startFight() {
        // Arrival with the home empire's letter set and no threat, which leaves the port open at
        // status 1, as the port tests assert.
        gc = PortActivityTest.arrive(true, 0);
        // The tavern brawl of the game's own stories, read on the story screen: its first choice
        // starts a fist fight, which the map opens.
        gc.startStory("TAVERN_FISTFIGHT");
        map = Robolectric.buildActivity(GameActivity.class).setup();
        // The story screen comes from the map through GameActivityTest.next, the same helper that
        // yields the combat screen below.
        RpgStoryActivity story = GameActivityTest.next(map.get(), RpgStoryActivity.class);
        ((ViewGroup) story.findViewById(ResourceIds.StoryBottom)).getChildAt(0).performClick();
        assertTrue(story.isFinishing());
        // Kept so the tests can poll the fight's state directly rather than through the screen.
        fight = gc.getPersonCombat();
        assertEquals(300, gc.getStatus());
        // The map is cycled through pause and resume so that it opens the screen for the new
        // status; the combat screen is then picked up from it.
        map.pause().resume();
        screen = GameActivityTest.next(map.get(), PersonCombatActivity.class);
    }

    /** The brawl's follow-up story has run: the game is in port and the map opens the port screen. */
    private void assertBackInPort() {
        assertEquals(1, gc.getStatus());
        // openFromMap gives the intent the map starts, whose component names the screen for the
        // current status.
        assertEquals(PortActivity.class.getName(), ShipCombatActivityTest.openFromMap(map).getComponent().getClassName());
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    @Test
    public void strikingToTheEndLeavesTheGameInPort() {
        View strike = screen.findViewById(ResourceIds.CombatStrike);
        // The 1000-round cap stops a fight that never ends from hanging the test; the assertion
        // after the loop then fails instead.
        for (int round = 0; round < 1000 && !fight.isFinished(); round++) {
            strike.performClick();
        }
        assertTrue(fight.isFinished());
        // One more strike on a finished fight closes the screen, after which the follow-up story
        // has run.
        strike.performClick();
        assertTrue(screen.isFinishing());
        assertBackInPort();
    }

    @Test
    public void runningAwayAsksThenEndsTheFightInPort() {
        // Back is sent as a key press to the screen's own onKeyDown, which answers with a
        // confirmation dialog rather than leaving at once.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the dialog's button before the screen's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Running away clears the controller's fight as well as closing the screen.
        assertNull(gc.getPersonCombat());
        assertBackInPort();
    }
}
