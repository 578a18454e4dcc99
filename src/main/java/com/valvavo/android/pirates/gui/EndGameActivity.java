/*
 * Shown once the game is over: picks a title and a picture from the final status, retires the
 * captain if that has not happened yet, and shows the captain's notes and the last log entry. Any
 * click, or back, opens the title screen and finishes this one.
 */
package com.valvavo.android.pirates.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valvavo.android.R;
import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.Pirates;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

/**
 * Game over: shows how the career ended, records the score and returns to the title screen.
 */
public class EndGameActivity extends BaseActivity {
	// By status: 995 killed, 996 retired (also 99), 997 sunk, 998 marooned, 999 hanged.
	private static final int[] titles = { StringIds.end_title_killed, StringIds.end_title_retired, StringIds.end_title_sunk,
			StringIds.end_title_marooned, StringIds.end_title_hanged };
	private static final int[] images = { R.drawable.end_killed, R.drawable.end_retired, R.drawable.end_sunk, R.drawable.end_marooned,
			R.drawable.end_hanged };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.end_game_view);
		int status = gameState.getStatus();
		// Status 995 to 999 map to indexes 0 to 4 of titles and images; any other status, 99
		// included, shows the retired ending. 997 gives 2, the sunk entry.
		int ending = (status >= 995 && status <= 999) ? status - 995 : 1;
		// retire() records the score and leaves status 99, which a retired captain already has.
		if (status != 99) {
			gameState.retire();
		}
		this.setTextTypeface(ResourceIds.EndTitle, GameApplication.primaryTypeface).setText(titles[ending]);
		findImageView(ResourceIds.EndImage).setImageBitmap(BitmapCache.getInstance(getApplicationContext()).getBitmap(images[ending]));
		findTextView(ResourceIds.EndInfo0).setText(gameState.getCaptain().getNotes());
		findTextView(ResourceIds.EndInfo1).setText(gameState.getLastLogEntry());
		findTypefacedButton(ResourceIds.EndBottom, GameApplication.buttonTypeface);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getApplicationContext(), Pirates.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled as a click; onClick never reads its argument, so null is passed.
			onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
