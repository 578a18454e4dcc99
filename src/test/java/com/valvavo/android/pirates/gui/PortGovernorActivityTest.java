/*
 * Tests four of the governor screen's actions: selling a letter of marque, promotion, the natives
 * selling their port, and a story that leads to trial. Each test arrives in port, or for the
 * purchase sets the player's port to a named region before arrival. It then adjusts empire or gold
 * state and only after that builds the governor screen, so the buttons reflect that state when the
 * screen is created. Each action is checked in the controller and by its button becoming disabled.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Region;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.RpgStory;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortGovernorActivityTest {
    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    @Test
    public void theGovernorSellsALetterOfMarque() {
        // Without a letter, the licence button starts enabled.
        GameController gc = PortActivityTest.arrive(false, 0);
        Empire home = gc.getCurrentLocation().getEmpire();
        PortGovernorActivity governor = Robolectric.buildActivity(PortGovernorActivity.class).setup().get();
        View license = governor.findViewById(ResourceIds.GovernorLicenseButton);
        assertTrue(license.isEnabled());
        int gold = gc.getGold();

        license.performClick();

        assertTrue(gc.getEmpiresWithLetter().contains(home));
        // A letter costs 500 to 1450 gold, and the governor is busy for the rest of the visit.
        assertTrue(gc.getGold() <= gold - 500);
        assertFalse(license.isEnabled());
        assertEquals(1, gc.getStatus());
    }

    @Test
    public void aCaptainWithALetterAndRankPointsIsPromoted() {
        GameController gc = PortActivityTest.arrive(true, 0);
        Empire home = gc.getCurrentLocation().getEmpire();
        // Restored before the screen is built so that the rank button reads these values when it
        // is created.
        home.restore(0, 3, 0);
        PortGovernorActivity governor = Robolectric.buildActivity(PortGovernorActivity.class).setup().get();
        View rank = governor.findViewById(ResourceIds.GovernorRankButton);
        assertTrue(rank.isEnabled());

        rank.performClick();

        assertEquals(1, home.getRank());
        assertFalse(rank.isEnabled());
    }

    @Test
    public void theNativesSellTheirPortForItsPrice() {
        TestGames.setDice(new Random(7));
        GameController gc = TestGames.newListener();
        gc.beginGame();
        // The player's port is set before handleArrival, so the arrival takes place at that
        // region.
        gc.setPlayerPort(gc.findRegion("MOSQUI"));
        gc.handleArrival();
        Region town = gc.getCurrentLocation();
        int price = town.getEmpire().getPortPrice();
        // changeGold adds its argument, so passing price - 1 - gold leaves the ship one short of
        // the price; for example, with 300 gold and a price of 1000 it adds 699, which gives 999.
        gc.changeGold(price - 1 - gc.getGold());
        // A new screen is built for each check, because the button state is read when the screen
        // is set up.
        assertFalse(Robolectric.buildActivity(PortGovernorActivity.class).setup().get()
                .findViewById(R.id.GovernorPurchaseButton).isEnabled());

        // Gold now equals the price exactly, the least amount that enables buying.
        gc.changeGold(1);
        View buy = Robolectric.buildActivity(PortGovernorActivity.class).setup().get().findViewById(R.id.GovernorPurchaseButton);
        assertTrue(buy.isEnabled());
        buy.performClick();

        assertSame(gc.getCaptain().getEmpire(), town.getEmpire());
        // Buying at exactly the price leaves 0, which shows that the full price was charged.
        assertEquals(0, gc.getGold());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void aGovernorsStoryPutsTheCaptainOnTrial() {
        GameController gc = PortActivityTest.arrive(true, 0);
        // The governor is given the GOVERNOR_ACCUSED story, which the socialise button then
        // starts.
        gc.getPort().setGovernor(new RpgStory(gc, gc.findStory("GOVERNOR_ACCUSED")), 0);
        PortGovernorActivity governor = Robolectric.buildActivity(PortGovernorActivity.class).setup().get();
        governor.findViewById(ResourceIds.GovernorSocializeButton).performClick();
        assertTrue(governor.isFinishing());
        RpgStoryActivity story = Robolectric.buildActivity(RpgStoryActivity.class).setup().get();

        // "Demand a trial to clear your name"
        ((ViewGroup) story.findViewById(R.id.StoryBottom)).getChildAt(1).performClick();

        assertTrue(story.isFinishing());
        assertEquals(6, gc.getStatus());
        // A fresh map activity is built to see which screen it starts for status 6.
        Intent court = shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(TrialActivity.class.getName(), court.getComponent().getClassName());
    }
}
