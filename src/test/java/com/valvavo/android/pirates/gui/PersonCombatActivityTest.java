package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.PersonCombat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonCombatActivityTest {
    private GameController gc;
    private PersonCombat fight;
    private PersonCombatActivity screen;

    @Before
    public void startFight() {
        gc = TestGames.newListener();
        // The tavern brawl of the game's own stories: its first choice starts a fist fight.
        gc.startStory("TAVERN_FISTFIGHT");
        gc.getFirstStory().setSelectedChoice(0);
        gc.getFirstStory().resolveChoice(gc);
        fight = gc.getPersonCombat();
        assertEquals(300, gc.getStatus());
        screen = Robolectric.buildActivity(PersonCombatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    @Test
    public void strikingToTheEndClosesWithTheStatusTheFightResolvesTo() {
        int before = fight.status;
        View strike = screen.findViewById(ResourceIds.CombatStrike);
        for (int round = 0; round < 1000 && !fight.isFinished(); round++) {
            strike.performClick();
        }
        assertTrue(fight.isFinished());
        strike.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(gc.getCaptain().isDead() ? 995 : before, gc.getStatus());
    }

    @Test
    public void runningAwayAsksThenEndsTheFight() {
        int before = fight.status;
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(gc.getPersonCombat());
        assertEquals(before, gc.getStatus());
    }
}
