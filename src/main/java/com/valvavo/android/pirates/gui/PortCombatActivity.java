/*
 * Drives a port attack in two phases read from the combat's attack state. In state 0 (planning),
 * the tactics layout is inflated into a shared container with purpose, tactic and native flag
 * buttons; later states list the battle log as padded text views. The combat is fetched again from
 * the game state on every redraw, and the screen finishes as soon as the status leaves 200.
 * Purpose and tactic are chosen from list dialogs, and the tapped index is passed straight to the
 * combat.
 */
package com.valvavo.android.pirates.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.PortCombat;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

import java.util.Vector;

/**
 * Attack on the port (status 200). Before the battle the tactics view shows the forces and the
 * plan, with the purpose and tactic to choose; then each press of fight runs a round and shows its
 * messages. When the battle is decided, or after a retreat, the status changes and the screen
 * closes.
 */
public class PortCombatActivity extends BaseActivity {
	/**
	 * Fetched again in every updateView rather than kept from onCreate.
	 */
	private PortCombat combat;
	/**
	 * purposeButton, tacticsButton and nativesButton are set only by a planning redraw. Once the
	 * log replaces the tactics layout they point at removed views, so they match no click.
	 */
	private Button fightButton, retreatButton, purposeButton, tacticsButton, nativesButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.combat_port_view);
		this.setupBaseViews();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Port_Attack_Interface";
		this.setTextTypeface(ResourceIds.PortAttackTitle, GameApplication.primaryTypeface);
		this.fightButton = findTypefacedButton(ResourceIds.PortFightButton, GameApplication.buttonTypeface);
		this.retreatButton = findTypefacedButton(ResourceIds.PortRetreatButton, GameApplication.buttonTypeface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameState == null) {
			finish();
			return;
		}
		launchingActivity = false;
		MusicPlayer.play(this.getApplicationContext(), RawIds.music_battle_1);
		updateView();
	}

	void updateView() {
		combat = gameState.getPortAttack();
		if (gameState.getStatus() != 200) {
			finish();
			return;
		}
		this.setupBaseViewsForCombat();
		findTextView(ResourceIds.PortAttackTitle).setText(getString(StringIds.battle_title, combat.getPort().getName()));
		ViewGroup texts = (ViewGroup) findViewById(ResourceIds.PortAttackTextLayout);
		// The container is emptied on every redraw, so the log is rebuilt from index 0 each time
		// rather than appended to.
		texts.removeAllViews();
		// For example, attack state 0 shows the plan, while a state of 1 or more lists every
		// message from 0 to getLogSize() - 1.
		boolean planning = combat.getAttackState() == 0;
		if (planning) {
			getLayoutInflater().inflate(LayoutIds.combat_tactics_view, texts);
			findTextView(ResourceIds.PortText0).setText(combat.getIntroText());
			findTextView(ResourceIds.PortText1).setText(combat.getPlanText());
			// Looked up again on each planning redraw because the tactics layout is inflated anew.
			purposeButton = findTypefacedButton(ResourceIds.PortPurposeButton, GameApplication.buttonTypeface);
			tacticsButton = findTypefacedButton(ResourceIds.PortTacticsButton, GameApplication.buttonTypeface);
			nativesButton = findTypefacedButton(ResourceIds.PortNativesButton, GameApplication.buttonTypeface);
			nativesButton.setVisibility(gameState.hasNativeFlag() ? View.VISIBLE : View.GONE);
		} else {
			for (int i = 0; i < combat.getLogSize(); i++) {
				PaddedTextView text = new PaddedTextView(this);
				text.setText(combat.getMessage(i));
				texts.addView(text);
			}
		}
		// The same button starts the battle from planning and then runs each round; only its label
		// follows the state.
		fightButton.setText(planning ? StringIds.battle_begin : StringIds.battle_fight);
		// Once the battle is decided only fight is left; it applies the outcome.
		retreatButton.setVisibility(combat.getAttackState() <= 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The tapped row index goes straight to setPurpose or setMethod, so the order of the list is
	 * the order the combat counts.
	 */
	private void choose(int title, Vector<String> choices, final boolean purpose) {
		new AlertDialog.Builder(this).setTitle(title).setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (purpose) combat.setPurpose(which); else combat.setMethod(which);
				updateView();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		if (v == fightButton) {
			combat.execute();
			updateView();
		} else if (v == retreatButton) {
			combat.retreat();
			updateView();
		} else if (v == purposeButton) {
			// For example, with letters from two empires that pass the check, the list has four
			// rows, and row 3 means conquest for the second of them.
			Vector<String> purposes = new Vector<String>();
			purposes.add(getString(StringIds.battlemenu_purpose0));
			purposes.add(getString(StringIds.battlemenu_purpose1));
			// Conquest for each empire that gave a letter, in the order setPurpose counts them from 2.
			Empire owner = combat.getPort().getEmpire();
			for (Empire e : gameState.getEmpiresWithLetter()) {
				// An empire is left out when it owns the port or when isValidWarTarget rejects the
				// owner.
				if (e != owner && e.isValidWarTarget(owner)) purposes.add(getString(StringIds.battlemenu_purpose2, e.getName()));
			}
			choose(StringIds.battle_purpose, purposes, true);
		} else if (v == tacticsButton) {
			Vector<String> tactics = new Vector<String>();
			// Three fixed tactics, so setMethod receives 0, 1 or 2.
			for (int id : new int[] { StringIds.battlemenu_tactic0, StringIds.battlemenu_tactic1, StringIds.battlemenu_tactic2 }) {
				tactics.add(getString(id));
			}
			choose(StringIds.battle_tactic, tactics, false);
		} else if (v == nativesButton) {
			combat.applyFlagBonus();
			updateView();
		} else {
			super.onClick(v);
		}
	}
}
