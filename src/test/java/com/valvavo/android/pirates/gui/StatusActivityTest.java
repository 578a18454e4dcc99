/*
 * Robolectric tests for the status screen. The map's top menu opens this screen, and each tab
 * shows one list or text view about the captain, the ship, the cargo, skills, the score and the
 * specialists. Each test opens the screen from the map with a fresh game. Then it works the tab
 * buttons and the row buttons, and confirms dialogs where the screen asks. It checks the effect on
 * the captain, the ship and the game status. Several actions need conditions that only the
 * GameController can set up, such as being in port or having paid the loot share. The tests set
 * those conditions up between clicks. The tear-down clears the shared listener so the next test
 * starts a new game.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.PersonLog;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {
    private GameController gc;
    private PlayerPirate captain;
    private StatusActivity screen;

    @Before
    public void openStatusFromTheMap() {
        gc = TestGames.newListener();
        captain = gc.getCaptain();
        GameActivity map = Robolectric.buildActivity(GameActivity.class).setup().get();
        map.findViewById(ResourceIds.TopMenuStatusButton).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(StatusActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    /** Opens a tab and returns the row at the given position of its list. */
    private View row(int tab, int position) {
        // The tab button fills the shared list with that tab's rows.
        screen.findViewById(tab).performClick();
        ListView list = screen.findViewById(ResourceIds.StatusListView);
        list.measure(0, 0);
        // The ListView builds child views only after it is measured and laid out. A height of 4000
        // keeps all rows on screen, so child index matches list position.
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    /**
     * Presses the dialog's positive button, then idles the main looper so the handler's effects
     * land before the test checks them.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dumpingThrowsOneUnitOverboardAndALongPressTheWholeLoad() {
        // The test expects the first cargo entry to be food, taken from the start game's cargo.
        TradeGood food = captain.getShip().getCargoList().get(0);
        int amount = food.getAmount();
        row(ResourceIds.StatusCargoButton, 0).findViewById(ResourceIds.CargoSellButton).performClick();
        assertEquals(amount - 1, food.getAmount());
        // A long press dumps the remaining amount, and the good is then removed from the cargo
        // list entirely.
        row(ResourceIds.StatusCargoButton, 0).findViewById(ResourceIds.CargoSellButton).performLongClick();
        assertFalse(captain.getShip().getCargoList().contains(food));
    }

    @Test
    public void theItemButtonRemovesAndEquipsAgain() {
        // The test expects the first inventory item to be an equipped cutlass in the start game.
        Item cutlass = captain.getInventory().get(0);
        assertTrue(captain.getEquipped().contains(cutlass));
        row(ResourceIds.StatusItemButton, 0).findViewById(ResourceIds.ItemEquipButton).performClick();
        assertFalse(captain.getEquipped().contains(cutlass));
        row(ResourceIds.StatusItemButton, 0).findViewById(ResourceIds.ItemEquipButton).performClick();
        assertTrue(captain.getEquipped().contains(cutlass));
    }

    @Test
    public void aSkillIsLearnedWithSkillPointsAndRefusedWithout() {
        int held = captain.getSkills().size();
        captain.setSkillPoints(1);
        // The test takes the row just after the held count as a skill not yet learned. It learns
        // that skill with the single point.
        row(ResourceIds.StatusSkillButton, held).findViewById(ResourceIds.SkillName).performClick();
        confirm();
        assertEquals(held + 1, captain.getSkills().size());
        assertEquals(0, captain.getSkillPoints());
        // The next unheld skill is tried with no points left. It is refused after the confirm, so
        // the count stays the same.
        row(ResourceIds.StatusSkillButton, held + 1).findViewById(ResourceIds.SkillName).performClick();
        confirm();
        assertEquals(held + 1, captain.getSkills().size());
    }

    /**
     * Opens the tab, then reads the text of one view on it.
     */
    private String text(int tab, int view) {
        screen.findViewById(tab).performClick();
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void theTabsShowTheShipsNameAndSpeedTheCaptainsHealthAndTheStandingWithANation() {
        Empire nation = gc.getEmpire(2);
        // Adding threat gives the nation a standing text that the score tab is expected to show
        // next to its name.
        nation.addThreat(30);
        Ship ship = captain.getShip();
        assertTrue(text(ResourceIds.StatusShipButton, ResourceIds.StatusShipName).startsWith(ship.getName() + ", "));
        // The speed is shown as an integer, so the test compares against intValue of the computed
        // speed.
        assertTrue(text(ResourceIds.StatusShipButton, ResourceIds.StatusDesc).contains(screen.getString(R.string.status_speed) + ": " + ship.getSpeed(gc).intValue()));
        assertTrue(text(ResourceIds.StatusPirateButton, ResourceIds.StatusDescription)
                .contains(screen.getString(StringIds.pcombat_endurance, captain.getEndurance(), captain.computeMaxEndurance())));
        assertTrue(text(ResourceIds.StatusScoreButton, ResourceIds.StatusDetails).contains(nation.getName() + ": " + nation.getStatusText()));
    }

    @Test
    public void nextShowsASpecialistWhoIsDismissedOnlyInPortOnceTheShareIsPaid() {
        // A specialist is built from a person type and wrapped as a PlayerPirate, so it can be
        // added to the ship.
        PlayerPirate carpenter = new PlayerPirate(gc.findPersonType("CREW_CARPENTER").createPerson(gc, "CARPENTER", gc.getFaction()));
        captain.getShip().addSpecialist(carpenter);
        screen.findViewById(ResourceIds.StatusPirateButton).performClick();
        // The captain cannot be dismissed, so the button is disabled until the next button moves
        // to a specialist.
        assertFalse(screen.findViewById(ResourceIds.StatusDismissButton).isEnabled());
        Button next = screen.findViewById(ResourceIds.StatusNextButton);
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(((TextView) screen.findViewById(ResourceIds.StatusTitle)).getText().toString().startsWith(carpenter.getName()));
        screen.findViewById(ResourceIds.StatusDismissButton).performClick();
        // At sea, dismissing is refused with a toast.
        assertEquals(screen.getString(StringIds.status_dismissnotinport), ShadowToast.getTextOfLatestToast());
        TestGames.setDice(new Random(7));
        gc.handleArrival();
        // The seeded arrival puts the game in port, status 1, while the screen stays open.
        assertEquals(1, gc.getStatus());
        screen.findViewById(ResourceIds.StatusDismissButton).performClick();
        // In port, dismissing is still refused until the loot share is paid, and the carpenter
        // stays aboard.
        assertEquals(screen.getString(StringIds.status_dismissnoshare), ShadowToast.getTextOfLatestToast());
        assertTrue(captain.getShip().getSpecialistsList().contains(carpenter));
        gc.changeGold(gc.getPort().getShareValue());
        // The gold is raised by the share value first, so paying the share cannot fail for lack of
        // gold.
        gc.shareLoot(gc.getPort().getShareValue());
        screen.findViewById(ResourceIds.StatusDismissButton).performClick();
        confirm();
        assertFalse(captain.getShip().getSpecialistsList().contains(carpenter));
        // After dismissing, the screen goes back to the captain.
        assertEquals(captain.getName(), ((TextView) screen.findViewById(ResourceIds.StatusTitle)).getText().toString());
    }

    @Test
    public void retiringEndsTheGameOnTheEndScreen() {
        // The retire button is on the score tab, so that tab is opened first.
        screen.findViewById(ResourceIds.StatusScoreButton).performClick();
        screen.findViewById(ResourceIds.StatusRetireButton).performClick();
        confirm();
        // Retiring confirms to status 996 and starts the end screen. Building that end screen
        // records the score and moves the game to status 99.
        assertEquals(996, gc.getStatus());
        assertTrue(screen.isFinishing());
        Intent end = shadowOf(screen).getNextStartedActivity();
        assertEquals(EndGameActivity.class.getName(), end.getComponent().getClassName());
        // The end screen records the score.
        Robolectric.buildActivity(EndGameActivity.class, end).setup();
        assertEquals(99, gc.getStatus());
    }

    @Test
    public void theLogIsSentToSupportByMail() {
        // The logs must be set up before any entry is added.
        captain.initLogs();
        captain.addLog(new PersonLog("Day 1", "Set sail"));
        captain.addLog(new PersonLog("Day 2", "Landed"));
        assertTrue(shadowOf(screen).clickMenuItem(ResourceIds.StatusMenuSendLog));

        // The menu starts an intent that carries the mail intent in EXTRA_INTENT, as a chooser
        // does, so the mail intent is read from that extra.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Each log entry becomes its day, ". " and its text. The entries are joined by newlines,
        // with no newline at the end.
        assertEquals("Day 1. Set sail\nDay 2. Landed", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
