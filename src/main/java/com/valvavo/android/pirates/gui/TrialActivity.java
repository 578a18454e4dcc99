/*
 * Shows a port trial held in gameState and lets the player bribe or let the trial run, then
 * applies the outcome. Each resume reads the Trial again, and updateView fills the two message
 * lines and the button states from it. finishTrial works in two steps: while the trial is
 * unresolved it resolves it and redraws, and once the trial is resolved it applies the result to
 * gameState, returns that as the activity result and closes. The bribe button opens a gold picker,
 * whose chosen amount becomes the bribe and resolves the trial.
 */
package com.valvavo.android.pirates.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Trial;
import com.valvavo.android.R;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

public class TrialActivity extends BaseActivity {
	public static final String className = TrialActivity.class.getName();
	private TextView infoText0, infoText1;
	private Button bribeButton, startButton;

	Trial trial = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.port_trial_view);
		this.setupBaseViews();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Trial_Interface";

		findImageView(ResourceIds.TrialImage).setImageBitmap(
				BitmapCache.getInstance(this.getApplicationContext()).getBitmap(R.drawable.bkg_trial));
		this.bribeButton = findClickableButton(ResourceIds.TrialBribeButton);
		this.startButton = findClickableButton(ResourceIds.TrialStartButton);
		this.setTextTypeface(ResourceIds.TrialTitle, GameApplication.primaryTypeface);
		this.infoText0 = findTextView(ResourceIds.TrialInfo0);
		this.infoText1 = findTextView(ResourceIds.TrialInfo1);

		AdView adView = (AdView) findViewById(ResourceIds.AdView);
		if (adView != null) {
			// Ads are requested only above API level 8, with the emulator registered as a test
			// device.
			if(Build.VERSION.SDK_INT>8) {
				AdRequest al = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
				adView.loadAd(al);
			}
		}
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
		trial = gameState.getTrial();
		// With no trial nothing is drawn, and exit, start or any key simply finish.
		if (trial != null) {
			updateView();
		}
	}

	void updateView() {
		if (trial != null) {
			this.infoText0.setText(trial.getMessage(0));
			this.infoText1.setText(trial.getMessage(1));
			// Bribing is offered only while isTrialAvailable() is true; the start button stays
			// enabled and is relabelled as exit once the trial is resolved.
			if (trial.isTrialAvailable()) {
				this.bribeButton.setEnabled(true);
			} else {
				this.bribeButton.setEnabled(false);
			}
			this.startButton.setEnabled(true);
			if (trial.isTrialResolved()) {
				this.startButton.setText(this.getString(StringIds.trial_exit));
			} else {
				this.startButton.setText(this.getString(StringIds.trial_start));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == exitButton) {
			this.finishTrial();
		} else if (v == this.bribeButton) {
			// The redraw here runs straight after the picker opens, before any amount is chosen;
			// the dismiss listener redraws again later.
			showDialog(0);
			updateView();
		} else if (v == startButton) {
			this.finishTrial();
		} else {
			super.onClick(v);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean retVal = true;
		// Any key finishes when there is no trial; Back finishes only after the trial is resolved,
		// and everything else goes to BaseActivity.
		if (trial == null) {
			this.finishTrial();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && trial.isTrialResolved()) {
			this.finishTrial();
		} else {
			retVal = super.onKeyDown(keyCode, msg);
		}
		return retVal;
	}

	private void finishTrial() {
		if (trial == null) {
			finish();
		} else if (trial.isTrialResolved()) {
			this.setResult(trial.applyTrialResult(gameState));
			finish();
		} else {
			trial.resolveTrial();
			updateView();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final GoldPickerDialog dialog;
		// Returns null when no trial is loaded.
		if (trial == null) {
			dialog = null;
		} else {
			dialog = new GoldPickerDialog(this, new AmountListener() {
				@Override
				public void onAmountChosen(int amount) {
					trial.setBribe(amount);
					trial.resolveTrial();
				}
			}, trial.getBailCost(), trial.getFunds());
			dialog.setTitle(this.getString(StringIds.trial_bribedialog));

			// When a chosen amount has resolved the trial, dismissing the picker goes through
			// finishTrial, which applies the result and closes; otherwise it only redraws.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (trial.isTrialResolved()) {
						finishTrial();
					} else {
						updateView();
					}
				}
			});
		}
		return dialog;
	}

}
