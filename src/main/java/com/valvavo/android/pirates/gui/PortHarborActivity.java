/*
 * Keeps one frame and swaps its content by tab. The repair tab has a repair type spinner and
 * cannon buttons, while the modify and construct tabs share previous, next and buy buttons. The
 * tab field holds the id of the tab button last shown, and it decides both what updateView fills
 * in and what the shared buttons do in onClick. Entering the harbor can start a story, so the
 * status is checked before any layout is set and again on every redraw.
 */
package com.valvavo.android.pirates.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Port;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.resources.GameOptionIds;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

/**
 * The shipyard: the ship's state above three tabs that share one frame: repairs and cannons,
 * improvements, and ships for sale.
 */
public class PortHarborActivity extends BaseActivity {
	private Port port;
	/**
	 * Holds HarborRepairButton, HarborModifyButton or HarborConstructButton, and is set by showTab
	 * before its first redraw.
	 */
	private int tab;
	/**
	 * Set only while the repair tab is shown; after a tab switch the fields of the other tab keep
	 * pointing at removed views.
	 */
	private Spinner repairType;
	private Button repairButton, cannonPlusButton, cannonMinusButton, prevButton, nextButton, buyButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		// A story waiting at the shipyard takes over (status 102).
		gameState.enterHarbor();
		if (gameState.getStatus() != 1) {
			finish();
			return;
		}
		port = gameState.getPort();
		setContentView(LayoutIds.port_harbor_tab);
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Shipyard_Interface";
		findTypefacedButton(ResourceIds.HarborRepairButton, GameApplication.buttonTypeface);
		findTypefacedButton(ResourceIds.HarborModifyButton, GameApplication.buttonTypeface);
		findTypefacedButton(ResourceIds.HarborConstructButton, GameApplication.buttonTypeface);
		// The screen opens on the repair tab.
		showTab(ResourceIds.HarborRepairButton);
	}

	private void showTab(int id) {
		tab = id;
		ViewGroup frame = (ViewGroup) findViewById(ResourceIds.HarborTab);
		// Emptying the frame drops the previous tab's views, and the button fields are then
		// reassigned from the newly inflated layout.
		frame.removeAllViews();
		if (id == ResourceIds.HarborRepairButton) {
			getLayoutInflater().inflate(LayoutIds.port_harbor_repair_view, frame);
			repairType = findSpinner(ResourceIds.HarborRepairShipSpinner, GameOptionIds.repairtype);
			// Changing the repair type redraws, because the cost, the affordability and the
			// damaged check all depend on it.
			repairType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
					updateView();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			repairButton = findClickableButton(ResourceIds.HarborRepairShipButton);
			cannonPlusButton = findClickableButton(ResourceIds.HarborCannonPlusButton);
			cannonMinusButton = findClickableButton(ResourceIds.HarborCannonMinusButton);
		} else {
			getLayoutInflater().inflate(id == ResourceIds.HarborModifyButton ? LayoutIds.port_harbor_modify_view : LayoutIds.port_harbor_construct_view, frame);
			prevButton = findClickableButton(ResourceIds.HarborPreviousButton);
			nextButton = findClickableButton(ResourceIds.HarborNextButton);
			buyButton = findClickableButton(ResourceIds.HarborBuyButton);
		}
		updateView();
	}

	void updateView() {
		if (gameState.getStatus() != 1) {
			finish();
			return;
		}
		this.setupBaseViews();
		Ship ship = gameState.getShip();
		findTextView(ResourceIds.HarborShipName).setText(ship.getDisplayName());
		findTextView(ResourceIds.HarborHull).setText(ship.getHullStatus());
		findTextView(ResourceIds.HarborSails).setText(ship.getSailStatus());
		findTextView(ResourceIds.HarborRigging).setText(ship.getRiggingStatus());
		findTextView(ResourceIds.HarborCannon).setText(ship.getCannonStatus());
		if (tab == ResourceIds.HarborRepairButton) {
			// The spinner position is the repair type: 0 for all damage, 1 for hull, 2 for sails,
			// 3 for rigging. For example, position 2 with torn sails and a sound hull shows the
			// sail repair cost.
			int type = repairType.getSelectedItemPosition();
			boolean damaged = new boolean[] { ship.needsHullRepair() || ship.needsSailRepair() || ship.needsRiggingRepair(),
					ship.needsHullRepair(), ship.needsSailRepair(), ship.needsRiggingRepair() }[type];
			findTextView(ResourceIds.HarborInfo1).setText(damaged
					? getString(StringIds.harbor_repaircost, port.getRepairPrice(type)) : getString(StringIds.harbor_repairnone));
			// The repair button follows canAffordRepair alone, not the damaged flag.
			repairButton.setEnabled(port.canAffordRepair(type));
			findTextView(ResourceIds.HarborInfo2).setText(port.getCannons() > 0
					? getString(StringIds.harbor_cannonavail, port.getCannons(), port.getCannonPrice()) : getString(StringIds.harbor_cannonnone));
			// Buying a cannon needs one in the port's stock and canAffordCannon; selling needs one
			// aboard.
			cannonPlusButton.setEnabled(port.getCannons() > 0 && port.canAffordCannon());
			cannonMinusButton.setEnabled(ship.getCannons() > 0);
		} else if (tab == ResourceIds.HarborModifyButton) {
			findTextView(ResourceIds.HarborInfo1).setText(port.hasImprovements() ? port.getImprovementText() : getString(StringIds.harbor_modnone));
			// Paging only makes sense with two or more improvements.
			prevButton.setEnabled(port.getImprovementCount() > 1);
			nextButton.setEnabled(port.getImprovementCount() > 1);
			buyButton.setEnabled(port.canBuyImprovement());
		} else {
			findTextView(ResourceIds.HarborInfo1).setText(port.getHarborText(this));
			// The same rule applies to hulls for sale on the construct tab.
			prevButton.setEnabled(port.getHullCount() > 1);
			nextButton.setEnabled(port.getHullCount() > 1);
			buyButton.setEnabled(port.canBuyShip(this));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tab buttons are matched by id because no fields hold them.
		if (id == ResourceIds.HarborRepairButton || id == ResourceIds.HarborModifyButton || id == ResourceIds.HarborConstructButton) {
			showTab(id);
		} else if (v == repairButton) {
			// Repairs the type currently selected, which is the one whose cost was shown.
			port.repair(repairType.getSelectedItemPosition());
			updateView();
		} else if (v == cannonPlusButton) {
			// The port's removeCannon sells one of its cannons to the ship; addCannon buys one back.
			port.removeCannon();
			updateView();
		} else if (v == cannonMinusButton) {
			port.addCannon();
			updateView();
		} else if (v == prevButton || v == nextButton) {
			if (tab == ResourceIds.HarborModifyButton) {
				// On the modify tab prev and next page through improvements; on the construct tab
				// they page through hulls.
				if (v == prevButton) port.prevImprovement(); else port.nextImprovement();
			} else {
				if (v == prevButton) port.prevHull(); else port.nextHull();
			}
			updateView();
		} else if (v == buyButton && tab == ResourceIds.HarborModifyButton) {
			port.buyImprovement();
			updateView();
		} else if (v == buyButton) {
			// Buying a ship asks for confirmation; cancel closes the dialog with nothing done.
			new AlertDialog.Builder(this).setMessage(StringIds.harbor_buyshipconfirm)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The outer instance is named here because this, inside the listener,
							// is the listener.
							port.buyShip(PortHarborActivity.this);
							updateView();
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
		} else {
			super.onClick(v);
		}
	}
}
