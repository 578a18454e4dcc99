/*
 * Robolectric tests for the trial screen. A Trial is set on the GameController, and either the map
 * starts the screen for it or the test builds it directly. One test pays a bribe through the gold
 * picker dialog and checks the result code, the status and the gold left. The other stands trial
 * and checks that the verdict text is shown in full on a fixed screen size. Dialog clicks are
 * followed by idling the main looper, so their handlers run before the test checks anything.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.Trial;
import com.valvavo.android.resources.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrialActivityTest {
    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        TestGames.setDice(null);
    }

    @Test
    public void aBribeChosenWithThePickerDecidesTheTrial() {
        GameController gc = TestGames.newListener();
        Ship ship = gc.getCaptain().getShip();
        // The ship's gold is set to 1000 so the gold left over can be worked out exactly.
        ship.setGold(1000);
        Trial trial = new Trial(gc);
        gc.setTrial(trial);
        // The bail is read before the screen opens, because the bribe is measured from it.
        int bail = trial.getBailCost();
        // the judge's dice roll their highest
        TestGames.setDice(TestGames.highestRolls());
        // The map starts the trial screen on its own once a trial is set. This checks that link,
        // and its intent is reused to build the screen.
        Intent court = shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(TrialActivity.class.getName(), court.getComponent().getClassName());
        TrialActivity screen = Robolectric.buildActivity(TrialActivity.class, court).setup().get();

        screen.findViewById(ResourceIds.TrialBribeButton).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens at the bail; one step up offers one more.
        picker.findViewById(ResourceIds.increment).performClick();
        picker.findViewById(ResourceIds.GoldAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(1, gc.getStatus());
        // The offer is paid from the ship's gold. With a bail of 200, for example, 1000 - 200 - 1
        // leaves 799.
        assertEquals(1000 - bail - 1, ship.getGold());
    }

    /**
     * The fixed size and density make the layout repeatable, so the visible-rectangle check below
     * gives the same result on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void standingTrialShowsTheVerdict() {
        GameController gc = TestGames.newListener();
        Trial trial = new Trial(gc);
        gc.setTrial(trial);
        TrialActivity screen = Robolectric.buildActivity(TrialActivity.class).setup().get();

        screen.findViewById(ResourceIds.TrialStartButton).performClick();
        // The verdict is posted to the main looper, so the looper is idled before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView verdict = screen.findViewById(ResourceIds.TrialInfo1);
        assertEquals(trial.getMessage(1), verdict.getText().toString());
        // shown whole on the screen, not cut away by the banner
        Rect shown = new Rect();
        assertTrue(verdict.getHeight() > 0 && verdict.getGlobalVisibleRect(shown));
        // The visible height equals the full height, so no part of the view is covered or clipped.
        assertEquals(verdict.getHeight(), shown.height());
    }
}
