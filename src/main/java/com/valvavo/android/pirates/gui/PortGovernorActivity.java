/*
 * Shows the governor of the current port and turns each button into one call on the port or the
 * game state, followed by a redraw. The buttons are enabled from the port's can-checks, so the
 * handlers run only when those checks allowed the action. updateView closes the screen whenever
 * the status is no longer 1, which is how socializing into a story ends the visit.
 */
package com.valvavo.android.pirates.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Port;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

/**
 * The governor's house: his greeting, the political situation and any promotion offer; buy a
 * letter of marque, pay for an amnesty, accept a promotion, buy the port, or socialize, which may start the governor's
 * story.
 */
public class PortGovernorActivity extends BaseActivity {
	private Port port;
	private Button licenseButton, pardonButton, rankButton, purchaseButton, socializeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		// Taken once; the same port serves every later redraw.
		port = gameState.getPort();
		setContentView(LayoutIds.port_governor_view);
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Governor_Interface";
		this.setTextTypeface(ResourceIds.GovernorTitle, GameApplication.primaryTypeface);
		this.licenseButton = findTypefacedButton(ResourceIds.GovernorLicenseButton, GameApplication.buttonTypeface);
		this.pardonButton = findTypefacedButton(ResourceIds.GovernorPardonButton, GameApplication.buttonTypeface);
		this.rankButton = findTypefacedButton(ResourceIds.GovernorRankButton, GameApplication.buttonTypeface);
		this.purchaseButton = findTypefacedButton(R.id.GovernorPurchaseButton, GameApplication.buttonTypeface);
		this.socializeButton = findTypefacedButton(ResourceIds.GovernorSocializeButton, GameApplication.buttonTypeface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameState == null) {
			finish();
			return;
		}
		launchingActivity = false;
		updateView();
	}

	void updateView() {
		// A story (102) or anything else that ends the visit closes the screen.
		if (gameState.getStatus() != 1) {
			finish();
			return;
		}
		this.setupBaseViews();
		// The three info lines come from getGovernorText with indexes 0 to 2.
		findTextView(ResourceIds.GovernorInfo0).setText(port.getGovernorText(0));
		findTextView(ResourceIds.GovernorInfo1).setText(port.getGovernorText(1));
		findTextView(ResourceIds.GovernorInfo2).setText(port.getGovernorText(2));
		licenseButton.setEnabled(port.canBuyLetter());
		pardonButton.setEnabled(port.canBribe());
		rankButton.setEnabled(port.canAcceptPromotion());
		// The socialize button is never disabled; its outcome is checked after the call instead.
		purchaseButton.setEnabled(port.canPurchase());
	}

	@Override
	public void onClick(View v) {
		if (v == licenseButton) {
			port.buyLetter(gameState);
			updateView();
		} else if (v == pardonButton) {
			port.bribe(gameState);
			updateView();
		} else if (v == rankButton) {
			port.acceptPromotion(gameState);
			updateView();
		} else if (v == purchaseButton) {
			// The text returned by purchasePort is shown as the message.
			gameState.showMessage(port.purchasePort());
			updateView();
		} else if (v == socializeButton) {
			gameState.enterGovernorsHouse();
			// If the status is still 1 after the call, no story began, and a message says so
			// before the redraw.
			if (gameState.getStatus() == 1) {
				gameState.showMessage(getString(StringIds.governor_anymore));
			}
			updateView();
		} else {
			super.onClick(v);
		}
	}
}
