/*
 * Runs the merchant's three tabs in one frame. The goods list goes to PortMerchantAdapter and the
 * item lists to PortItemAdapter, both built with this activity and calling back into the methods
 * here. On every redraw, updateView refills goods, items, buyableItems and sellableItems from the
 * port and the captain, then notifies the list adapter of the current tab. Goods trade with the
 * ship's gold and cargo and items with the captain's wealth. The bank buttons open a gold picker
 * whose chosen amount comes back through onAmountChosen.
 */
package com.valvavo.android.pirates.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.valvavo.android.pirates.model.Commodity;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.pirates.model.Port;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.Item;

import java.util.List;
import java.util.Vector;

/**
 * The merchant of the port: trade goods with the ship's gold, items with the captain's wealth,
 * and the bank. Three tabs share one frame; each redraw rebuilds the lists from the port market.
 */
public class PortMerchantActivity extends BaseActivity implements AmountListener {
	/**
	 * Rebuilt from the port's trade goods on each redraw; it is refilled before the adapter is
	 * notified.
	 */
	List<Commodity> goods = new Vector<Commodity>();
	List<Item> items = new Vector<Item>();
	/**
	 * items lists the port's items first and then the captain's inventory, in that order.
	 */
	List<Item> buyableItems, sellableItems;
	private Port port;
	private int tab;
	private Button financeButton, loanButton, repayButton;
	/** Takes the merchant's job, when the port has one whose cargo fits aboard. */
	private Button jobsButton;
	/** The bank button whose amount picker is open. */
	private View picking;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		// A story waiting at the merchant's takes over (status 102) before any trading.
		gameState.enterMerchant();
		if (gameState.getStatus() != 1) {
			finish();
			return;
		}
		port = gameState.getPort();
		setContentView(LayoutIds.port_merchant_tab);
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Merchant_Interface";
		findClickableButton(ResourceIds.MerchantGoodsButton);
		findClickableButton(ResourceIds.MerchantItemsButton);
		findClickableButton(ResourceIds.MerchantBanksButton);
		// Kept in a field because updateView enables it on every tab.
		jobsButton = findClickableButton(ResourceIds.MerchantJobsButton);
		showTab(ResourceIds.MerchantGoodsButton);
	}

	private void showTab(int id) {
		tab = id;
		ViewGroup frame = (ViewGroup) findViewById(ResourceIds.MerchantTab);
		frame.removeAllViews();
		// Chooses the goods or items layout by tab id; any other id gets the banks layout.
		getLayoutInflater().inflate(id == ResourceIds.MerchantGoodsButton ? LayoutIds.port_merchant_goods_view
				: id == ResourceIds.MerchantItemsButton ? LayoutIds.port_merchant_items_view : LayoutIds.port_merchant_banks_view, frame);
		if (id == ResourceIds.MerchantBanksButton) {
			financeButton = findClickableButton(ResourceIds.MerchantFinanceButton);
			loanButton = findClickableButton(ResourceIds.MerchantLoanButton);
			repayButton = findClickableButton(ResourceIds.MerchantRepayButton);
		} else {
			// A new adapter is made on each tab switch because the list view is newly inflated.
			findListView(ResourceIds.MerchantListView, id == ResourceIds.MerchantGoodsButton ? new PortMerchantAdapter(this, this) : new PortItemAdapter(this, this));
		}
		updateView();
	}

	void updateView() {
		setupBaseViews();
		jobsButton.setEnabled(port.canAffordMerchant());
		goods.clear();
		for (TradeGood offer : port.getTradeGoods()) {
			goods.add(offer.getGood());
		}
		buyableItems = port.getPersonItems();
		sellableItems = gameState.getCaptain().getInventory();
		items.clear();
		items.addAll(buyableItems);
		items.addAll(sellableItems);
		if (tab == ResourceIds.MerchantBanksButton) {
			findTextView(ResourceIds.MerchantInfo0).setText(port.getWealthText());
			findTextView(ResourceIds.MerchantInfo1).setText(port.getAssetsText());
			findTextView(ResourceIds.MerchantInfo2).setText(port.getLoanText());
			financeButton.setEnabled(gameState.canGiveLoan());
			loanButton.setEnabled(gameState.canBorrow());
			// Repaying needs both a loan and gold aboard, which matches the picker's upper limit.
			repayButton.setEnabled(gameState.hasLoan() && gameState.getGold() > 0);
		} else {
			// The list tabs share one description line: the ship's cargo for goods, and the port's
			// wealth text for items.
			findTextView(ResourceIds.MerchantDesc).setText(tab == ResourceIds.MerchantGoodsButton ? ship().getCargoText(gameState) : port.getWealthText());
			((BaseAdapter) ((ListView) findViewById(ResourceIds.MerchantListView)).getAdapter()).notifyDataSetChanged();
		}
	}

	private Ship ship() {
		return gameState.getCaptain().getShip();
	}

	private int held(Commodity good) {
		TradeGood cargo = find(ship().getCargoList(), good);
		return cargo == null ? 0 : cargo.getAmount();
	}

	/** The number column: units aboard / units for sale here. */
	String getGoodAmount(Commodity good) {
		// Every listed good came from port.getTradeGoods, so this lookup always finds an offer.
		// For example, 5 aboard and 20 in stock give "5/20".
		return held(good) + "/" + find(port.getTradeGoods(), good).getAmount();
	}

	String getGoodTitle(Commodity good) {
		return good.getName();
	}

	String getGoodDesc(Commodity good) {
		return find(port.getTradeGoods(), good).describe() + gameState.describeTradeGoods(good);
	}

	CharSequence getBuyPrice(Commodity good) {
		return Integer.toString(find(port.getTradeGoods(), good).getBuyPrice());
	}

	CharSequence getSellPrice(Commodity good) {
		return Integer.toString(find(port.getTradeGoods(), good).getSellPrice());
	}

	boolean canBuy(Commodity good) {
		TradeGood offer = find(port.getTradeGoods(), good);
		// A single unit needs stock, its price in gold, and one free slot.
		return offer.getAmount() > 0 && gameState.getGold() >= offer.getBuyPrice() && ship().getFreeCargo(gameState) > 0;
	}

	boolean canSell(Commodity good) {
		return held(good) > 0;
	}

	/** Buys one unit, or with bulk as many as the stock, the gold and the hold allow. */
	void buy(Commodity good, boolean bulk) {
		TradeGood offer = find(port.getTradeGoods(), good);
		// Bulk takes the least of the stock, the affordable units and the free space. For example,
		// 30 in stock, 250 gold at 20 each (12 affordable) and 8 free slots give 8. Math.max(1,
		// ...) keeps a zero price from dividing by zero.
		int units = bulk ? Math.min(offer.getAmount(), Math.min(gameState.getGold() / Math.max(1, offer.getBuyPrice()), ship().getFreeCargo(gameState))) : 1;
		offer.setAmount(offer.getAmount() - units);
		gameState.changeGold(-units * offer.getBuyPrice());
		// When the ship has no lot of this good yet, a new lot is created holding the bought
		// units.
		TradeGood cargo = find(ship().getCargoList(), good);
		if (cargo == null) {
			ship().addCargo(new TradeGood(good, units));
		} else {
			cargo.setAmount(cargo.getAmount() + units);
		}
		updateView();
	}

	/** Sells one unit, or with bulk all of the good aboard. */
	void sell(Commodity good, boolean bulk) {
		TradeGood offer = find(port.getTradeGoods(), good);
		TradeGood cargo = find(ship().getCargoList(), good);
		// canSell ensures the lot exists with at least one unit. For example, bulk with 7 aboard
		// at a sell price of 15 adds 105 gold.
		int units = bulk ? cargo.getAmount() : 1;
		cargo.setAmount(cargo.getAmount() - units);
		offer.setAmount(offer.getAmount() + units);
		gameState.changeGold(units * offer.getSellPrice());
		updateView();
	}

	/** Items are paid from the captain's wealth, as PortItemAdapter checks. */
	void buyItem(Item item) {
		PlayerPirate player = gameState.getCaptain();
		// The price leaves the captain's wealth, and then the item moves from the port's stock
		// into the inventory.
		player.adjustWealth(-item.getPrice());
		player.addItem(item);
		port.removePersonItem(item);
		updateView();
	}

	void sellItem(Item item) {
		PlayerPirate player = gameState.getCaptain();
		player.removeItem(item);
		// Sold for the same getPrice it costs to buy, and returned to the port's items.
		player.adjustWealth(item.getPrice());
		port.addPersonItem(item);
		updateView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.MerchantGoodsButton || id == ResourceIds.MerchantItemsButton || id == ResourceIds.MerchantBanksButton) {
			showTab(id);
		} else if (v == jobsButton) {
			// The job starts the merchant's story (status 102); the map screen below opens it.
			port.clearMerchantStory();
			// The screen closes only if the status changed; otherwise it stays as it is.
			if (gameState.getStatus() != 1) {
				finish();
			}
		} else if (v == financeButton || v == loanButton || v == repayButton) {
			picking = v;
			// Withdraw up to the wealth, borrow up to the ceiling, repay up to the debt and the gold aboard.
			int max = v == financeButton ? gameState.getWealth() : v == loanButton ? gameState.getMaxLoan() - gameState.getLoanAmount()
					: Math.min(gameState.getLoanAmount(), gameState.getGold());
			// The picker starts at 1. For example, with a loan of 500 and 300 gold aboard, repay
			// allows 1 to 300.
			GoldPickerDialog dialog = new GoldPickerDialog(this, this, 1, max);
			dialog.setTitle(((Button) v).getText());
			dialog.show();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onAmountChosen(int amount) {
		// picking decides which bank action receives the amount; anything other than finance or
		// loan is treated as repay.
		if (picking == financeButton) {
			gameState.transferGold(amount);
		} else if (picking == loanButton) {
			gameState.takeLoan(amount);
		} else {
			gameState.repayLoan(amount);
		}
		updateView();
	}
}
