/*
 * Every game screen takes its GameController from the application's listener, in onCreate and
 * again in each onResume, so a screen shown again after the listener was replaced works on the
 * current game. Subclasses call setupBaseViews after setting their layout, which binds the shared
 * top-bar buttons to onClick and fills in date, gold and food. onClick opens help or status, the
 * options menu, or finishes on back. Starting help or status sets launchingActivity, which onPause
 * turns into skipCleanup before the inherited pause runs.
 */
package com.valvavo.android.pirates.gui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Commodity;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.ResourceIds;

import java.util.List;

/**
 * Base of every game screen: holds the running game and binds the top bar (date, gold, food, help,
 * status and back) that the game layouts share.
 */
public abstract class BaseActivity extends com.valvavo.android.base.gui.BaseActivity {
	/** The running game, or null when no game is loaded. */
	public GameController gameState;
	/** Opened by the help button. */
	protected String helpUrl;
	/** The back button of the top bar. */
	protected View exitButton;
	/** Set just before this screen starts another one, so leaving keeps the music playing. */
	protected boolean launchingActivity = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameState = GameApplication.getInstance().getListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameState = GameApplication.getInstance().getListener();
	}

	@Override
	protected void onPause() {
		if (launchingActivity) {
			skipCleanup = true;
		}
		super.onPause();
	}

	/** Binds the top bar of the game layouts; call right after setContentView. */
	protected void setupBaseViews() {
		exitButton = findViewById(ResourceIds.TopMenuBackButton);
		// Layouts without some of these buttons are allowed; a missing id is skipped.
		for (int id : new int[] { ResourceIds.TopMenuBackButton, ResourceIds.TopMenuHelpButton, ResourceIds.TopMenuStatusButton, R.id.TopMenuMenuButton }) {
			View v = findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
		updateTopBar();
	}

	/** Refreshes the top bar after each turn of a battle. */
	protected void setupBaseViewsForCombat() {
		// Unlike setupBaseViews it binds no buttons; the combat screen calls it on every redraw.
		updateTopBar();
	}

	private void updateTopBar() {
		// With no game loaded the bar keeps whatever the layout shows.
		if (gameState == null) {
			return;
		}
		setText(ResourceIds.TopMenuTime, gameState.getDateString(0));
		setText(ResourceIds.TopMenuGold, gameState.getGoldString());
		Ship ship = gameState.getCaptain().getShip();
		// Food is shown only while the captain has a ship.
		if (ship != null) {
			setText(ResourceIds.TopMenuFood, ship.getDaysOfFoodText());
		}
	}

	private void setText(int id, String text) {
		// Views absent from the current layout are skipped, so layouts without some of the fields
		// still work.
		TextView tv = findTextView(id);
		if (tv != null) {
			tv.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		// Help does nothing on a screen that set no helpUrl.
		if (v.getId() == ResourceIds.TopMenuHelpButton && helpUrl != null) {
			launchingActivity = true;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
		} else if (v.getId() == ResourceIds.TopMenuStatusButton) {
			launchingActivity = true;
			startActivity(new Intent(getApplicationContext(), StatusActivity.class));
		} else if (v.getId() == R.id.TopMenuMenuButton) {
			openOptionsMenu();
		} else if (v == exitButton) {
			finish();
		}
	}

	protected TextView setTextTypeface(int id, Typeface tf) {
		// No null check here: the id must exist in the current layout.
		TextView tv = findTextView(id);
		tv.setTypeface(tf);
		return tv;
	}

	/** The entry for this good in a port market or a cargo hold, or null. */
	protected static TradeGood find(List<TradeGood> list, Commodity good) {
		// Linear search by id; the first entry whose good matches wins, and null comes back when
		// none does.
		for (TradeGood entry : list) {
			if (entry.getGood().matchesId(good.getId())) {
				return entry;
			}
		}
		return null;
	}
}
