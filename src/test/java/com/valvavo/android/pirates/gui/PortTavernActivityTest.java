/*
 * Robolectric tests that drive the port tavern screen. They cover recruiting from the pool of men
 * in port, how a buccaneer changes the recruit pool at one port, and a tavern trouble story that
 * leads through the story screen into a person fight. Each test puts game state into the shared
 * GameController listener before it builds an activity, because the screens read that listener
 * when they are created. The tear-down clears the listener and the dice so that no test inherits
 * another's game or its fixed rolls.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.RpgStory;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortTavernActivityTest {
    /**
     * Runs after every test, so a listener or a fixed dice source set by one test never reaches
     * the next one.
     */
    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        TestGames.setDice(null);
    }

    @Test
    public void sailorsAreRecruitedInTheTavern() {
        // A game that has already arrived in port, built by the port screen's own test helper.
        GameController gc = PortActivityTest.arrive(true, 0);
        // 30 men looking for a berth, 10 of them sailors, who sign on first.
        gc.getPort().setTavern(null, 0, 30, 10);
        int crew = gc.getShip().getCrew();
        // The screen is built only after the tavern is set, because it reads the port's tavern
        // when it is created.
        PortTavernActivity tavern = Robolectric.buildActivity(PortTavernActivity.class).setup().get();

        tavern.findViewById(ResourceIds.TavernRecruitButton).performClick();

        // Only the 10 sailors sign on, not the 30 men looking for a berth, so the crew grows by
        // exactly 10.
        assertEquals(crew + 10, gc.getShip().getCrew());
        assertEquals(tavern.getString(StringIds.tavern_recruitsailors, "10"),
                ((TextView) tavern.findViewById(ResourceIds.TavernInfo2)).getText().toString());
    }

    @Test
    public void aBuccaneerFindsMoreMenInPetitGoave() {
        TestGames.chooseSettings("Anne Bonny", "Revenge", 0, 0, false, "slot0");
        // Every later roll returns the fixed value, so the recruit counts can be traced by hand.
        TestGames.setDice(TestGames.fixedRolls(50));
        GameController gc = TestGames.newListener();
        gc.beginGame();
        gc.setPlayerPort(gc.findRegion("PE_GOA"));
        // Passing null to setPort makes the game build the current port again, and that draws a
        // new tavern pool with the fixed dice.
        gc.setPort(null);
        // Every roll at half its range: 30 men, 7 of them sailors.
        String text = gc.getPort().getRecruitStatusText();
        assertTrue(text, text.endsWith(gc.getContext().getString(StringIds.tavern_recruitleft2, "30", "7")));
        // A buccaneer draws once more, 5 men, here.
        gc.getCaptain().setRole(gc.findPersonType("BUCCANEER"));
        // The port is built again after the role change, so that the buccaneer's extra draw
        // applies: 30+5 men and 7+1 sailors.
        gc.setPort(null);
        text = gc.getPort().getRecruitStatusText();
        assertTrue(text, text.endsWith(gc.getContext().getString(StringIds.tavern_recruitleft2, "35", "8")));
    }

    @Test
    public void theCaptainWinsAnArmedTavernFightWithHisPistol() {
        GameController gc = PortActivityTest.arrive(true, 0);
        PlayerPirate captain = gc.getCaptain();
        Item pistol = gc.findItem("PISTOL");
        captain.addItem(pistol);
        captain.toggleEquip(pistol);
        // A strong captain, fresh, against the robber.
        captain.setAptitudes(6, 2, 2);
        captain.refreshEndurance();
        // A robber story is put in the tavern with no recruits. The trouble button then opens that
        // story instead of a recruit pool.
        gc.getPort().setTavern(new RpgStory(gc, gc.findStory("TAVERN_ROBBER")), 0, 0, 0);
        PortTavernActivity tavern = Robolectric.buildActivity(PortTavernActivity.class).setup().get();
        tavern.findViewById(ResourceIds.TavernTroubleButton).performClick();
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();
        // "Draw your weapon"
        ((ViewGroup) story.findViewById(R.id.StoryBottom)).getChildAt(0).performClick();
        // This is the status the story choice leaves when the person fight screen is built next.
        assertEquals(300, gc.getStatus());
        // The seeded Random makes the fight rounds repeat exactly the same way on every run.
        TestGames.setDice(new Random(1));
        PersonCombatActivity fight = Robolectric.buildActivity(PersonCombatActivity.class).setup().get();

        fight.findViewById(ResourceIds.CombatUseItem).performClick();
        // The item dialog lists the usable items. Item 0 is the pistol, which becomes ready for
        // the fight.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(captain.isReady(pistol));
        // The loop is capped at 1000 rounds, so a fight that never ends fails the assertion below
        // instead of hanging.
        for (int round = 0; round < 1000 && !fight.combat.isFinished(); round++) {
            fight.findViewById(ResourceIds.CombatStrike).performClick();
        }
        assertTrue(fight.combat.getText().contains(fight.getString(StringIds.pcombat_win)));
        // One more strike after the win closes the screen and resolves the follow-up story.
        fight.findViewById(ResourceIds.CombatStrike).performClick();

        // The win closes the fight and its follow-up story (TAVERN_ROBBER_END).
        assertTrue(fight.isFinishing());
        assertTrue(gc.getStories().isEmpty());
    }
}
