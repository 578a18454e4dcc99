/*
 * Shows the current port in one of two modes chosen by the game status, switching by showing and
 * hiding button groups rather than by changing layouts. Every action calls the game state and then
 * updateView, which rereads the status and closes the screen once it is neither in port nor
 * outside a closed port. The governor, merchant, shipyard and tavern each open their own screen.
 * onResume redraws when they return, so their changes show here, and a status change made there
 * also closes this screen. A hint strip is driven by a counter kept on the game state.
 */
package com.valvavo.android.pirates.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Region;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

/**
 * The port: in port (status 1) the governor, merchant, shipyard and tavern; outside a port that is
 * closed to the captain (status 2) sneaking in. The town can be attacked from both, and the back
 * button leaves for the sea. Whenever the status turns to anything else the screen closes, so the
 * map screen opens what comes next.
 */
public class PortActivity extends BaseActivity {
	private Button sneakButton, attackButton, governorButton, merchantButton, harborButton, tavernButton;
	private TextView hintText;
	private View hintDismissButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.port_main_view);
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Port_Interface";
		this.setTextTypeface(ResourceIds.PortTitle, GameApplication.primaryTypeface);
		this.sneakButton = findTypefacedButton(ResourceIds.PortEnterButton, GameApplication.buttonTypeface);
		this.attackButton = findTypefacedButton(ResourceIds.PortAttackButton, GameApplication.buttonTypeface);
		this.governorButton = findTypefacedButton(ResourceIds.PortGovernorButton, GameApplication.buttonTypeface);
		this.merchantButton = findTypefacedButton(ResourceIds.PortMerchantButton, GameApplication.buttonTypeface);
		this.harborButton = findTypefacedButton(ResourceIds.PortHarborButton, GameApplication.buttonTypeface);
		this.tavernButton = findTypefacedButton(ResourceIds.PortTavernButton, GameApplication.buttonTypeface);
		this.hintText = findTextView(ResourceIds.HintText);
		// The hint text is itself clickable; onClick steps each tap to the next hint.
		this.hintText.setOnClickListener(this);
		this.hintDismissButton = findClickableImageButton(ResourceIds.HintDismissButton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateView needs the game state, so without it the screen closes.
		if (gameState == null) {
			finish();
			return;
		}
		launchingActivity = false;
		MusicPlayer.play(this.getApplicationContext(), RawIds.music_port_1);
		// Redrawing here picks up changes made in the visit screens opened from this one.
		updateView();
	}

	void updateView() {
		int status = gameState.getStatus();
		// Any other status ends the visit, and finishing hands control back to the screen below.
		if (status != 1 && status != 2) {
			finish();
			return;
		}
		this.setupBaseViews();
		Region port = gameState.getCurrentLocation();
		boolean closed = status == 2;
		findTextView(ResourceIds.PortTitle).setText(port.getName());
		// Outside a closed port, the first line joins the port's denial text with the outside note
		// and the second gives the sneak text for the player's faction. In port, only the
		// description shows.
		findTextView(ResourceIds.PortInfo0).setText(closed ? port.getDeniedText() + " " + getString(StringIds.port_outside) : port.getDescription());
		findTextView(ResourceIds.PortInfo1).setText(closed ? port.getSneakText(gameState.getFaction()) : "");
		// Sneaking is offered only outside and the four visits only inside; attack stays visible
		// in both modes.
		sneakButton.setVisibility(closed ? View.VISIBLE : View.GONE);
		for (View v : new View[] { governorButton, merchantButton, harborButton, tavernButton }) {
			v.setVisibility(closed ? View.GONE : View.VISIBLE);
		}
		// portHint steps through hint_port_main_0..6 as the hint is tapped; past the last one, or
		// at 999 once dismissed, the hint stays hidden.
		boolean hint = gameState.portHint <= 6;
		findViewById(ResourceIds.HintLayout).setVisibility(hint ? View.VISIBLE : View.GONE);
		if (hint) {
			// The string id is offset by the counter, so the hint strings need consecutive ids;
			// for example, portHint 2 shows hint_port_main_2.
			hintText.setText(StringIds.hint_port_main_0 + gameState.portHint);
		}
	}

	private void open(Class<?> screen) {
		// Set before the visit screen starts and cleared again in onResume when this screen
		// returns.
		launchingActivity = true;
		startActivity(new Intent(this.getApplicationContext(), screen));
	}

	@Override
	public void onClick(View v) {
		if (v == sneakButton) {
			// Caught means a trial (status 6); turned away means back at sea (status 0).
			if (!gameState.trySneakIntoPort() && gameState.getStatus() == 0) {
				gameState.showMessage(getString(StringIds.port_sneakfailed));
			}
			updateView();
		} else if (v == attackButton) {
			// If the attack changed the status, updateView closes this screen.
			gameState.startPortAttack();
			updateView();
		} else if (v == governorButton) {
			open(PortGovernorActivity.class);
		} else if (v == merchantButton) {
			open(PortMerchantActivity.class);
		} else if (v == harborButton) {
			open(PortHarborActivity.class);
		} else if (v == tavernButton) {
			open(PortTavernActivity.class);
		} else if (v == hintText || v == hintDismissButton) {
			// Tapping steps to the next hint, while the dismiss button jumps straight past all of
			// them.
			gameState.portHint = (v == hintText) ? gameState.portHint + 1 : 999;
			updateView();
		} else if (v == exitButton) {
			// Leaving may also start a story or a blockade battle; the map screen opens those.
			gameState.leavePort();
			finish();
		} else {
			super.onClick(v);
		}
	}
}
