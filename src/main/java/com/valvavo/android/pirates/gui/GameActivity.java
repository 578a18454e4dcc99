/*
 * Builds its layout in code: the top menu, then a frame with the pannable map under the travel
 * panel and the hint, with MapViewport as the map's render callback. Presses reported through
 * ScrollListener, the move and search buttons, the port list and the hint all change gameState and
 * then call updateView, which either shows the map or hands over to the screen for the current
 * status. Those screens are started for a result, and onResume runs updateView again when they
 * close, so control keeps coming back here until the game ends.
 */
package com.valvavo.android.pirates.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.base.surface.PannableSurfaceView;
import com.valvavo.android.base.surface.ScrollListener;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.GameOptionIds;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.MenuIds;
import com.valvavo.android.resources.RawIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

/**
 * The game at sea: the world map under the top bar, with the travel panel and the hint. After
 * every action and on resume it opens the screen that the game status calls for.
 */
public class GameActivity extends BaseActivity implements ScrollListener {
	PannableSurfaceView mapView;
	private TextView infoText, hintText;
	private View moveButton, searchButton, hintDismissButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		// The map view can only be built in code, with the size of the map picture.
		Bitmap map = BitmapCache.getInstance(this).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig);
		// The view is sized to the map bitmap's width and height.
		mapView = new PannableSurfaceView(this, map.getWidth(), map.getHeight());
		mapView.setRenderCallback(new MapViewport(this));
		FrameLayout frame = new FrameLayout(this);
		frame.addView(mapView);
		// The panel and hint are inflated into the frame after the map, so they are drawn over it.
		getLayoutInflater().inflate(LayoutIds.common_game_info, frame);
		getLayoutInflater().inflate(LayoutIds.common_game_hint, frame);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(LayoutIds.common_game_menu, root);
		// Height 0 with weight 1 lets the frame take all the height left below the top menu.
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Called after setContentView, so the top bar's views exist when they are bound.
		this.setupBaseViews();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Game_Map_Interface";

		this.infoText = findTextView(ResourceIds.GameInfoText);
		this.infoText.setOnClickListener(this);
		this.moveButton = findTypefacedButton(ResourceIds.GameMoveButton, GameApplication.buttonTypeface);
		this.searchButton = findTypefacedButton(ResourceIds.GameSearchButton, GameApplication.buttonTypeface);
		this.hintText = findTextView(ResourceIds.HintText);
		this.hintText.setOnClickListener(this);
		this.hintText.setText(StringIds.help_gamemap);
		this.hintDismissButton = findClickableImageButton(ResourceIds.HintDismissButton);
		// This screen shows the top-bar menu button, which BaseActivity sends to openOptionsMenu.
		findViewById(R.id.TopMenuMenuButton).setVisibility(View.VISIBLE);
		Point ship = gameState.getCurrentLocation().getShipPoint();
		// Centred once the view has its size, so the picture and the touches use the same offset.
		mapView.post(() -> mapView.centerOn(ship.x, ship.y));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameState == null) {
			finish();
			return;
		}
		// Cleared on every return, so a later pause without a launch does not count as one.
		launchingActivity = false;
		MusicPlayer.play(this.getApplicationContext(), RawIds.music_sailing_1);
		updateView();
	}

	/** Opens the screen the status calls for, or shows the map at sea. */
	void updateView() {
		// Status values are matched exactly; anything not listed, such as 0, shows the map.
		switch (gameState.getStatus()) {
		case 101:
		case 102:
			launch(RpgStoryActivity.class);
			break;
		case 4:
			launch(PlunderActivity.class);
			break;
		case 6:
			launch(TrialActivity.class);
			break;
		case 20:
		case 21:
			launch(ShipCombatActivity.class);
			break;
		case 1:
		case 2:
			launch(PortActivity.class);
			break;
		case 200:
			launch(PortCombatActivity.class);
			break;
		case 300:
			launch(PersonCombatActivity.class);
			break;
		case 99:
		case 995:
		case 996:
		case 997:
		case 998:
		case 999:
			launch(EndGameActivity.class);
			// This screen finishes as well, so nothing comes back to the map once the game is
			// over.
			finish();
			break;
		default:
			// Running setupBaseViews again refreshes the top bar after every move.
			this.setupBaseViews();
			String travel = gameState.getTravelText();
			// An empty travel text shows the location prompt instead.
			infoText.setText(travel.length() > 0 ? travel : getString(StringIds.menu_loc));
			// gameViewHint is 0 until the hint is read or hints are switched off.
			findViewById(ResourceIds.HintLayout).setVisibility(gameState.gameViewHint == 0 ? View.VISIBLE : View.GONE);
			break;
		}
	}

	private void launch(Class<?> screen) {
		// The combat and trial screens set the status their result stands for before they close,
		// so onResume then opens whatever comes next.
		launchingActivity = true;
		// The status at launch time is passed as the request code.
		startActivityForResult(new Intent(this.getApplicationContext(), screen), gameState.getStatus());
	}

	@Override
	public void onPress(int x, int y) {
		// The press position goes to moveTo unchanged, and the view then follows whatever status
		// the move set.
		gameState.moveTo(x, y);
		updateView();
	}

	@Override
	public void onClick(View v) {
		if (v == moveButton) {
			// continueMovement may change the status; arrival is handled only when it stayed 0,
			// and the port check compares the location objects by reference.
			gameState.continueMovement();
			// A voyage that was not cut short ends in the chosen port.
			if (gameState.getStatus() == 0 && gameState.getCurrentLocation() == gameState.getSelectedPort()) {
				gameState.handleArrival();
			}
			updateView();
		} else if (v == searchButton) {
			gameState.performSearch();
			updateView();
		} else if (v == infoText) {
			// The display names and these ids are parallel arrays: choice which moves to
			// ids[which].
			final String[] ids = getResources().getStringArray(GameOptionIds.locationIds);
			new AlertDialog.Builder(this).setTitle(StringIds.menu_loc)
					.setItems(GameOptionIds.locations, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gameState.moveToPort(ids[which]);
							updateView();
						}
					}).show();
		} else if (v == hintText || v == hintDismissButton) {
			// 1 after reading the hint, 999 when dismissed; both are non-zero, so updateView hides
			// the hint from then on.
			gameState.gameViewHint = (v == hintText) ? 1 : 999;
			updateView();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.gamemenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ResourceIds.GameMenuSaveGame:
			// The confirmation goes through gameState's message rather than a toast.
			gameState.saveGame();
			gameState.showMessage(getString(StringIds.save_gamesaved));
			return true;
		case ResourceIds.GameMenuOverviewMap:
			new AlertDialog.Builder(this).setTitle(StringIds.menu_overviewmap).setView(getLayoutInflater().inflate(LayoutIds.common_game_globe, null))
					.setMessage(StringIds.globe_help).show();
			return true;
		case ResourceIds.GameMenuHelp:
			// Set before leaving for the browser, as BaseActivity.onClick does for its help
			// button.
			launchingActivity = true;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
			return true;
		case ResourceIds.GameMenuManual:
			launchingActivity = true;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/wiki/pirates")));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
