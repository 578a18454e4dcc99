/*
 * Checks that the static settings in GameApplication survive a save followed by a fresh onCreate,
 * and that scores go into two separate lists, regular and ironman, each sorted highest first. Both
 * tests work on the single application instance Robolectric builds, through the static fields it
 * reads and writes.
 */
package com.valvavo.android.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvavo.android.pirates.model.CrewSummary;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    /**
     * The cast holds only while the manifest names GameApplication as the Application class.
     */
    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();

    @Test
    public void savedSettingsComeBackAtTheNextStart() {
        GameApplication.playerName = "Calico Jack";
        GameApplication.shipName = "Kingston";
        GameApplication.difficulty = 2;
        GameApplication.ironman = true;
        GameApplication.saveFile = null; // not yet chosen: left out of the file
        app.saveSettings();

        // Every saved field is overwritten before onCreate, so the asserts pass only if onCreate
        // reads the values back from the settings file rather than leaving the statics as they
        // are.
        GameApplication.playerName = "someone";
        GameApplication.shipName = "something";
        GameApplication.difficulty = 0;
        GameApplication.ironman = false;
        app.onCreate();

        assertEquals("Calico Jack", GameApplication.playerName);
        assertEquals("Kingston", GameApplication.shipName);
        assertEquals(2, GameApplication.difficulty);
        assertTrue(GameApplication.ironman);
    }

    /**
     * Only the name, flag and score vary, so two entries differ only in what the test checks.
     */
    private static CrewSummary score(String name, String flag, int value) {
        return new CrewSummary(name, flag, "Ship", value, "Port", 1, "gb", "ADVENTURER", 1, 2, 3, 4, 5, "1.0");
    }

    @Test
    public void scoresAreKeptInDescendingOrderWithTheirFlags() {
        // The values go in out of order (50, 90, 70), so the list comes back as 90, 70, 50 only if
        // insertScore sorts. The ironman entry of 10 must stay out of the three regular entries.
        app.insertScore(score("Low", "flag_p1", 50), false);
        app.insertScore(score("High", "flag_p2", 90), false);
        app.insertScore(score("Middle", "flag_p3", 70), false);
        app.insertScore(score("Ironman", "flag_p4", 10), true);

        Vector<CrewSummary> regular = app.getScores(false);
        assertEquals(3, regular.size());
        assertEquals("High", regular.get(0).name);
        assertEquals("Middle", regular.get(1).name);
        assertEquals("Low", regular.get(2).name);
        assertEquals("flag_p3", regular.get(1).flag);
        assertEquals(70, regular.get(1).score);
        assertEquals("Ironman", app.getScores(true).get(0).name);
    }
}
