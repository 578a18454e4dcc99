/*
 * Runs the port tavern screen. onCreate enters the tavern in the game state and closes at once if
 * the status is then anything but 1; otherwise it fills in the port texts and keeps the five
 * action buttons. onResume and every action pass through updateView, which closes the screen as
 * soon as the status leaves 1 and otherwise re-enables each button from the current state of the
 * port and the game. Rumor, party and recruit write their result text into the lower info view
 * through show. Sharing goes through a gold picker, whose chosen amount comes back in
 * onAmountChosen.
 */
package com.valvavo.android.pirates.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Port;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

/**
 * The tavern: buy rumors, throw a party for the crew, recruit sailors, share the plunder with the
 * crew, or look for trouble, which starts the tavern's story.
 */
public class PortTavernActivity extends BaseActivity implements AmountListener {
	private Port port;
	private Button rumorButton, partyButton, recruitButton, shareButton, troubleButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		// A story waiting in the tavern takes over (status 102).
		gameState.enterTavern();
		// enterTavern must run before this check, since it is the call that can move the status
		// away from 1. On that path setContentView never runs and no view is touched.
		if (gameState.getStatus() != 1) {
			finish();
			return;
		}
		port = gameState.getPort();
		setContentView(LayoutIds.port_tavern_view);
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Tavern_Interface";
		this.setTextTypeface(ResourceIds.TavernTitle, GameApplication.primaryTypeface).setText(port.getName());
		findTextView(ResourceIds.TavernInfo0).setText(port.getTavernIntro());
		// TavernInfo2 starts with the trouble text and later holds each action's result, because
		// show writes into this same view.
		findTextView(ResourceIds.TavernInfo2).setText(port.getTroubleText());
		this.rumorButton = findTypefacedButton(ResourceIds.TavernRumorButton, GameApplication.buttonTypeface);
		this.partyButton = findTypefacedButton(ResourceIds.TavernPartyButton, GameApplication.buttonTypeface);
		this.recruitButton = findTypefacedButton(ResourceIds.TavernRecruitButton, GameApplication.buttonTypeface);
		this.shareButton = findTypefacedButton(ResourceIds.TavernShareButton, GameApplication.buttonTypeface);
		this.troubleButton = findTypefacedButton(ResourceIds.TavernTroubleButton, GameApplication.buttonTypeface);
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
		// A day passes with most actions, and a story that starts then closes the screen.
		if (gameState.getStatus() != 1) {
			finish();
			return;
		}
		this.setupBaseViews();
		findTextView(ResourceIds.TavernInfo1).setText(port.getTavernStatusText());
		rumorButton.setEnabled(port.hasRumors());
		partyButton.setEnabled(port.canAffordRum());
		recruitButton.setEnabled(port.canRecruit());
		// Sharing needs at least 1 gold, which matches the picker's lower bound of 1 below.
		shareButton.setEnabled(gameState.getGold() > 0);
		troubleButton.setEnabled(port.hasTavernStory());
	}

	private void show(String text) {
		findTextView(ResourceIds.TavernInfo2).setText(text);
		updateView();
	}

	@Override
	public void onClick(View v) {
		if (v == rumorButton) {
			show(port.getRumor(gameState));
		} else if (v == partyButton) {
			show(port.throwParty());
		} else if (v == recruitButton) {
			show(port.recruit());
		} else if (v == shareButton) {
			// The picker ranges from 1 to all the gold held. It reports back to onAmountChosen
			// because this activity is passed in as its listener.
			GoldPickerDialog dialog = new GoldPickerDialog(this, this, 1, gameState.getGold());
			dialog.setTitle(StringIds.treasure_sharedialog);
			dialog.show();
		} else if (v == troubleButton) {
			// No result text is shown here. updateView either closes the screen when the status
			// has left 1 or refreshes every button from the new state.
			port.clearTavernStory();
			updateView();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onAmountChosen(int amount) {
		// The amount lies between 1 and the gold held at the time the picker opened. show then
		// reports it through the toast string and refreshes the buttons.
		gameState.shareLoot(amount);
		show(getString(StringIds.treasure_toast, amount));
	}
}
