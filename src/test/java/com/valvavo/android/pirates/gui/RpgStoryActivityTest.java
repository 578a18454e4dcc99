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
import com.valvavo.android.pirates.model.Ship;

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
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    private static String title(RpgStoryActivity story) {
        return ((TextView) story.findViewById(R.id.StoryTitle)).getText().toString();
    }

    @Test
    public void aChoiceShowsItsFollowUpStoryAndBackIsRefused() throws Exception {
        GameActivityTest.readIntro(GameActivityTest.newGame());
        GameController gc = GameApplication.getInstance().getListener();
        TestGames.setDice(new Random(2));
        gc.startStory("SEA_WRECKAGE");
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        assertEquals("Wreckage", title(story));
        ViewGroup choices = story.findViewById(R.id.StoryBottom);
        assertEquals("Sail on", ((Button) choices.getChildAt(1)).getText().toString());

        assertTrue(story.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(context.getString(R.string.story_nobackbutton), ShadowToast.getTextOfLatestToast());
        assertFalse(story.isFinishing());

        choices.getChildAt(0).performClick();
        assertEquals("A golden chalice", title(story));
        assertFalse(story.isFinishing());
        choices.getChildAt(0).performClick();
        assertTrue(story.isFinishing());
        assertEquals(0, gc.getStatus());
    }

    @Test
    public void withoutAStoryTheScreenCloses() {
        GameActivityTest.readIntro(GameActivityTest.newGame());
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        assertTrue(story.isFinishing());
        assertEquals(context.getString(R.string.story_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the story screen on the scene and takes its first choice. */
    private static void takeFirstChoice(GameController gc, String scene) {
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
}
