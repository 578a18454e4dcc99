/*
 * Plays two ways a game can end, retirement through endGame and a mutiny at sea, and follows the
 * map screen to EndGameActivity. The tests check its title and texts, that exactly one score is
 * recorded, and that tapping it returns to the title. They reuse GameActivityTest's static helpers
 * to start a game and read its intro, and tearDown clears the listener and restores ordinary dice.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.Pirates;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.CrewSummary;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Ship;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EndGameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        TestGames.setDice(null);
    }

    private static String text(EndGameActivity end, int id) {
        return ((TextView) end.findViewById(id)).getText().toString();
    }

    @Test
    public void theYear1700EndsTheGameRecordsTheScoreAndReturnsToTheTitle() {
        ActivityController<GameActivity> map = GameActivityTest.newGame();
        GameActivityTest.readIntro(map);
        GameController gc = GameApplication.getInstance().getListener();
        gc.endGame(true);
        // The captain's notes are captured right after endGame, because the end screen must show
        // them unchanged.
        String ending = gc.getCaptain().getNotes();
        // The map reacts to the controller on resume, so it is paused and resumed before it is
        // expected to finish.
        map.pause().resume();
        assertTrue(map.get().isFinishing());
        // The map closes before its surface was ever drawn.
        map.pause().stop().destroy();

        // next reads the intent the map recorded and builds the end screen from it.
        EndGameActivity end = GameActivityTest.next(map.get(), EndGameActivity.class);
        assertEquals(context.getString(R.string.end_title_retired), text(end, R.id.EndTitle));
        assertEquals(ending, text(end, R.id.EndInfo0));
        assertEquals(gc.getLastLogEntry(), text(end, R.id.EndInfo1));
        // Once the end screen is built, the controller's status is 99.
        assertEquals(99, gc.getStatus());
        // The list is read with the same ironman flag the game used. A single entry means this
        // game's score was recorded once.
        Vector<CrewSummary> scores = GameApplication.getInstance().getScores(GameApplication.ironman);
        assertEquals(1, scores.size());
        assertEquals("Anne Bonny", scores.get(0).name);

        // Tapping the bottom area closes the end screen and starts the title.
        end.findViewById(R.id.EndBottom).performClick();
        assertTrue(end.isFinishing());
        assertEquals(Pirates.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMutinyThatMaroonsTheCaptainEndsTheGameAndRecordsTheScore() {
        ActivityController<GameActivity> map = GameActivityTest.newGame();
        GameActivityTest.readIntro(map);
        GameController gc = GameApplication.getInstance().getListener();
        Ship ship = gc.getShip();
        // Gold and crew experience are kept while the middle value of restore is set to 0, and a
        // day at sea then opens the mutiny story.
        ship.restore(ship.getGold(), 0, ship.getCrewExperience());
        // Every roll is 94, so facing down the ringleaders fails by 50 or more.
        TestGames.setDice(TestGames.fixedRolls(94));
        gc.advanceDays(1);
        map.pause().resume();
        RpgStoryActivity story = GameActivityTest.next(map.get(), RpgStoryActivity.class);
        ((ViewGroup) story.findViewById(R.id.StoryBottom)).getChildAt(1).performClick();
        assertTrue(story.isFinishing());
        // The second pause/resume lets the map see that the game has ended.
        map.pause().resume();
        assertTrue(map.get().isFinishing());
        map.pause().stop().destroy();

        EndGameActivity end = GameActivityTest.next(map.get(), EndGameActivity.class);
        assertEquals(context.getString(R.string.end_title_marooned), text(end, R.id.EndTitle));
        // The marooned text is formatted with the game's date.
        assertEquals(context.getString(R.string.end_marooned, gc.getDateString()), text(end, R.id.EndInfo0));
        assertEquals(1, GameApplication.getInstance().getScores(GameApplication.ironman).size());
    }
}
