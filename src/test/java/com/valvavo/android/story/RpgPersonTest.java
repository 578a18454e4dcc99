/*
 * Checks two RpgPerson rules on the captain of a fresh game. Learning a skill spends skill points
 * only when the skill's level is within reach of the aptitudes. Equipping toggles an item in and
 * out of the equipped set while it stays in the inventory.
 */
package com.valvavo.android.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvavo.android.pirates.model.GameController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RpgPersonTest {
    private GameController gc;
    private RpgPerson player;

    @Before
    public void setUp() {
        gc = new GameController(RuntimeEnvironment.getApplication());
        player = gc.getCaptain();
    }

    @Test
    public void learningASkillCostsSkillPoints() {
        // The middle aptitude of 1 is the one the sailing skills are measured against. With 5
        // points there are enough to pay, so only the level gap can block SAILING_3.
        player.setAptitudes(2, 1, 2);
        player.setSkillPoints(5);
        // Navigation (level 2) is one above intellectual 1: 1 point to learn, 1 to level up.
        player.learnSkill(gc.findSkill("SAILING_2"));
        assertTrue(player.hasSkill("SAILING_2"));
        assertEquals(3, player.getSkillPoints());
        // Master Pilot (level 3) is two above: refused, nothing paid.
        player.learnSkill(gc.findSkill("SAILING_3"));
        assertFalse(player.hasSkill("SAILING_3"));
        assertEquals(3, player.getSkillPoints());
    }

    @Test
    public void equipAndUnequipAnItem() {
        Item pistol = gc.findItem("PISTOL");
        player.addItem(pistol);
        player.toggleEquip(pistol);
        assertTrue(player.getEquipped().contains(pistol));
        // The second toggle unequips the item, and it stays in the inventory because equipping
        // never took it out.
        player.toggleEquip(pistol);
        assertFalse(player.getEquipped().contains(pistol));
        assertTrue(player.getInventory().contains(pistol));
    }
}
