/*
 * Runs a port attack from start to verdict. execute is called once to begin, then again while the
 * attack state is 1, for at most 500 more rounds. State 2 or 3 ends the fight, and one further
 * execute applies the result: it returns status 1 after a plunder (state 2, which also brings more
 * gold) and 0 otherwise.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortCombatTest {

    @Test
    public void anAttackOnAPortIsFoughtInRoundsToAVerdict() {
        GameController gc = new GameController(RuntimeEnvironment.getApplication());
        int gold = gc.getGold();
        PortCombat attack = new PortCombat(gc);
        attack.setPurpose(0);
        attack.setMethod(0);
        // The first call is made without checking the state, so the loop below always starts after
        // one round.
        attack.execute();
        for (int i = 0; i < 500 && attack.getAttackState() == 1; i++)
            attack.execute();
        int state = attack.getAttackState();
        assertTrue(state == 2 || state == 3);
        assertTrue(attack.getLogSize() > 0);
        // the next call applies the losses: a plundered port leaves the player in port (1)
        int status = attack.execute();
        assertEquals(state == 2 ? 1 : 0, status);
        if (state == 2)
            assertTrue(gc.getGold() > gold);
    }
}
