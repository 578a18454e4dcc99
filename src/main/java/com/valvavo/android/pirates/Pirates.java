/*
 * Runs the title screen. On creation it notes whether the app version differs from the one stored
 * in shared preferences and sets the global drawing scale from screen density; on each resume it
 * rebuilds the layout, restores the saved mute state and starts the intro music and ambient sound.
 * A single onClick matches the clicked view against the fields that initViews refills and opens
 * the game, the score screen, an options dialog, store pages, web pages or an email chooser. A
 * banner shows a changelog notice after a version change or, at random, an advert, and clicking it
 * opens the matching page.
 */
package com.valvavo.android.pirates;

import io.fabric.sdk.android.Fabric;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvavo.android.base.DrawStyles;
import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.base.gui.BaseActivity;
import com.valvavo.android.pirates.gui.ScoreActivity;
import com.valvavo.android.pirates.st.R;
import com.sthh.utils.STApi;

public class Pirates extends BaseActivity {
    public static final String logTag = Pirates.class.getName();
    private Button startGameButton;
    private Button highScoreButton;
    private Button advertButton;
    private Button moreButton;
    private RelativeLayout changeLayout;
    private ImageButton changeDismissButton;
    private ImageButton emailButton;
    private ImageButton forumsButton;
    private ImageButton twitterButton;
    private ImageButton facebookButton;
    /**
     * Computed once in onCreate; it stays true for this activity instance even though
     * checkVersionChanged has already stored the new version, so each resume shows the changelog
     * banner again.
     */
    private boolean hasNewVersion = false;
    /**
     * Private preferences file holding the last seen version under version and the mute flag under
     * music_muted.
     */
    private SharedPreferences prefs;
    private boolean musicMuted = false;

    @Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		STApi.onCreate(this);
		System.gc();
		Fabric.with(this, new com.crashlytics.android.Crashlytics());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getApplicationContext().getSharedPreferences("PiratesPrefs", Context.MODE_PRIVATE);
		// Needs prefs, so it must follow the line above; the call also records the current
		// version, so only the first creation after an update sees true.
		hasNewVersion = checkVersionChanged();

		// Set up gameWindow properties
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Both scales come from screen density, but only scaleY is raised to at least 1.0: at
		// density 0.75, scaleX stays 0.75 while scaleY becomes 1.0.
		DrawStyles.scaleX = metrics.density;
		DrawStyles.scaleY = metrics.density;
        if (DrawStyles.scaleY < 1.0)
            DrawStyles.scaleY = 1.0;
	}

    @Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// initViews calls setContentView, so every resume builds a fresh layout and rebinds all
		// button fields and listeners.
		initViews();
		musicMuted = prefs.getBoolean("music_muted", false);
		// A stored mute forces the player muted and unchecks the sound toggle, where checked means
		// sound on. Without a stored mute the toggle is checked but the player's mute state is
		// left as it is.
		if (musicMuted){
			if (!MusicPlayer.isMuted()) MusicPlayer.toggleMute(getApplicationContext());
			findClickableToggleButton(R.id.TitleSoundButton).setChecked(false);
		}
		else
			findClickableToggleButton(R.id.TitleSoundButton).setChecked(true);
		// skipCleanup is a BaseActivity field; onClick sets it true only before the game screen is
		// opened and this activity finished.
		skipCleanup = false;
		MusicPlayer.play(getApplicationContext(), R.raw.music_intro);
		MusicPlayer.play(getApplicationContext(), R.raw.sound_ambient);
	}

	@Override
	protected void onDestroy() {
		// Views of the root layout are recycled and the music player released before the
		// superclass teardown.
		recycleViewById(this, R.id.ViewLayout);
		MusicPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Starting a game finishes the title screen, while the score screen below opens on top of
		// it, so back returns here.
		if (v.equals(startGameButton)) {
			skipCleanup = true;
			startActivity(new Intent(getApplicationContext(),
					StartGameActivity.class));
			finish();
		} else if (v.equals(highScoreButton)) {
			skipCleanup = false;
			startActivity(new Intent(getApplicationContext(),
					ScoreActivity.class));
		} else if (v.equals(advertButton)) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri.parse("market://details?id=com.example.pirates.gold"));
			startActivity(myIntent);
		} else if (v.equals(moreButton)) {
			// The item order here fixes the which index the listener switches on; adding or moving
			// an entry needs the matching case changed too.
			CharSequence[] contents = new CharSequence[6];
			contents[0] = getString(R.string.app_contact);
			contents[1] = getString(R.string.app_changes);
			contents[2] = getString(R.string.app_credits);
			contents[3] = getString(R.string.app_privacy);
			contents[4] = getString(R.string.app_moregames);
			contents[5] = getString(R.string.app_manual);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.menu_title));
			builder.setItems(contents, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.studio.example/about/contact-us/")));
						break;
					}
					case 1: {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.studio.example/wiki/pirates/index.php?title=Changelog")));
						break;
					}
					case 2: {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.studio.example/wiki/pirates/index.php?title=Credits")));
						break;
					}
					case 3: {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.studio.example/about/privacy-policy/")));
						break;
					}
					case 4: {
						Intent marketIntent = new Intent(
								Intent.ACTION_VIEW);
						marketIntent
								.setData(Uri
										.parse("market://search?q=pub:ExampleStudio"));
						startActivity(marketIntent);
						break;
					}
					case 5: {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.studio.example/wiki/pirates")));
						break;
					}
					}
				}
			});
			builder.create().show();
		} else if (v.equals(changeLayout)) {
			// The banner does double duty: after a version change it opens the changelog,
			// otherwise it carries the advert text and opens a store listing.
			if (hasNewVersion)
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.studio.example/wiki/pirates/index.php?title=Changelog")));
			else {
				Intent marketIntent = new Intent(
						Intent.ACTION_VIEW);
				PackageManager packageManager = this.getApplication().getPackageManager();
				Uri uri = Uri.parse("market://"
						+ "details?id=com.example.pirates.gold");
				Intent marketProbe = new Intent(Intent.ACTION_VIEW).setData(uri);

				// If there is a market application, use the market:// link,
				// otherwise use the static link to Google Play
				if (marketProbe.resolveActivity(packageManager) != null) // Check if the Intent resolves to a valid activity
					marketIntent.setData(Uri.parse("market://"
							+ "details?id=com.example.pirates.gold"));
				else
					marketIntent.setData(Uri.parse("https://play.google.com/store/apps/"
							+ "details?id=com.example.pirates.gold"));
				startActivity(marketIntent);
			}
		} else if (v.equals(changeDismissButton)) {
			// Only hides the banner; hasNewVersion is unchanged, so initViews may show it again on
			// the next resume.
			changeLayout.setVisibility(View.INVISIBLE);
		} else if (v.equals(emailButton)) {
			// Opens a chooser for any app that accepts a plain-text send, prefilled with the
			// support address and subject.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "support@studio.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Pirates and Traders Support");
			startActivity(Intent.createChooser(emailIntent, getApplicationContext().getString(R.string.error_report)));
		} else if (v.equals(forumsButton)) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.studio.example/wiki/pirates/index.php")));
		} else if (v.equals(twitterButton)) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.twitter.com/ExampleStudio")));
		} else if (v.equals(facebookButton)) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.facebook.com/ExampleStudio")));
		} else if (v == findToggleButton(R.id.TitleSoundButton)) {
			musicMuted = !findToggleButton(R.id.TitleSoundButton).isChecked();
			if (musicMuted && !MusicPlayer.isMuted()){
				MusicPlayer.toggleMute(getApplicationContext());
			}
			else{
				if (MusicPlayer.isMuted())
					MusicPlayer.toggleMute(getApplicationContext());
				MusicPlayer.play(getApplicationContext(), R.raw.music_intro);
				MusicPlayer.play(getApplicationContext(), R.raw.sound_ambient);
			}
			// The choice is stored under music_muted, which onResume reads to restore the toggle
			// and player state.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("music_muted",musicMuted);
			editor.apply();
		}
	}

    /**
     * Reads hasNewVersion, so it must run after onCreate has set it; it is called from onResume.
     */
    public void initViews() {
        setContentView(R.layout.pirates);
		startGameButton = (Button) findViewById(R.id.TitleStartGameButton);
		startGameButton.setTypeface(GameApplication.buttonTypeface);
		startGameButton.setOnClickListener(this);
		highScoreButton = (Button) findViewById(R.id.TitleHighScoreButton);
		highScoreButton.setTypeface(GameApplication.buttonTypeface);
		highScoreButton.setOnClickListener(this);
		advertButton = (Button) findViewById(R.id.TitleAdvertButton);
		advertButton.setTypeface(GameApplication.buttonTypeface);
		advertButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.TitleMoreButton);
		moreButton.setTypeface(GameApplication.buttonTypeface);
		moreButton.setOnClickListener(this);
		changeLayout = (RelativeLayout) findViewById(R.id.TitleChangeLayout);
		changeLayout.setOnClickListener(this);
		changeDismissButton = (ImageButton) findViewById(R.id.TitleChangeDismissButton);
		changeDismissButton.setOnClickListener(this);
        // After a version change the banner shows the changelog text formatted with the current
        // version name; otherwise it shows the advert text only when RandomUtil.nextInt(5) gives
        // 0, and stays hidden in any other case.
        if (hasNewVersion) {
            TextView text = (TextView) findViewById(R.id.TitleChangeText);
			text.setTypeface(GameApplication.buttonTypeface);
            Object[] formatArgs = new Object[1];
            formatArgs[0] = getVersionName();
            text.setText(GameApplication.getInstance().getString(R.string.app_checklog, formatArgs));
            changeLayout.setVisibility(View.VISIBLE);
        }
		else if (RandomUtil.nextInt(5) == 0) {
            TextView text = (TextView) findViewById(R.id.TitleChangeText);
			text.setText(GameApplication.getInstance().getString(R.string.app_advert));
			changeLayout.setVisibility(View.VISIBLE);
		}
        else
            changeLayout.setVisibility(View.INVISIBLE);
        emailButton = (ImageButton) findViewById(R.id.TitleEmail);
        emailButton.setOnClickListener(this);
        forumsButton = (ImageButton) findViewById(R.id.TitleForums);
        forumsButton.setOnClickListener(this);
        twitterButton = (ImageButton) findViewById(R.id.TitleTwitter);
        twitterButton.setOnClickListener(this);
        facebookButton = (ImageButton) findViewById(R.id.TitleFacebook);
        facebookButton.setOnClickListener(this);
	}
	

	
	/**
	 * Compares the stored version, which defaults to 0.0.0 on a fresh install, with the current
	 * one; on any difference it saves the current version and returns true, so a fresh install or
	 * an update each count as a change once.
	 */
	private boolean checkVersionChanged() {
		String version = this.getVersionName();
		boolean changed = false;
        if (!prefs.getString("version", "0.0.0").equals(version)) {
            changed = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("version", version);
			editor.apply();
		}
		return changed;
	}
	
    /**
     * Returns the versionName from the package manager, or null when the package lookup fails.
     */
    private String getVersionName() {
        String vName = null;
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            vName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vName;
    }

}
