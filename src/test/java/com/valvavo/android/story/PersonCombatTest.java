/*
 * Checks person-to-person combat, both when a story starts it and round by round. A small script
 * is loaded before each test: choosing Fight in TEST_FIGHT runs the person_combat action, and the
 * next scene waits for the fight with its choices in outcome order. The second test fixes the dice
 * through TestGames, and tearDown clears them so later tests roll freely again.
 */
package com.valvavo.android.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvavo.android.R;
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
public class PersonCombatTest {
    /**
     * The after-scene's six choices match the fight outcomes in order, from won with the enemy
     * dead to lost and dead. The third choice is not used by the outcomes, and the scene carries
     * an exit_port trigger besides person_combat.
     */
    private static final String SCRIPT = String.join("\n",
            "scene:TEST_FIGHT",
            "text:A pirate blocks your way.",
            "choice:Fight",
            "action:person_combat $opponent",
            "next:TEST_FIGHT_AFTER",
            "",
            "scene:TEST_FIGHT_AFTER",
            "trigger:person_combat",
            "trigger:exit_port",
            "choice:Won, the enemy is dead",
            "choice:Won",
            "choice:Unused",
            "choice:Fled",
            "choice:Lost",
            "choice:Lost and dead");

    private final Context context = RuntimeEnvironment.getApplication();
    private GameController gc;

    @Before
    public void setUp() {
        gc = new GameController(context);
        gc.loadStories(new ByteArrayInputStream(SCRIPT.getBytes(StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        TestGames.setDice(null);
    }

    @Test
    public void fightRunsToItsEndAndReportsTheOutcomeToTheStory() {
        gc.startStory("TEST_FIGHT");
        // Choice 0 is Fight, whose action starts the combat; the controller then reports status
        // 300 while the fight is held.
        gc.getFirstStory().setSelectedChoice(0);
        gc.getFirstStory().resolveChoice(gc);
        PersonCombat fight = gc.getPersonCombat();
        assertEquals(300, gc.getStatus());

        // In each round every fighter is told to strike, a target is prepared and the round runs.
        // The loop stops when the fight is no longer active or after 1000 rounds.
        for (int round = 0; round < 1000 && fight.isActive(); round++) {
            fight.setAction(CombatAction.STRIKE, null);
            fight.prepareTarget();
            fight.run(context);
        }
        assertTrue(fight.isFinished());
        String last = fight.getText().lastElement();
        assertTrue(last, last.equals(context.getString(R.string.pcombat_win))
                || last.equals(context.getString(R.string.pcombat_lose)));

        // The outcome runs a choice of the waiting story (found by its trigger, though it has
        // another that names no story tag), which then ends.
        fight.resolve();
        assertTrue(gc.getStories().isEmpty());
    }

    @Test
    public void defenderParriesWithItsOwnRating() throws Exception {
        TestGames.setDice(TestGames.fixedRolls(50));
        Race human = gc.findRace("HUMAN");
        PersonType type = gc.getCaptain().getRole();
        RpgPerson attacker = new RpgPerson("A", "Attacker", Gender.MALE, 20, type, human);
        RpgPerson defender = new RpgPerson("D", "Defender", Gender.MALE, 20, type, human);
        // Only the first aptitude differs between the two, so it alone sets the gap between the
        // attack and the parry.
        attacker.setAptitudes(0, 0, 0);
        defender.setAptitudes(9, 0, 0);
        attacker.setCombatTarget(defender);
        // The defender is put into a parry before the fight is built, so the strike below meets
        // that parry.
        defender.beginParry();
        PersonCombat fight = new PersonCombat(gc, FightStyle.NORMAL, 0, 0, attacker);
        fight.addParty(defender);
        fight.addEnemy(attacker);

        // Attack 5 against a roll of 50 misses; the defender's parry of 90 turns it back.
        fight.strike(context, 0);
        assertTrue(fight.getText().contains(context.getString(R.string.pcombat_strikemissedparried, "Attacker", "Defender")));
        // A parried miss leaves the attacker unbalanced.
        assertEquals(CombatState.UNBALANCED, attacker.getCombatStance());
    }
}
