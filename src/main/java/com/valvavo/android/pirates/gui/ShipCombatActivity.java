/*
 * Runs the screen for a ship-to-ship battle. On each resume it reads the ShipCombat from
 * gameState, and updateView redraws both ships' state and the button states from it. Each fire,
 * board, move or talk action is followed by the opponent's turn and then updateView, so the screen
 * shows the state after the exchange. updateView also acts on the game status: some codes hand
 * over to the story or person-combat screens, or end this one, instead of drawing. Once the combat
 * is over, exit, talk and Back call finishWithResult. A hint strip is stepped through by tapping,
 * and its position is kept in gameState.shipCombatHint.
 */
package com.valvavo.android.pirates.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.CombatTarget;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.ShipCombat;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.base.BitmapCache;

public class ShipCombatActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnTouchListener {
	public static final String className = ShipCombatActivity.class.getName();
	/**
	 * Loaded from gameState in onResume and null-checked there; the click, key and touch handlers
	 * assume onResume has already set it.
	 */
	ShipCombat combat;
	private ImageView shipView;
	private Button broadsideButton, boardButton, closeButton, distanceButton, talkButton;
	private Button riggingTargetButton, crewTargetButton, hullTargetButton;
	private TextView hintText;
	private ImageButton hintDismissButton;
	/**
	 * There are ten hints. gameState.shipCombatHint steps through them, and any index of 10 or more
	 * means no hint is shown.
	 */
	private String[] hints = new String[10];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// gameState comes from BaseActivity; when it is null the screen closes before any layout
		// is set, and onResume makes the same check.
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.combat_ship_view);
		this.setupBaseViews();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Ship_Combat_Interface";

		this.shipView = findImageView(ResourceIds.EncShipView);
		// A tap on the ship picture picks the aim by its height in the picture; see onTouch.
		this.shipView.setOnTouchListener(this);
		this.broadsideButton = findTypefacedButton(ResourceIds.EncBroadsideButton, GameApplication.buttonTypeface);
		this.boardButton = findTypefacedButton(ResourceIds.EncBoardButton, GameApplication.buttonTypeface);
		this.closeButton = findTypefacedButton(ResourceIds.EncCloseButton, GameApplication.buttonTypeface);
		this.distanceButton = findTypefacedButton(ResourceIds.EncDistanceButton, GameApplication.buttonTypeface);
		this.talkButton = findTypefacedButton(ResourceIds.EncTalkButton, GameApplication.buttonTypeface);
		this.riggingTargetButton = findClickableButton(ResourceIds.EncTargetRiggingButton);
		this.crewTargetButton = findClickableButton(ResourceIds.EncTargetCrewButton);
		this.hullTargetButton = findClickableButton(ResourceIds.EncTargetHullButton);
		// The opponent's flag and panel both go to onClick, which shows the opponent ship's name
		// for them.
		findImageView(ResourceIds.EncOppFlag).setOnClickListener(this);
		findViewById(ResourceIds.EncOppPanel).setOnClickListener(this);

		this.hintText = findTextView(ResourceIds.HintText);
		this.hintText.setOnClickListener(this);
		this.hintDismissButton = findImageButton(ResourceIds.HintDismissButton);
		this.hintDismissButton.setOnClickListener(this);
		// Hint strings load only while a hint is still due; an index of 10 or more, such as the
		// 999 set on dismissal, hides the hint layout.
		if (gameState.shipCombatHint < hints.length) {
			hints[0] = this.getString(StringIds.hint_ship_combat_0);
			hints[1] = this.getString(StringIds.hint_ship_combat_1);
			hints[2] = this.getString(StringIds.hint_ship_combat_2);
			hints[3] = this.getString(StringIds.hint_ship_combat_3);
			hints[4] = this.getString(StringIds.hint_ship_combat_4);
			hints[5] = this.getString(StringIds.hint_ship_combat_5);
			hints[6] = this.getString(StringIds.hint_ship_combat_6);
			hints[7] = this.getString(StringIds.hint_ship_combat_7);
			hints[8] = this.getString(StringIds.hint_ship_combat_8);
			hints[9] = this.getString(StringIds.hint_ship_combat_9);
			this.hintText.setText(hints[gameState.shipCombatHint]);
			this.hintText.setTypeface(GameApplication.buttonTypeface);
			findViewById(ResourceIds.HintLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(ResourceIds.HintLayout).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		if (gameState == null) {
			finish();
			return;
		}
		// Reset on each return to this screen; updateView sets it again whenever it hands over to
		// another activity.
		launchingActivity = false;
		MusicPlayer.play(this.getApplicationContext(), RawIds.music_battle_1);
		// Read again on each resume rather than kept from onCreate.
		combat = gameState.getShipCombat();
		if (combat == null) {
			// With no combat object, the status is set to RESULT_CANCELED and the screen closes
			// without drawing.
			gameState.showMessage("Error: Game state indicates a battle was in progress, but the "
					+ "activity is unable to recover the combat object. Aborting to game view.");
			gameState.setStatus(Activity.RESULT_CANCELED);
			finish();
		} else {
			updateView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameState != null) {
			// Saves on every pause, including when updateView starts the story or person-combat
			// screens.
			gameState.saveGame();
		}
	}

	/**
	 * Reads gameState's status first: codes 103, 104 and 300 start another activity and 995
	 * finishes, all without drawing; any other code redraws every panel and button state from
	 * combat.
	 */
	protected void updateView() {
		switch (gameState.getStatus()) {
		// story encounters
		case 103:
		case 104:
			launchingActivity = true;
			startActivity(new Intent(this.getApplicationContext(), RpgStoryActivity.class));
			break;
		// person-to-person fight
		case 300:
			launchingActivity = true;
			startActivity(new Intent(this.getApplicationContext(), PersonCombatActivity.class));
			break;
		// game over
		case 995:
			finish();
			break;
		default:
			this.setupBaseViewsForCombat();
			this.shipView.setImageBitmap(this.combat.getBattleImage(this, this.shipView));
			// display attributes of the player and opponent ships
			PlayerPirate player = gameState.getCaptain();
			Ship playerShip = combat.getShip();
			findImageView(ResourceIds.EncPlyFlag).setImageBitmap(player.getIconBitmap(this.getApplicationContext()));
			findTextView(ResourceIds.EncPlyShipName).setText(playerShip.getName());
			findProgressBar(ResourceIds.EncPlyMorale).setProgress(this.combat.getMoralePlayer());
			findTextView(ResourceIds.EncPlyHull).setText(playerShip.getHullStatus());
			findTextView(ResourceIds.EncPlyHull).setTextColor(playerShip.getHullColor());
			findTextView(ResourceIds.EncPlySails).setText(playerShip.getSailStatus());
			findTextView(ResourceIds.EncPlySails).setTextColor(playerShip.getSailsColor());
			findTextView(ResourceIds.EncPlyRigging).setText(playerShip.getRiggingStatus());
			findTextView(ResourceIds.EncPlyRigging).setTextColor(playerShip.getRiggingColor());
			findTextView(ResourceIds.EncPlyCrew).setText(playerShip.getCrewStatus());
			findTextView(ResourceIds.EncPlyCrew).setTextColor(playerShip.getCrewColor());
			findTextView(ResourceIds.EncPlyCannon).setText(playerShip.getCannonStatus());
			findTextView(ResourceIds.EncPlyCannon).setTextColor(playerShip.getCannonColor());
			findTextView(ResourceIds.EncPlyCargo).setText(playerShip.getCargoStatus(gameState));
			findTextView(ResourceIds.EncPlyCargo).setTextColor(playerShip.getCargoColor());

			Ship opponentShip = combat.getOpponentShip();
			// With no opponent ship, the opponent panels keep whatever they showed before.
			if (opponentShip != null) {
				findImageView(ResourceIds.EncOppFlag).setImageBitmap(
						BitmapCache.getInstance(this).getBitmap(opponentShip.getOwnerFlagResId()));
				findTextView(ResourceIds.EncOppShipName).setText(opponentShip.getName());
				findProgressBar(ResourceIds.EncOppMorale).setProgress(combat.getMoraleOpponent());
				findTextView(ResourceIds.EncOppHull).setText(opponentShip.getHullStatus());
				findTextView(ResourceIds.EncOppHull).setTextColor(opponentShip.getHullColor());
				findTextView(ResourceIds.EncOppSails).setText(opponentShip.getSailStatus());
				findTextView(ResourceIds.EncOppSails).setTextColor(opponentShip.getSailsColor());
				findTextView(ResourceIds.EncOppRigging).setText(opponentShip.getRiggingStatus());
				findTextView(ResourceIds.EncOppRigging).setTextColor(opponentShip.getRiggingColor());
				findTextView(ResourceIds.EncOppCrew).setText(opponentShip.getCrewStatus());
				findTextView(ResourceIds.EncOppCrew).setTextColor(opponentShip.getCrewColor());
				findTextView(ResourceIds.EncOppCannon).setText(opponentShip.getCannonStatus());
				findTextView(ResourceIds.EncOppCannon).setTextColor(opponentShip.getCannonColor());
				findTextView(ResourceIds.EncOppCargo).setText(opponentShip.getCargoStatus(gameState));
				findTextView(ResourceIds.EncOppCargo).setTextColor(opponentShip.getCargoColor());
			}
			// A null message line is shown as empty so that text from an earlier turn does not
			// stay on screen.
			String text = combat.getText(0);
			if (text != null) {
				findTextView(ResourceIds.EncText0).setText(text);
			} else {
				findTextView(ResourceIds.EncText0).setText("");
			}
			text = combat.getText(1);
			if (text != null) {
				findTextView(ResourceIds.EncText1).setText(text);
			} else {
				findTextView(ResourceIds.EncText1).setText("");
			}

			// Update the buttons
			if (combat.isOver()) {
				this.talkButton.setText(StringIds.ship_combatended);
			} else if (combat.isHostile()) {
				this.talkButton.setText(StringIds.ship_surrender);
			} else {
				this.talkButton.setText(StringIds.ship_talk);
			}
			// While boarding, the board button serves as the fight button.
			if (combat.isBoarding()) {
				this.boardButton.setText(StringIds.ship_fight);
			} else {
				this.boardButton.setText(StringIds.ship_board);
			}
			// Enable and disable buttons
			if (combat.isOver()) {
				// Once the combat is over, only talk (relabelled above) and exit stay enabled, and
				// both lead to finishWithResult.
				this.talkButton.setEnabled(true);
				this.broadsideButton.setEnabled(false);
				this.boardButton.setEnabled(false);
				this.closeButton.setEnabled(false);
				this.distanceButton.setEnabled(false);
				this.exitButton.setEnabled(true);
			} else {
				// Mid-battle, exit is disabled and the enabled set follows the range: boarding
				// allows fight and moving away, close range also allows broadside, and long range
				// allows broadside and closing but not boarding.
				this.exitButton.setEnabled(false);
				if (combat.isBoarding()) {
					this.broadsideButton.setEnabled(false);
					this.boardButton.setEnabled(true);
					this.closeButton.setEnabled(false);
					this.distanceButton.setEnabled(true);
					this.talkButton.setEnabled(true);
				} else if (combat.isClose()) {
					this.broadsideButton.setEnabled(true);
					this.boardButton.setEnabled(true);
					this.closeButton.setEnabled(false);
					this.distanceButton.setEnabled(true);
					this.talkButton.setEnabled(true);
				} else {
					this.broadsideButton.setEnabled(true);
					this.boardButton.setEnabled(false);
					this.closeButton.setEnabled(true);
					this.distanceButton.setEnabled(true);
					this.talkButton.setEnabled(true);
				}
				// These checks run after the range rules, so they override them: with no cannons
				// broadside is off, and a disabled ship can neither close nor move away.
				Ship currentShip = combat.getShip();
				if (currentShip.hasNoCannons()) {
					this.broadsideButton.setEnabled(false);
				}
				if (currentShip.isDisabled()) {
					this.closeButton.setEnabled(false);
					this.distanceButton.setEnabled(false);
				}
			}

			// The button for the current aim is disabled, so only the other two can be picked;
			// with NONE all three are enabled.
			switch (combat.getAim()) {
			case RIGGING:
				this.riggingTargetButton.setEnabled(false);
				this.crewTargetButton.setEnabled(true);
				this.hullTargetButton.setEnabled(true);
				break;
			case DECK:
				this.riggingTargetButton.setEnabled(true);
				this.crewTargetButton.setEnabled(false);
				this.hullTargetButton.setEnabled(true);
				break;
			case HULL:
				this.riggingTargetButton.setEnabled(true);
				this.crewTargetButton.setEnabled(true);
				this.hullTargetButton.setEnabled(false);
				break;
			case NONE:
				this.riggingTargetButton.setEnabled(true);
				this.crewTargetButton.setEnabled(true);
				this.hullTargetButton.setEnabled(true);
				break;
			}

			break;
		}

	}

	@Override
	public void onClick(View v) {
		// When the combat is not over, exit plays talk(false) and the opponent's turn like talk
		// does, but without clearCombat; it finishes only once the combat is over.
		if (v == exitButton) {
			if (combat.isOver()) {
				finishWithResult();
			} else {
				combat.talk(false);
				combat.opponentTurn();
				updateView();
			}
		} else if (v == broadsideButton) {
			// Every action follows the same order: clearCombat, the action, opponentTurn, then updateView
			// so the screen shows the state after the turn.
			combat.clearCombat();
			combat.fireAtAim();
			combat.opponentTurn();
			updateView();
		} else if (v == boardButton) {
			combat.clearCombat();
			combat.board(false);
			combat.opponentTurn();
			updateView();
		} else if (v == closeButton) {
			combat.clearCombat();
			combat.closeDistance(false);
			combat.opponentTurn();
			updateView();
		} else if (v == distanceButton) {
			combat.clearCombat();
			combat.moveAway(false);
			combat.opponentTurn();
			updateView();
		} else if (v == talkButton) {
			if (combat.isOver()) {
				finishWithResult();
			} else {
				combat.clearCombat();
				// Surrender against a hostile opponent asks first. This activity is the Yes
				// listener, and its onClick(DialogInterface) plays the talk turn; No only closes
				// the dialog. clearCombat() has already run either way, and setCancelable(false)
				// leaves no other way out.
				if (combat.isHostile()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(GameApplication.getInstance().getString(StringIds.ship_suresurrender)).setCancelable(false)
							.setPositiveButton(GameApplication.getInstance().getString(StringIds.dialog_yes), this)
							.setNegativeButton(GameApplication.getInstance().getString(StringIds.dialog_no), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					builder.show();
				} else {
					combat.talk(false);
					combat.opponentTurn();
					updateView();
				}
			}
		} else {
			// Aim buttons cost no turn, because opponentTurn is not called; while the aim is NONE
			// they only show a toast, so the first aim has to come from touching the ship picture.
			if (v == riggingTargetButton) {
				if (combat.getAim() == CombatTarget.NONE) {
					Toast.makeText(this, StringIds.ship_combat_notaim, Toast.LENGTH_SHORT).show();
				} else {
					combat.setAim(CombatTarget.RIGGING);
				}
				updateView();
			}
			if (v == crewTargetButton) {
				if (combat.getAim() == CombatTarget.NONE) {
					Toast.makeText(this, StringIds.ship_combat_notaim, Toast.LENGTH_SHORT).show();
				} else {
					combat.setAim(CombatTarget.DECK);
				}
				updateView();
			}
			if (v == hullTargetButton) {
				if (combat.getAim() == CombatTarget.NONE) {
					Toast.makeText(this, StringIds.ship_combat_notaim, Toast.LENGTH_SHORT).show();
				} else {
					combat.setAim(CombatTarget.HULL);
				}
				updateView();
			}
			// Every view except the opponent flag and panel falls through to the hint handling and
			// then to BaseActivity.onClick, including the aim buttons handled above.
			if (v != findImageView(ResourceIds.EncOppFlag) && v != findViewById(ResourceIds.EncOppPanel)) {
				if (v == this.hintText) {
					// Moves to the next hint; after the last one the layout is hidden, and the
					// count stays at 10 or more, so onCreate no longer shows hints.
					gameState.shipCombatHint++;
					if (gameState.shipCombatHint >= hints.length) {
						findViewById(ResourceIds.HintLayout).setVisibility(View.INVISIBLE);
					} else {
						this.hintText.setText(hints[gameState.shipCombatHint]);
					}
				}
				if (v == this.hintDismissButton) {
					// Any value at or above hints.length hides the hints in onCreate from then on.
					gameState.shipCombatHint = 999;
					findViewById(ResourceIds.HintLayout).setVisibility(View.INVISIBLE);
				}
				super.onClick(v);
			} else {
				// A tap on the opponent's flag or panel shows the opponent ship's name as a
				// message.
				gameState.showMessage(combat.getOpponentShipName());
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back does not leave mid-battle: it plays talk(false) and the opponent's turn like exit
		// does, and finishes only once the combat is over.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (combat.isOver()) {
				finishWithResult();
			} else {
				combat.talk(false);
				combat.opponentTurn();
				updateView();
			}
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Each caller reaches this only after combat.isOver() has returned true.
	 */
	private void finishWithResult() {
		// The result code from combat.resolveOutcome() goes both into gameState and into this activity's
		// result.
		int result = combat.resolveOutcome();
		gameState.setStatus(result);
		this.setResult(result);
		finish();
	}

	/**
	 * Plays the same talk turn as a talk against a non-hostile opponent, with no second
	 * clearCombat because onClick already called it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		combat.talk(false);
		combat.opponentTurn();
		updateView();
	}

	/**
	 * Splits the ship picture into thirds by the touch's y: with a height of 300, y below 100 aims
	 * at rigging, below 200 at the deck, and anything else at the hull. Every motion event,
	 * including moves and releases, sets the aim and redraws, and returning true consumes the
	 * event. This is the only path here that sets an aim while it is NONE.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean retFlag = false;
		if (v == this.shipView) {
			int height = v.getHeight();
			if (event.getY() < height / 3) {
				combat.setAim(CombatTarget.RIGGING);
				updateView();
			} else if (event.getY() < (height * 2) / 3) {
				combat.setAim(CombatTarget.DECK);
				updateView();
			} else {
				combat.setAim(CombatTarget.HULL);
				updateView();
			}
			retFlag = true;
		}
		return retFlag;
	}

}
