/*
 * Checks the story script engine end to end through GameController. Scenes are parsed from text,
 * started by id, shown with their $ variables filled in, and moved on by resolving a chosen
 * option. The script loaded before each test holds a job with a paid choice and a skill test, an
 * end scene, a scene with no choices, and a waiting scene. Tests that fix the dice reset them in
 * tearDown.
 */
package com.valvavo.android.story;

import static org.junit.Assert.assertEquals;

import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoryScriptTest {
    /**
     * In TEST_JOB the test line is followed by result slots marked *, running from decisive
     * success to decisive failure, and only the first and last slots carry an action. In TEST_WAIT
     * the next line belongs to the last choice.
     */
    private static final String SCRIPT = String.join("\n",
            "scene:TEST_JOB",
            "title:A job for $player.name",
            "text:You have $gold gold.",
            "set:$pay = 100",
            "choice:Take the job for $pay gold",
            "action:get_gold $pay",
            "next:TEST_JOB_END",
            "choice:Try your luck",
            "test:$player.cunning vs difficulty.normal",
            "*", "action:get_gold 1000",
            "*", "*", "*", "action:pay_gold 10",
            "",
            "scene:TEST_JOB_END",
            "text:The work is done.",
            "choice:Continue",
            "",
            "scene:TEST_EMPTY",
            "text:Nothing to choose here.",
            "",
            "scene:TEST_WAIT",
            "choice:Arrive in time",
            "choice:Too late",
            "next:TEST_LATE",
            "",
            "scene:TEST_LATE",
            "text:You came too late.",
            "choice:Continue");

    private GameController gc;

    @Before
    public void setUp() {
        gc = new GameController(RuntimeEnvironment.getApplication());
        gc.loadStories(new ByteArrayInputStream(SCRIPT.getBytes(StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        TestGames.setDice(null);
    }

    @Test
    public void choiceAppliesItsActionsAndMovesToTheNextScene() {
        int gold = gc.getGold();
        // Ids are matched without regard to case, since the scene is declared as TEST_JOB.
        gc.startStory("test_job");
        RpgStory story = gc.getFirstStory();
        assertEquals("A job for " + gc.getCaptain().getName(), story.getResolvedName(gc));
        assertEquals("You have " + gold + " gold.", story.getResolvedText(gc, 0));
        assertEquals("Take the job for 100 gold", story.getChoiceText(gc, 0));

        story.setSelectedChoice(0);
        // Resolving choice 0 pays the $pay of 100 from the scene's set line and returns 1, and
        // TEST_JOB_END takes the scene's place.
        assertEquals(1, story.resolveChoice(gc));
        assertEquals(gold + 100, gc.getGold());
        assertEquals("TEST_JOB_END", gc.getFirstStory().getId());
    }

    @Test
    public void skillTestPicksTheResultByTheRoll() throws Exception {
        TestGames.setDice(TestGames.fixedRolls(50));
        RpgPerson player = gc.getCaptain();
        // With no skills, cunning comes from the social aptitude alone, which the worked numbers
        // below assume.
        player.getSkills().clear();
        int gold = gc.getGold();

        // Social 10 gives cunning 100, less the roll of 50: a decisive success against 0.
        player.setAptitudes(2, 2, 10);
        gc.startStory("TEST_JOB");
        gc.getFirstStory().setSelectedChoice(1);
        gc.getFirstStory().resolveChoice(gc);
        assertEquals(gold + 1000, gc.getGold());

        // Social 0 gives 0 - 50: a decisive failure.
        player.setAptitudes(2, 2, 0);
        gc.startStory("TEST_JOB");
        gc.getFirstStory().setSelectedChoice(1);
        gc.getFirstStory().resolveChoice(gc);
        // The failure pays 10 out of the 1000 won above, leaving the gold 990 above the start.
        assertEquals(gold + 990, gc.getGold());
    }

    @Test
    public void aPickWithoutItsClosingBracketStillShows() throws Exception {
        TestGames.setDice(TestGames.fixedRolls(0));
        // The $< pick has no closing bracket. With the dice fixed at 0, the first option, sloop,
        // is shown.
        gc.loadStories(new ByteArrayInputStream("scene:TEST_PICK\ntext:You sight a $<sloop/brig\nchoice:Continue".getBytes(StandardCharsets.UTF_8)));
        gc.startStory("TEST_PICK");
        assertEquals("You sight a sloop", gc.getFirstStory().getResolvedText(gc, 0));
    }

    @Test
    public void storyWithoutChoicesResolvesToNothing() {
        gc.startStory("TEST_EMPTY");
        // Status 101 is reported while a scene with no choices is shown; resolving it returns -1
        // and brings the status back to 0.
        assertEquals(101, gc.getStatus());
        assertEquals(-1, gc.getFirstStory().resolveChoice(gc));
        assertEquals(0, gc.getStatus());
    }

    @Test
    public void expiredStoryTakesItsLastChoice() {
        gc.startStory("TEST_WAIT");
        // After endStory the story is still kept, since 61 days later its last choice has run and
        // its next line has opened TEST_LATE.
        gc.endStory();
        gc.advanceDays(61);
        assertEquals("TEST_LATE", gc.getFirstStory().getId());
    }
}
