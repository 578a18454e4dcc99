/*
 * Robolectric test for the score screen, which shows one of two score lists held by
 * GameApplication and chooses between them with a spinner. The test adds one entry to each list
 * and checks the rows the adapter builds for them. It then switches lists and clears them. The
 * clear only happens after the dialog is confirmed, and it empties both lists. Idling the main
 * looper lets the spinner and dialog callbacks run before the list is read.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.CrewSummary;
import com.valvavo.android.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
    /**
     * Builds a score entry that differs only by name and gold value. Its fixed icon name gives
     * every row a bitmap to check.
     */
    private static CrewSummary score(String name, int value) {
        return new CrewSummary(name, "flag_p0", "Revenge", value, "Port Royal", 1, "GB", "ADVENTURER", 0, 2, 0, 0, 0, "1.0");
    }

    /**
     * The arguments alternate name and gold, so "A","9","B","4" expects two rows. With no
     * arguments the list is expected to be empty.
     */
    private static void assertRows(ListView list, String... nameAndScore) {
        assertEquals(nameAndScore.length / 2, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(nameAndScore[2 * i], ((TextView) row.findViewById(ResourceIds.ScoreName)).getText().toString());
            assertEquals(nameAndScore[2 * i + 1], ((TextView) row.findViewById(ResourceIds.ScoreGold)).getText().toString());
            // Each row must load a real bitmap for its icon, not just a blank view.
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(ResourceIds.ScoreIcon)).getDrawable()).getBitmap());
        }
    }

    @Test
    public void listsBothScoreListsAndClearsThemAfterConfirming() {
        GameApplication app = GameApplication.getInstance();
        // The boolean picks which of the two lists the entry goes into. The screen opens on the
        // list that holds the true entry.
        app.insertScore(score("Anne Bonny", 900), true);
        app.insertScore(score("Mary Read", 400), false);
        ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        ListView list = scores.findViewById(ResourceIds.ScoreList);
        assertRows(list, "Anne Bonny", "900");

        ((Spinner) scores.findViewById(ResourceIds.ScoreModeSpinner)).setSelection(1);
        // The spinner's selection listener runs through the main looper. Without idling, the list
        // would still show the first list.
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(list, "Mary Read", "400");

        scores.findViewById(ResourceIds.ScoreClearButton).performClick();
        // The clear button only asks for confirmation. The shown list still holds its one entry
        // until the dialog is answered.
        assertEquals(1, app.getScores(false).size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(list);
        // Confirming empties both lists, not only the one that is shown.
        assertEquals(0, app.getScores(true).size() + app.getScores(false).size());
    }
}
