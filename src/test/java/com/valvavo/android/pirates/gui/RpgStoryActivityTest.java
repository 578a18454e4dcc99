/*
 * Robolectric tests for the story screen, which shows the first pending story of the
 * GameController together with its choice buttons. Some tests start a story directly and take its
 * first choice, then check what that choice did to the game. Others go through the tavern trouble
 * button, which opens the story screen in turn. The longest test plays a multi-port campaign with
 * fixed dice. It depends on helpers that run the sailing steps in order and take the first choice
 * each time. The screen refuses the back key and closes itself when no story is pending.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Region;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.Entity;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RpgStoryActivityTest {
    /**
     * The application context, used to read the expected toast strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        TestGames.setDice(null);
    }

    /**
     * Reads the heading the screen shows for its current scene.
     */
    private static String title(RpgStoryActivity story) {
        return ((TextView) story.findViewById(R.id.StoryTitle)).getText().toString();
    }

    @Test
    public void aChoiceShowsItsFollowUpStoryAndBackIsRefused() throws Exception {
        GameActivityTest.readIntro(GameActivityTest.newGame());
        GameController gc = GameApplication.getInstance().getListener();
        // Seed 2 fixes the rolls inside the wreckage story, so its follow-up is always the chalice
        // scene.
        TestGames.setDice(new Random(2));
        gc.startStory("SEA_WRECKAGE");
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        assertEquals("Wreckage", title(story));
        ViewGroup choices = story.findViewById(R.id.StoryBottom);
        assertEquals("Sail on", ((Button) choices.getChildAt(1)).getText().toString());

        // onKeyDown returns true, which means the back key was consumed. The screen shows a toast
        // instead of closing.
        assertTrue(story.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(context.getString(R.string.story_nobackbutton), ShadowToast.getTextOfLatestToast());
        assertFalse(story.isFinishing());

        // The first choice moves to a follow-up scene on the same screen, so the activity stays
        // open.
        choices.getChildAt(0).performClick();
        assertEquals("A golden chalice", title(story));
        assertFalse(story.isFinishing());
        choices.getChildAt(0).performClick();
        assertTrue(story.isFinishing());
        // Status 0 once the last choice is taken.
        assertEquals(0, gc.getStatus());
    }

    @Test
    public void withoutAStoryTheScreenCloses() {
        GameActivityTest.readIntro(GameActivityTest.newGame());
        // No story was started, so the screen closes at once during setup and reports an error
        // toast.
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        assertTrue(story.isFinishing());
        assertEquals(context.getString(R.string.story_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the story screen on the scene and takes its first choice. */
    private static void takeFirstChoice(GameController gc, String scene) {
        // The story must be started before the screen is built, because the screen reads the
        // pending story during setup.
        gc.startStory(scene);
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        ((ViewGroup) story.findViewById(R.id.StoryBottom)).getChildAt(0).performClick();
        assertTrue(story.isFinishing());
    }

    @Test
    public void ridingOutAStormTearsSailsAndRigging() {
        GameActivityTest.readIntro(GameActivityTest.newGame());
        GameController gc = GameApplication.getInstance().getListener();
        Ship ship = gc.getShip();
        int sails = ship.getSails();
        int rigging = ship.getRigging();
        takeFirstChoice(gc, "SEA_STORM");
        assertTrue(ship.getSails() < sails);
        assertTrue(ship.getRigging() < rigging);
    }

    @Test
    public void theNativeEnvoysBannerIsTheNativeFlag() {
        GameActivityTest.readIntro(GameActivityTest.newGame());
        GameController gc = GameApplication.getInstance().getListener();
        takeFirstChoice(gc, "NATIVES_ENVOY");
        assertTrue(gc.hasNativeFlag());
    }

    /** Sails to the port with dice that give the tavern a story (30 on a d100, the first candidate). */
    private static void sailTo(GameController gc, Region port) {
        gc.leavePort();
        gc.moveToPort(port.getId());
        gc.continueMovement();
        gc.handleArrival();
    }

    /** Opens the tavern, takes up its trouble and picks the first choice of the story it shows. */
    private String takeTavernStory() {
        PortTavernActivity tavern = Robolectric.buildActivity(PortTavernActivity.class).setup().get();
        tavern.findViewById(ResourceIds.TavernTroubleButton).performClick();
        assertTrue(tavern.isFinishing());
        return takeStory();
    }

    /**
     * Returns the title shown before the choice is taken. After the click the screen closes, so it
     * can no longer be read.
     */
    private String takeStory() {
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        String shown = title(story);
        ((ViewGroup) story.findViewById(R.id.StoryBottom)).getChildAt(0).performClick();
        assertTrue(story.isFinishing());
        return shown;
    }

    @Test
    public void theTreasureFleetCampaignRunsFromTheFirstRutterToTheReliquary() {
        // Seed 7 fixes the game that beginGame creates, including the captain's home port.
        TestGames.setDice(new Random(7));
        GameController gc = TestGames.newListener();
        gc.beginGame();
        // Extra gold so that the clerk's price of 2000 can be paid.
        gc.changeGold(20000);
        // Only the treasure campaign's tavern stories stay in the pool.
        for (Entity e : gc.getLandStories())
            if (!e.getId().startsWith("TREASURE_")) e.setValidity(-1);
        // From here every roll is 30, the value the tavern needs to offer its first candidate
        // story at each arrival.
        TestGames.setDice(TestGames.fixedRolls(30));
        Region home = gc.getCurrentLocation();
        // The second port always differs from home: if home is PO_ROY it is CAYMAN, and otherwise
        // it is PO_ROY.
        Region other = gc.findRegion(home.getId().equals("PO_ROY") ? "CAYMAN" : "PO_ROY");
        // Arriving at the starting port sets up its tavern with the fixed rolls already active.
        gc.handleArrival();
        int gold = gc.getGold();

        // At home (a nation with a letter) with 2000 gold the clerk sells the first rutter.
        assertEquals("The warehouse clerk", takeTavernStory());
        assertTrue(gc.getCaptain().hasInventoryItem("TREASURE_RUTTER_1"));
        assertEquals(gold - 2000, gc.getGold());
        sailTo(gc, other);
        assertEquals("A rutter at the market", takeTavernStory());
        assertTrue(gc.getCaptain().hasInventoryItem("TREASURE_RUTTER_2"));
        sailTo(gc, home);
        assertEquals("The diver", takeTavernStory());
        // The diver's story is kept pending and names the region where it will play out.
        Region wreck = (Region) gc.getStories().get(0).getTargetRegion();
        assertEquals("TREASURE_WRECK_DIVE", gc.getStories().get(0).getId());

        // The diver's story waits for the captain in the port named by it.
        sailTo(gc, wreck);
        // Arriving at the wreck's region leaves the game in status 102, with the waiting story
        // ready for the story screen.
        assertEquals(102, gc.getStatus());
        assertEquals("The wreck", takeStory());
        assertTrue(gc.getCaptain().hasInventoryItem("TREASURE_RUTTER_3"));
        sailTo(gc, home);
        // The final story takes the first rutter and gives the reliquary, leaving the game at
        // status 1.
        assertEquals("The treasure fleet", takeTavernStory());
        assertFalse(gc.getCaptain().hasInventoryItem("TREASURE_RUTTER_1"));
        assertTrue(gc.getCaptain().hasInventoryItem("TREASURE_RELIQUARY"));
        assertEquals(1, gc.getStatus());
    }
}
