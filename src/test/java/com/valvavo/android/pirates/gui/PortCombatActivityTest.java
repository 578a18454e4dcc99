/*
 * Follows an attack on the home port from the port screen through the battle screen. Setup arrives
 * in an open port and presses attack. It checks for status 200 and for the port screen closing,
 * then builds the attack screen that both tests share. One test picks a purpose and a tactic from
 * their dialogs, fights until the attack state leaves 1, and presses fight once more to end at
 * sea. The other retreats at once and loses a day.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortCombatActivityTest {
    private GameController gc;
    private PortCombatActivity attack;

    @Before
    public void attackFromThePort() {
        gc = PortActivityTest.arrive(true, 0);
        PortActivity port = Robolectric.buildActivity(PortActivity.class).setup().get();
        port.findViewById(ResourceIds.PortAttackButton).performClick();
        assertEquals(200, gc.getStatus());
        assertTrue(port.isFinishing());
        attack = Robolectric.buildActivity(PortCombatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    private String text(int id) {
        // Reads the shown text of a TextView on the attack screen by its id.
        return ((TextView) attack.findViewById(id)).getText().toString();
    }

    @Test
    public void theTownIsBurnedOrTheAttackFailsAfterTheRounds() {
        String town = gc.getCurrentLocation().getName();
        attack.findViewById(ResourceIds.PortPurposeButton).performClick();
        // clickOnItem(1) picks the second entry of each list dialog; the plan text below shows
        // which entries those were.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        attack.findViewById(ResourceIds.PortTacticsButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The plan line joins the purpose string, with the town name filled in, and the tactic
        // string with a single space.
        assertEquals(attack.getString(StringIds.battle_plandestroy, town) + " " + attack.getString(StringIds.battle_plantactic1),
                text(ResourceIds.PortText1));

        View fight = attack.findViewById(ResourceIds.PortFightButton);
        fight.performClick();
        // The state is read after a first press, and the loop keeps fighting while it stays 1.
        int state = gc.getPortAttack().getAttackState();
        // Capped at 100 rounds so an attack stuck in state 1 fails the assertion instead of
        // looping forever.
        for (int round = 0; round < 100 && state == 1; round++) {
            fight.performClick();
            state = gc.getPortAttack().getAttackState();
        }
        assertTrue(state == 2 || state == 3);
        // Once the fight is over, retreat is no longer offered.
        assertEquals(View.GONE, attack.findViewById(ResourceIds.PortRetreatButton).getVisibility());
        // This extra press is what leaves the attack screen.
        fight.performClick();

        // Burning ends at sea whether the town burned or the attack failed.
        assertEquals(0, gc.getStatus());
        assertTrue(attack.isFinishing());
    }

    @Test
    public void retreatingBeforeTheBattleReturnsToTheSea() {
        // Retreating costs one day: tomorrow's date is read first and must be today's afterwards.
        String tomorrow = gc.getDateString(1);
        attack.findViewById(ResourceIds.PortRetreatButton).performClick();

        assertEquals(0, gc.getStatus());
        assertEquals(tomorrow, gc.getDateString(0));
        assertTrue(attack.isFinishing());
    }
}
