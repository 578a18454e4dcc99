/*
 * Runs the plunder screen on the current ship combat, switching one activity between two layouts:
 * the ships view with stats and action buttons, and the cargo view whose list PlunderAdapter fills
 * through the good accessors here. Both views read the same two Ship references taken from the
 * combat in onCreate. Every action changes them and then calls updateView, which redraws whichever
 * layout showingCargo marks as current. The exit button and the back key first step from the cargo
 * view back to the ships, and from there they leave the combat and finish with the game status as
 * the result.
 */
package com.valvavo.android.pirates.gui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Commodity;
import com.valvavo.android.pirates.model.ShipCombat;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The beaten ship after ship combat result 4. Her gold and what fitted of her cargo are already
 * aboard; here the player moves goods between the holds, moves cannons, recruits her specialist or
 * seizes her. Leaving lets her go and puts the game back at sea.
 */
public class PlunderActivity extends BaseActivity {
	/** The goods in either hold, one row each. */
	List<Commodity> goods = new ArrayList<Commodity>();
	/**
	 * Stays null when onCreate finishes early, which is why onKeyDown checks it before sending
	 * back presses to exitButton.
	 */
	private ShipCombat combat;
	private Ship ship, opponentShip;
	/**
	 * Made anew in each showCargo, because setContentView there replaces the list view it is bound
	 * to.
	 */
	private PlunderAdapter adapter;
	/** True while the holds are listed (combat_cargo_view) instead of the two ships. */
	private boolean showingCargo = false;

	/**
	 * Text view ids in the order of the values array built in showShip: name, hull, sails,
	 * rigging, crew, cannons, cargo.
	 */
	private static final int[] PLY_IDS = { ResourceIds.PlunderPlyShipName, ResourceIds.PlunderPlyHull, ResourceIds.PlunderPlySails,
			ResourceIds.PlunderPlyRigging, ResourceIds.PlunderPlyCrew, ResourceIds.PlunderPlyCannon, ResourceIds.PlunderPlyCargo };
	private static final int[] OPP_IDS = { ResourceIds.PlunderOppShipName, ResourceIds.PlunderOppHull, ResourceIds.PlunderOppSails,
			ResourceIds.PlunderOppRigging, ResourceIds.PlunderOppCrew, ResourceIds.PlunderOppCannon, ResourceIds.PlunderOppCargo };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a ship combat there is nothing to plunder, so the screen closes before any
		// layout is set.
		if (gameState == null || gameState.getShipCombat() == null) {
			finish();
			return;
		}
		combat = gameState.getShipCombat();
		ship = combat.getShip();
		opponentShip = combat.getOpponentShip();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Plunder_Interface";
		// Starts on the ships view; only the cargo button opens the cargo view.
		showShips();
	}

	@Override
	protected void onResume() {
		super.onResume();
		launchingActivity = false;
		MusicPlayer.play(this.getApplicationContext(), RawIds.music_battle_1);
	}

	private void showShips() {
		showingCargo = false;
		// setContentView discards the previous layout, so the base views and button typefaces are
		// set up again each time the ships view is shown.
		setContentView(LayoutIds.combat_plunder_view);
		this.setupBaseViews();
		// No references are kept, because onClick matches these buttons by id.
		for (int id : new int[] { ResourceIds.PlunderCargoButton, ResourceIds.PlunderCommandButton, ResourceIds.PlunderSpecButton,
				ResourceIds.PlunderCannonPlusButton, ResourceIds.PlunderCannonMinusButton }) {
			findTypefacedButton(id, GameApplication.buttonTypeface);
		}
		updateView();
	}

	private void showCargo() {
		showingCargo = true;
		setContentView(LayoutIds.combat_cargo_view);
		this.setupBaseViews();
		adapter = new PlunderAdapter(this, this);
		findListView(ResourceIds.PlunderListView, adapter);
		updateView();
	}

	void updateView() {
		this.setupBaseViewsForCombat();
		if (showingCargo) {
			// The goods list is rebuilt from both holds on every redraw, so rows appear and vanish
			// as amounts change. Our goods come first, then hers that are not already listed.
			goods.clear();
			addGoods(ship);
			addGoods(opponentShip);
			adapter.notifyDataSetChanged();
			findTextView(ResourceIds.PlunderInfo0).setText(ship.getCargoText(gameState));
			findTextView(ResourceIds.PlunderInfo1).setText(opponentShip.getCargoText(gameState));
		} else {
			showShip(PLY_IDS, ship);
			showShip(OPP_IDS, opponentShip);
			findTextView(ResourceIds.PlunderText0).setText(combat.getPlunderText(0));
			findTextView(ResourceIds.PlunderText1).setText(combat.getPlunderText(1));
			findClickableButton(ResourceIds.PlunderSpecButton).setEnabled(combat.canRecruit());
			// Taking a cannon needs one on her deck and room for another on ours, as
			// canUpgradeCannons decides.
			findClickableButton(ResourceIds.PlunderCannonPlusButton).setEnabled(opponentShip.getCannons() > 0 && ship.canUpgradeCannons(gameState));
			findClickableButton(ResourceIds.PlunderCannonMinusButton).setEnabled(ship.getCannons() > 0);
		}
	}

	private void showShip(int[] ids, Ship s) {
		// ids and values are paired by index, so both need the same seven entries in the same
		// order.
		String[] values = { s.getName(), s.getHullStatus(), s.getSailStatus(), s.getRiggingStatus(), s.getCrewStatus(),
				s.getCannonStatus(), s.getCargoStatus(gameState) };
		for (int i = 0; i < ids.length; i++) {
			findTextView(ids[i]).setText(values[i]);
		}
	}

	/**
	 * A lot with zero amount adds no row, and duplicates are matched by id. For example, if we
	 * hold 0 rum and she holds 5, rum is skipped for our hold and then listed once from hers.
	 */
	private void addGoods(Ship s) {
		for (TradeGood lot : s.getCargoList()) {
			boolean listed = false;
			for (Commodity good : goods) {
				listed |= good.matchesId(lot.getGood().getId());
			}
			if (lot.getAmount() > 0 && !listed) {
				goods.add(lot.getGood());
			}
		}
	}

	/** The lot of this good in the ship's hold, or null. */
	private static TradeGood findCargo(Ship s, Commodity good) {
		return find(s.getCargoList(), good);
	}

	/**
	 * A good with no lot in this hold counts as zero, so the callers never need a null check.
	 */
	private static int amount(Ship s, Commodity good) {
		TradeGood lot = findCargo(s, good);
		return lot == null ? 0 : lot.getAmount();
	}

	/** Ours/hers. */
	String getGoodAmount(Commodity good) {
		// For example, 12 units aboard and 3 in her hold give "12/3".
		return amount(ship, good) + "/" + amount(opponentShip, good);
	}

	String getGoodTitle(Commodity good) {
		return good.getName();
	}

	String getGoodDesc(Commodity good) {
		TradeGood lot = findCargo(ship, good);
		// Rows are listed only from lots in one of the two holds, and move never removes a lot, so
		// one of the two lookups finds it.
		return (lot != null ? lot : findCargo(opponentShip, good)).describe();
	}

	boolean canTake(Commodity good) {
		// A single take moves one unit, so one free slot in our hold is enough.
		return amount(opponentShip, good) > 0 && ship.getFreeCargo(gameState) > 0;
	}

	/**
	 * No space check is made for her hold; move adds whatever count it is given.
	 */
	boolean canDump(Commodity good) {
		return amount(ship, good) > 0;
	}

	/** Takes one unit from her hold, or as much as fits when bulk. */
	void take(Commodity good, boolean bulk) {
		// Bulk moves the smaller of her amount and our free space. For example, 40 units in her
		// hold and 15 free give 15.
		move(opponentShip, ship, good, bulk ? Math.min(amount(opponentShip, good), ship.getFreeCargo(gameState)) : 1);
	}

	/** Puts one unit, or the whole load when bulk, into her hold, where it stays when she goes. */
	void dump(Commodity good, boolean bulk) {
		move(ship, opponentShip, good, bulk ? amount(ship, good) : 1);
	}

	/**
	 * Moves count units by subtracting from the source lot and then adding to the destination,
	 * creating an empty lot there first if needed. canTake and canDump require an amount above
	 * zero, so the source lot exists. Lots that reach zero stay in the hold and are filtered out
	 * of the rows by addGoods.
	 */
	private void move(Ship from, Ship to, Commodity good, int count) {
		TradeGood source = findCargo(from, good);
		source.setAmount(source.getAmount() - count);
		TradeGood stock = findCargo(to, good);
		if (stock == null) {
			stock = new TradeGood(good, 0);
			to.addCargo(stock);
		}
		stock.setAmount(stock.getAmount() + count);
		updateView();
	}

	/** Lets her go: the combat ends and the game is at sea again. */
	private void leave() {
		combat.leave();
		// The status left after combat.leave is handed back as the result code.
		this.setResult(gameState.getStatus());
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v == exitButton) {
			if (showingCargo) {
				showShips();
			} else {
				leave();
			}
		} else if (id == ResourceIds.PlunderCargoButton) {
			showCargo();
		} else if (id == ResourceIds.PlunderCommandButton) {
			// The swap happens only when fitsCargo allows it, and either way a message reports the
			// outcome.
			if (combat.fitsCargo()) {
				ship.swapWith(this, opponentShip);
				gameState.showMessage(getString(StringIds.plunder_seize));
			} else {
				gameState.showMessage(getString(StringIds.plunder_noseize));
			}
			updateView();
		} else if (id == ResourceIds.PlunderSpecButton) {
			ship.takeSpecialist(gameState, opponentShip);
			updateView();
		} else if (id == ResourceIds.PlunderCannonPlusButton) {
			// This button is enabled only while she has a cannon and we can take one more, so the
			// pair of calls runs under that guard.
			ship.incCannons();
			opponentShip.decCannons();
			updateView();
		} else if (id == ResourceIds.PlunderCannonMinusButton) {
			// A cannon she has no room for goes overboard.
			ship.decCannons();
			opponentShip.incCannons();
			updateView();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back goes from the holds to the ships, and from the ships out to sea.
		if (keyCode == KeyEvent.KEYCODE_BACK && combat != null) {
			onClick(exitButton);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
