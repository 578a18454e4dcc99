/*
 * Tests the merchant screen's goods, items, bank and jobs views. Setup asserts status 1 before the
 * screen is built, and the tests rely on that in-port state. Helpers keep the lookups aligned with
 * the screen: firstGoodInStock picks a good with at least two units, held reads how much of a good
 * the ship carries, row populates the list and returns a child view, and pickAmount drives the
 * gold picker dialog. Each test compares gold, wealth, stock and cargo before and after a click
 * against the prices the screen charges.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.Entity;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.RpgStory;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PortMerchantActivityTest {
    private GameController gc;
    private PortMerchantActivity screen;

    @Before
    public void enterMerchant() {
        gc = TestGames.newListener();
        gc.resumeAtSea();
        // The status must be 1 before the screen is built.
        assertEquals(1, gc.getStatus());
        screen = Robolectric.buildActivity(PortMerchantActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    @Test
    public void aClickBuysOneUnitAndAnotherSellsItBack() {
        // Added to the game's own gold; the checks below assume it starts at 0, so the total is
        // 1000.
        gc.changeGold(1000);
        int i = firstGoodInStock();
        TradeGood offer = gc.getPort().getTradeGoods().get(i);
        int stock = offer.getAmount();
        int held = held(offer);

        row(i).findViewById(ResourceIds.CargoBuyButton).performClick();
        // For example, with a buy price of 12 the gold falls from 1000 to 988, the hold gains one
        // unit and the stock loses one.
        assertEquals(1000 - offer.getBuyPrice(), gc.getGold());
        assertEquals(held + 1, held(offer));
        assertEquals(stock - 1, offer.getAmount());

        row(i).findViewById(ResourceIds.CargoSellButton).performClick();
        // Selling back pays the sell price, so the net is 1000 - buy + sell, and the stock and
        // hold return to where they were.
        assertEquals(1000 - offer.getBuyPrice() + offer.getSellPrice(), gc.getGold());
        assertEquals(held, held(offer));
        assertEquals(stock, offer.getAmount());
    }

    @Test
    public void aLongPressBuysAllItCanAndSellsAllAboard() {
        gc.changeGold(100000);
        int i = firstGoodInStock();
        TradeGood offer = gc.getPort().getTradeGoods().get(i);
        int held = held(offer);
        // The gold covers any stock, so the stock or the free hold is the limit.
        int units = Math.min(offer.getAmount(), gc.getShip().getFreeCargo(gc));

        // A long press buys up to the limit; for example, 30 in stock with 20 free buys 20.
        row(i).findViewById(ResourceIds.CargoBuyButton).performLongClick();
        assertEquals(held + units, held(offer));
        assertEquals(100000 - units * offer.getBuyPrice(), gc.getGold());

        row(i).findViewById(ResourceIds.CargoSellButton).performLongClick();
        assertEquals(0, held(offer));
        // The long sell empties the hold of this good, including units held before the test, so
        // the proceeds count held + units.
        assertEquals(100000 - units * offer.getBuyPrice() + (held + units) * offer.getSellPrice(), gc.getGold());
    }

    @Test
    public void anItemIsBoughtAndSoldWithTheCaptainsWealth() {
        gc.getCaptain().adjustWealth(10000);
        screen.findViewById(ResourceIds.MerchantItemsButton).performClick();
        // The first item on offer, read after switching to the items view.
        Item item = gc.getPort().getPersonItems().get(0);
        // Items are shared entries, so the captain may already carry one of these.
        int owned = Collections.frequency(gc.getCaptain().getInventory(), item);

        row(0).findViewById(ResourceIds.ItemBuyButton).performClick();
        assertEquals(10000 - item.getPrice(), gc.getWealth());
        assertEquals(owned + 1, Collections.frequency(gc.getCaptain().getInventory(), item));
        // The bought item leaves the port's offer, and selling puts it back.
        assertFalse(gc.getPort().getPersonItems().contains(item));

        // lastIndexOf finds the row of the copy just bought in the screen's items list, which may
        // also list earlier copies.
        row(screen.items.lastIndexOf(item)).findViewById(ResourceIds.ItemSellButton).performClick();
        // Selling refunds the full price, so wealth is back at 10000.
        assertEquals(10000, gc.getWealth());
        assertEquals(owned, Collections.frequency(gc.getCaptain().getInventory(), item));
        assertTrue(gc.getPort().getPersonItems().contains(item));
    }

    @Test
    public void theBankLendsAndTakesRepayments() {
        screen.findViewById(ResourceIds.MerchantBanksButton).performClick();
        // Borrowing 1000 puts it all into the ship's gold, which the check assumes starts at 0.
        pickAmount(ResourceIds.MerchantLoanButton, 1000);
        assertEquals(1000, gc.getLoanAmount());
        assertEquals(1000, gc.getGold());

        pickAmount(ResourceIds.MerchantRepayButton, 400);
        // A 400 repayment is taken from both the loan and the gold.
        assertEquals(600, gc.getLoanAmount());
        assertEquals(600, gc.getGold());
    }

    @Test
    public void savingsAreWithdrawnToTheShip() {
        gc.getCaptain().adjustWealth(2000);
        screen.findViewById(ResourceIds.MerchantBanksButton).performClick();
        // The finance button moves 1500 from the captain's wealth to the ship's gold.
        pickAmount(ResourceIds.MerchantFinanceButton, 1500);
        assertEquals(500, gc.getWealth());
        assertEquals(1500, gc.getGold());
    }

    @Test
    public void theMerchantsJobStartsHisStory() {
        // Attaches the land story named start_merchant; if several match, the last one set is
        // kept.
        for (Entity e : gc.getLandStories()) {
            if ("start_merchant".equals(e.getName())) {
                gc.getPort().setMerchantStory(new RpgStory(gc, e));
            }
        }
        screen.findViewById(ResourceIds.MerchantGoodsButton).performClick();
        assertTrue(screen.findViewById(ResourceIds.MerchantJobsButton).isEnabled());

        screen.findViewById(ResourceIds.MerchantJobsButton).performClick();
        assertEquals(102, gc.getStatus());
        // The first step of the story started by the job has id MERCHANT_HAGGLE.
        assertEquals("MERCHANT_HAGGLE", gc.getFirstStory().getId());
        assertTrue(screen.isFinishing());
        assertFalse(gc.getPort().canAffordMerchant());
    }

    private int firstGoodInStock() {
        // The index runs over the screen's goods but reads the port's list, so the two lists must
        // line up by position.
        for (int i = 0; i < screen.goods.size(); i++) {
            if (gc.getPort().getTradeGoods().get(i).getAmount() >= 2) {
                return i;
            }
        }
        throw new AssertionError("no good in stock");
    }

    private int held(TradeGood offer) {
        for (TradeGood cargo : gc.getShip().getCargoList()) {
            // Compared by identity, so only a lot holding the very good object the port offers
            // counts; with no such lot the result is 0.
            if (cargo.getGood() == offer.getGood()) {
                return cargo.getAmount();
            }
        }
        return 0;
    }

    private View row(int position) {
        ListView list = screen.findViewById(ResourceIds.MerchantListView);
        // populateItems makes the ListView create its child views, which getChildAt needs.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private void pickAmount(int button, int amount) {
        View v = screen.findViewById(button);
        assertTrue(v.isEnabled());
        v.performClick();
        // The cast means the button's click must open a GoldPickerDialog.
        GoldPickerDialog dialog = (GoldPickerDialog) ShadowDialog.getLatestDialog();
        // The picker value is set directly, and accepting the dialog applies it.
        dialog.goldPicker.setCurrent(amount);
        dialog.findViewById(ResourceIds.GoldAccept).performClick();
    }
}
