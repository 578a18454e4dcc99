/*
 * The combat object is fetched again from gameState on every resume and the game is saved on every
 * pause, so each resume works on whatever fight gameState holds. Choices that need a pick, namely
 * stance, missile, skill and opponent, go through one list-dialog helper, and each path ends in
 * act, which runs the action and redraws. updateView turns the combat's state into the four party
 * rows, the opponent panel, the log text and which buttons are enabled.
 */
package com.valvavo.android.pirates.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.Vector;

import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.CombatAction;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.PersonCombat;
import com.valvavo.android.story.RpgPerson;

/**
 * Screen for a fight in person. Each action is set on the PersonCombat held by gameState and run;
 * the enemies then act until a party member is active again, and updateView redraws everything.
 * Once the fight is over, strike (now OK), exit or back resolve it; exit or back during the fight
 * offer to run away. Either way the fight's follow-up story sets the game status; the status the
 * combat returns replaces it only on a death or when no story followed.
 */
public class PersonCombatActivity extends BaseActivity {
	/**
	 * Four row slots matched by index across these arrays; the loop in updateView shows at most
	 * four party members.
	 */
	private static final int[] LAYOUTS = { ResourceIds.CombatLayout1, ResourceIds.CombatLayout2, ResourceIds.CombatLayout3, ResourceIds.CombatLayout4 };
	private static final int[] PIX = { ResourceIds.CombatPix1, ResourceIds.CombatPix2, ResourceIds.CombatPix3, ResourceIds.CombatPix4 };
	private static final int[] NAMES = { ResourceIds.CombatName1, ResourceIds.CombatName2, ResourceIds.CombatName3, ResourceIds.CombatName4 };
	private static final int[] ENDURANCES = { ResourceIds.CombatEndurance1, ResourceIds.CombatEndurance2, ResourceIds.CombatEndurance3, ResourceIds.CombatEndurance4 };
	private static final int[] STANCES = { ResourceIds.CombatStance1, ResourceIds.CombatStance2, ResourceIds.CombatStance3, ResourceIds.CombatStance4 };
	/** Names of the stances the player can take, as CombatState names them. */
	private static final String[] STANCE_ARGS = { "AGGRESSIVE", "BALANCED", "DEFENSIVE" };

	/**
	 * Set from gameState on each resume; the other methods assume it is non-null.
	 */
	PersonCombat combat;
	private Button strikeButton, parryButton, stanceButton, itemButton, skillButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.combat_person_view);
		this.setupBaseViews();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Person_Combat_Interface";
		this.strikeButton = findTypefacedButton(ResourceIds.CombatStrike, GameApplication.buttonTypeface);
		this.parryButton = findTypefacedButton(ResourceIds.CombatParry, GameApplication.buttonTypeface);
		this.stanceButton = findTypefacedButton(ResourceIds.CombatStance, GameApplication.buttonTypeface);
		this.itemButton = findTypefacedButton(ResourceIds.CombatUseItem, GameApplication.buttonTypeface);
		this.skillButton = findTypefacedButton(ResourceIds.CombatUseSkill, GameApplication.buttonTypeface);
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
		combat = gameState.getPersonCombat();
		if (combat == null) {
			gameState.showMessage("Error: Game state indicates a fight was in progress, but the "
					+ "activity is unable to recover the combat object. Aborting to game view.");
			// RESULT_CANCELED is 0, for which GameActivity.updateView has no case, so the map is
			// shown after this screen closes.
			gameState.setStatus(Activity.RESULT_CANCELED);
			finish();
		} else {
			updateView();
		}
	}

	@Override
	protected void onPause() {
		// Saves on every pause while a game exists, including when the fight ends and the screen
		// finishes.
		super.onPause();
		if (gameState != null) {
			gameState.saveGame();
		}
	}

	protected void updateView() {
		this.setupBaseViewsForCombat();
		for (int i = 0; i < LAYOUTS.length; i++) {
			// Rows past the party size are hidden: a party of two hides the third and fourth rows.
			if (i >= combat.partySize()) {
				findViewById(LAYOUTS[i]).setVisibility(View.GONE);
				continue;
			}
			RpgPerson person = combat.getPartyMember(i);
			findImageView(PIX[i]).setImageBitmap(person.getFaceBitmap(this));
			findTextView(NAMES[i]).setText(person.getName());
			// Current and maximum endurance are filled into the pcombat_endurance format.
			findTextView(ENDURANCES[i]).setText(getString(StringIds.pcombat_endurance, person.getEndurance(), person.computeMaxEndurance()));
			findTextView(STANCES[i]).setText(stanceName(person));
		}
		findTextView(ResourceIds.CombatOppName).setText(combat.getTargetName(this));
		findImageView(ResourceIds.CombatOppPix).setImageBitmap(combat.getTargetImage(this));
		findTextView(ResourceIds.CombatOppEndurance).setText(getString(StringIds.pcombat_endurance, combat.getTargetEndurance(), combat.getTargetMaxEndurance()));
		findTextView(ResourceIds.CombatOppDesc).setText(combat.describeWeapons(this));
		// The combat's text lines are shown one per line.
		findTextView(ResourceIds.CombatText).setText(TextUtils.join("\n", combat.getText()));

		// A taunted member can only strike. Items need a missile that is neither held nor readied.
		boolean over = combat.isFinished();
		// Once the fight is finished, strike turns into the OK that resolves it in onClick.
		this.strikeButton.setText(over ? getString(android.R.string.ok) : getString(StringIds.combat_strikebutton));
		this.parryButton.setEnabled(combat.canDodge());
		this.stanceButton.setEnabled(combat.canAct());
		this.skillButton.setEnabled(combat.canAct());
		// Needs both an allowed use and at least one usable missile, since the item dialog lists
		// exactly those missiles.
		this.itemButton.setEnabled(combat.canUse() && !combat.usableMissiles().isEmpty());
		// exitButton comes from setupBaseViews; it is enabled when the fight is over or fleeing is
		// allowed, matching what leave can do.
		this.exitButton.setEnabled(over || combat.canFlee());
	}

	private String stanceName(RpgPerson person) {
		// DEFENSIVE and DEFENSIVE_PARRY share a label; BALANCED and any stance not listed show as
		// balanced.
		switch (person.getCombatStance()) {
		case TAUNTED:
			return getString(StringIds.pcombat_taunted);
		case AGGRESSIVE:
			return getString(StringIds.pcombat_aggressive);
		case UNBALANCED:
			return getString(StringIds.pcombat_unbalanced);
		case DEFENSIVE:
		case DEFENSIVE_PARRY:
			return getString(StringIds.pcombat_defensive);
		case DAZED:
			return getString(StringIds.pcombat_dazed);
		case FALLEN:
			return getString(StringIds.pcombat_fallen);
		case UNCONSCIOUS:
			return getString(StringIds.pcombat_unconscious);
		case DEAD:
			return getString(StringIds.pcombat_dead);
		default:
			return getString(StringIds.pcombat_balanced);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == strikeButton) {
			if (combat.isFinished()) {
				endFight(combat.resolve());
			} else {
				act(CombatAction.STRIKE, null);
			}
		} else if (v == parryButton) {
			act(CombatAction.PARRY, null);
		} else if (v == stanceButton) {
			String[] names = { getString(StringIds.pcombat_aggressive), getString(StringIds.pcombat_balanced), getString(StringIds.pcombat_defensive) };
			// The dialog lists the stances in the order of STANCE_ARGS: which 2 sends "DEFENSIVE".
			choose(StringIds.pcombat_selectstance, names, (dialog, which) -> act(CombatAction.STANCE, STANCE_ARGS[which]));
		} else if (v == itemButton) {
			final Vector<Item> items = combat.usableMissiles();
			String[] names = new String[items.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = items.get(i).getName();
			}
			// The names follow the list's order, so which picks the same item whose id is sent.
			choose(StringIds.pcombat_selectitem, names, (dialog, which) -> act(CombatAction.USE, items.get(which).getId()));
		} else if (v == skillButton) {
			// Taunting is the one skill a fight knows.
			String[] names = { getString(StringIds.pcombat_taunt) };
			choose(StringIds.pcombat_selectskill, names, (dialog, which) -> act(CombatAction.SKILL, "TAUNT"));
		} else if (v == exitButton) {
			leave();
		} else {
			super.onClick(v);
		}
	}

	/** Runs an action, first asking for the opponent when the active member has none and several are left. */
	private void act(CombatAction action, String arg) {
		// The action is set before prepareTarget, which returns true when no opponent needs to be
		// chosen.
		combat.setAction(action, arg);
		if (combat.prepareTarget()) {
			combat.run(this);
			updateView();
			return;
		}
		final Vector<RpgPerson> enemies = combat.availableEnemies();
		String[] names = new String[enemies.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = enemies.get(i).getName();
		}
		// Closing the dialog without a pick runs nothing; the action stays set on the combat.
		choose(StringIds.pcombat_selectopponent, names, (dialog, which) -> {
			combat.setTarget(enemies.get(which));
			combat.run(this);
			updateView();
		});
	}

	private void choose(int title, String[] names, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setItems(names, listener).show();
	}

	/** Ends a finished fight, or offers to run away from one still going. */
	private void leave() {
		if (combat.isFinished()) {
			endFight(combat.resolve());
		} else if (combat.canFlee()) {
			// Not cancelable, so only yes or no closes it; yes ends the fight with the result of
			// flee.
			new AlertDialog.Builder(this).setMessage(StringIds.pcombat_runawayconfirm).setCancelable(false)
					.setPositiveButton(StringIds.dialog_yes, (dialog, which) -> endFight(combat.flee()))
					.setNegativeButton(StringIds.dialog_no, null).show();
		}
	}

	private void endFight(int result) {
		// A follow-up story may already have set a new status; only a result of 995 or more, or a
		// status still at 300, overwrites it. A result of 2 after the story set 101 leaves 101.
		if (result >= 995 || gameState.getStatus() == 300) {
			gameState.setStatus(result);
		}
		// The result also goes back as this activity's result to GameActivity, which started the
		// screen for one.
		this.setResult(result);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the same check as the exit button and is always consumed, so it never
			// closes the screen on its own.
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
