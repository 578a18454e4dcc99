/*
 * Lists the three save slots, labelling each from the header of its save file only, and turns a
 * slot tap into either a load or the new-pirate form. The form is prefilled from the settings held
 * in GameApplication, keeps the flag and the three aptitudes locally, and writes everything back
 * only when a game starts. onClick serves both screens: slot and delete buttons are matched first,
 * then the aptitude, flag, start, quick-start and help buttons, and any click that stays on the
 * form redraws its choices.
 */
package com.valvavo.android.pirates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.valvavo.android.R;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.base.gui.BaseActivity;
import com.valvavo.android.pirates.gui.GameActivity;
import com.valvavo.android.pirates.loader.SaveGameHeaderHandler;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.resources.GameOptionIds;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Gender;

import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Opened from the title screen. It shows the save slots: a slot with a running game loads it, any
 * other slot opens the new-pirate form. Either way the GameController becomes the application's
 * listener and the map screen opens.
 */
public class StartGameActivity extends BaseActivity {
	/** The save name of each slot, one per row of start_game_view. */
	static final String[] SLOTS = { "slot0", "slot1", "slot2" };
	/**
	 * These three arrays and SLOTS are matched by index: entry i of each belongs to the same row.
	 */
	private static final int[] SLOT_IDS = { R.id.StartSlot0, R.id.StartSlot1, R.id.StartSlot2 };
	private static final int[] SLOT_FLAG_IDS = { R.id.StartFlag0, R.id.StartFlag1, R.id.StartFlag2 };
	private static final int[] DELETE_IDS = { R.id.StartDelete0, R.id.StartDelete1, R.id.StartDelete2 };
	/** The player's flags in the order of GameApplication.flagId, as GameController lists them. */
	private static final int[] FLAGS = { R.drawable.flag_p0, R.drawable.flag_p1, R.drawable.flag_p2, R.drawable.flag_p3,
			R.drawable.flag_p4, R.drawable.flag_p5, R.drawable.flag_p6, R.drawable.flag_gb, R.drawable.flag_du,
			R.drawable.flag_fr, R.drawable.flag_sp, R.drawable.flag_da, R.drawable.flag_po };
	/** Physical, intellectual and social aptitude: the minus and plus buttons and the value. */
	private static final int[] APTITUDE_MINUS = { ResourceIds.NewPhysicalM, ResourceIds.NewIntellectualM, ResourceIds.NewSocialM };
	/**
	 * Entry k of the minus, plus and value arrays, and of aptitudes, is the same aptitude.
	 */
	private static final int[] APTITUDE_PLUS = { ResourceIds.NewPhysicalP, ResourceIds.NewIntellectualP, ResourceIds.NewSocialP };
	private static final int[] APTITUDE_VALUE = { ResourceIds.NewPhysical, ResourceIds.NewIntellectual, ResourceIds.NewSocial };
	/** A new pirate spreads these points over the three aptitudes, each from 1 to 5. */
	static final int APTITUDE_POINTS = 9;

	/** True for each slot that holds a game that can be continued. */
	private final boolean[] saved = new boolean[SLOTS.length];
	/**
	 * Starts with all nine points spent (3 + 3 + 3), so the form opens with none left; lowering
	 * one aptitude frees a point for another.
	 */
	private final int[] aptitudes = { 3, 3, 3 };
	/**
	 * The flag chosen on the form, an index into FLAGS; it reaches GameApplication.flagId only
	 * when a game starts.
	 */
	private int flagId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSlots();
	}

	private void showSlots() {
		// The layout is set again on every call, so after a delete the slot rows are rebuilt from
		// the files as they are now.
		setContentView(R.layout.start_game_view);
		for (int i = 0; i < SLOTS.length; i++) {
			boolean exists = getFileStreamPath(SLOTS[i] + ".xml").exists();
			SaveGameHeaderHandler header = exists ? readHeader(SLOTS[i]) : null;
			String text;
			// Reset on every pass, so a slot that was deleted or has become unreadable can no
			// longer be loaded.
			saved[i] = false;
			// The first case that applies picks the label: no file, unreadable header, other
			// version, ended game, and only then a playable save labelled with its date.
			if (!exists) {
				text = getString(StringIds.save_emptyslot);
			} else if (header == null) {
				text = getString(StringIds.save_errorslot);
			} else {
				String date = RandomUtil.createDateFormat().format(header.date.getTime());
				if (!header.versionMatches) {
					text = getString(StringIds.save_oldsavegame, date);
				} else if (header.ended) {
					text = getString(R.string.save_endedslot, date);
				} else {
					text = date;
					saved[i] = true;
				}
				// The flag picture is looked up by the resource name stored in the header, for
				// every readable header, old and ended saves included.
				findImageView(SLOT_FLAG_IDS[i]).setImageResource(getResources().getIdentifier(header.flag, "drawable", getPackageName()));
			}
			findTypefacedButton(SLOT_IDS[i], GameApplication.buttonTypeface).setText(text);
			// Delete is offered for any existing file, even one whose header could not be read.
			findClickableImageButton(DELETE_IDS[i]).setEnabled(exists);
		}
	}

	/** Reads the header of a save, or returns null when it cannot be read or has no date. */
	private SaveGameHeaderHandler readHeader(String slot) {
		String version;
		try {
			// The installed version name goes to the header handler; when the package cannot be
			// found, "0.0.0" is passed instead.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "0.0.0";
		}
		SaveGameHeaderHandler header = new SaveGameHeaderHandler(version);
		// Any failure while opening or parsing, whether I/O, parser setup or malformed XML,
		// returns null, and try-with-resources closes the stream either way.
		try (InputStream in = openFileInput(slot + ".xml")) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = spf.newSAXParser().getXMLReader();
			xr.setContentHandler(header);
			xr.parse(new InputSource(in));
		} catch (Exception e) {
			return null;
		}
		// A header that parsed but set no date counts as unreadable too, since showSlots formats
		// that date.
		return header.date == null ? null : header;
	}

	private void showForm(String slot) {
		// The chosen slot is put in GameApplication.saveFile as soon as the form opens, before any
		// game is created.
		GameApplication.saveFile = slot;
		setContentView(LayoutIds.create_game_view);
		findEditText(ResourceIds.NewPirateName).setText(GameApplication.playerName);
		findEditText(ResourceIds.NewShipName).setText(GameApplication.shipName);
		findSpinner(ResourceIds.NewGenderSpinner, GameOptionIds.newgender).setSelection(GameApplication.playerGender.ordinal());
		findSpinner(ResourceIds.NewEmpireSpinner, GameOptionIds.newnationality).setSelection(GameApplication.empireId);
		// The stored career name is searched in the background ids; a name not in the list gives
		// -1, which Math.max turns into the first entry.
		int career = Arrays.asList(getResources().getStringArray(R.array.newbackgroundid)).indexOf(GameApplication.careerName);
		findSpinner(ResourceIds.NewBackgroundSpinner, GameOptionIds.newbackground).setSelection(Math.max(career, 0));
		findSpinner(ResourceIds.NewShipSpinner, GameOptionIds.newshiptype).setSelection(GameApplication.shipTypeId);
		findSpinner(ResourceIds.NewDifficultySpinner, GameOptionIds.newdifficulty).setSelection(GameApplication.difficulty);
		findSpinner(ResourceIds.NewSaveFreqSpinner, GameOptionIds.savefrequency).setSelection(GameApplication.saveFrequency);
		findCheckBox(ResourceIds.NewImmortalCheckBox).setChecked(GameApplication.immortal);
		findCheckBox(ResourceIds.NewIronmanCheckBox).setChecked(GameApplication.ironman);
		findCheckBox(ResourceIds.NewHintsCheckBox).setChecked(GameApplication.hintsEnabled);
		// Each button is fetched only for the effect of the call; the returned view is not kept.
		for (int id : new int[] { ResourceIds.NewPirateStartButton, ResourceIds.NewPirateQuickButton, ResourceIds.NewPirateHelpButton,
				ResourceIds.NewPirateFlagButton, ResourceIds.NewPhysicalM, ResourceIds.NewPhysicalP, ResourceIds.NewIntellectualM,
				ResourceIds.NewIntellectualP, ResourceIds.NewSocialM, ResourceIds.NewSocialP }) {
			findTypefacedButton(id, GameApplication.buttonTypeface);
		}
		// A local copy, so cycling the flag on the form leaves the stored setting alone until
		// startGame.
		flagId = GameApplication.flagId;
		showChoices();
	}

	/** Shows the flag and the aptitudes; a button is enabled only while its step is allowed. */
	private void showChoices() {
		findImageView(ResourceIds.NewPirateFlag).setImageResource(FLAGS[flagId]);
		// Points left are APTITUDE_POINTS minus the total: aptitudes 2, 3, 3 show 1 available.
		int total = aptitudes[0] + aptitudes[1] + aptitudes[2];
		findTextView(ResourceIds.NewAttributes).setText(getString(StringIds.setup_aptitudeavailable, APTITUDE_POINTS - total));
		for (int k = 0; k < aptitudes.length; k++) {
			findTextView(APTITUDE_VALUE[k]).setText(Integer.toString(aptitudes[k]));
			// These enabled states are the only bounds on the aptitudes: with 5, 2, 1 the first
			// plus is off at 5, the third minus is off at 1, and the other pluses stay on because
			// the total is 8.
			findButton(APTITUDE_MINUS[k]).setEnabled(aptitudes[k] > 1);
			findButton(APTITUDE_PLUS[k]).setEnabled(aptitudes[k] < 5 && total < APTITUDE_POINTS);
		}
	}

	private int selected(int spinnerId) {
		// The position itself is what gets stored for empire, ship type, difficulty and save
		// frequency, so those lists keep their order.
		return findSpinnerView(spinnerId).getSelectedItemPosition();
	}

	/** Starts the game from the form, or refuses a pirate without names or with points left. */
	private void startGame() {
		String name = findEditText(ResourceIds.NewPirateName).getText().toString().trim();
		String shipName = findEditText(ResourceIds.NewShipName).getText().toString().trim();
		// Names are trimmed first, so a name of spaces only is refused.
		if (name.length() == 0 || shipName.length() == 0) {
			Toast.makeText(this, StringIds.new_namehint, Toast.LENGTH_LONG).show();
			return;
		}
		// All nine points must be spent; the buttons already keep the total from going above.
		if (aptitudes[0] + aptitudes[1] + aptitudes[2] < APTITUDE_POINTS) {
			Toast.makeText(this, StringIds.new_notready, Toast.LENGTH_LONG).show();
			return;
		}
		GameApplication.playerName = name;
		GameApplication.shipName = shipName;
		// The gender spinner's position indexes Gender.values(), so its entries follow the enum's
		// order.
		GameApplication.playerGender = Gender.values()[selected(ResourceIds.NewGenderSpinner)];
		GameApplication.empireId = selected(ResourceIds.NewEmpireSpinner);
		// Stores the background id at the spinner position, from the same list that showForm
		// searches to preselect it.
		GameApplication.careerName = getResources().getStringArray(R.array.newbackgroundid)[selected(ResourceIds.NewBackgroundSpinner)];
		GameApplication.shipTypeId = selected(ResourceIds.NewShipSpinner);
		GameApplication.flagId = flagId;
		// The captain's icon is the flag: the save header and the battle screen show it.
		GameApplication.portraitName = getResources().getResourceEntryName(FLAGS[flagId]);
		GameApplication.difficulty = selected(ResourceIds.NewDifficultySpinner);
		GameApplication.saveFrequency = selected(ResourceIds.NewSaveFreqSpinner);
		GameApplication.immortal = findCheckBox(ResourceIds.NewImmortalCheckBox).isChecked();
		GameApplication.ironman = findCheckBox(ResourceIds.NewIronmanCheckBox).isChecked();
		GameApplication.hintsEnabled = findCheckBox(ResourceIds.NewHintsCheckBox).isChecked();
		// All choices are stored and saved before the controller is built from the context alone.
		GameApplication.getInstance().saveSettings();
		GameController gc = new GameController(getApplicationContext());
		// On failure the form stays open, with the choices already saved.
		if (!gc.isReady()) {
			Toast.makeText(this, StringIds.new_loadgamefailed, Toast.LENGTH_LONG).show();
			return;
		}
		// Aptitudes reach the captain only after the controller is ready; they are kept nowhere
		// else.
		gc.getCaptain().setAptitudes(aptitudes[0], aptitudes[1], aptitudes[2]);
		gc.setShowHints(GameApplication.hintsEnabled);
		// The controller becomes the listener before the game begins, so screens that read the
		// listener get this game.
		GameApplication.getInstance().setListener(gc);
		gc.beginGame();
		gc.showIntro();
		openGame();
	}

	private void loadGame(String slot) {
		// GameApplication.saveFile changes only when the load succeeds, so a failed load leaves
		// the previous slot in place.
		GameController gc = new GameController(getApplicationContext(), slot);
		if (!gc.isReady()) {
			Toast.makeText(this, StringIds.save_loadgamefailed, Toast.LENGTH_LONG).show();
			return;
		}
		GameApplication.saveFile = slot;
		GameApplication.getInstance().setListener(gc);
		openGame();
	}

	private void openGame() {
		startActivity(new Intent(getApplicationContext(), GameActivity.class));
		// Finishing keeps this screen off the back stack, so backing out of the game does not
		// return to the slot list.
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Slot and delete buttons are checked first and each returns, so their clicks never reach
		// the form handling below.
		for (int i = 0; i < SLOTS.length; i++) {
			final String slot = SLOTS[i];
			// A slot with a playable save loads it; an empty, unreadable, old or ended one opens
			// the form for a new pirate in that slot.
			if (id == SLOT_IDS[i] && saved[i]) {
				loadGame(slot);
				return;
			} else if (id == SLOT_IDS[i]) {
				showForm(slot);
				return;
			} else if (id == DELETE_IDS[i]) {
				// Deletion waits for confirmation, then removes both the save and its log file and
				// rebuilds the slot list.
				new AlertDialog.Builder(this).setMessage(StringIds.save_deleteslot)
						.setPositiveButton(StringIds.dialog_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteFile(slot + ".xml");
								deleteFile(slot + "log.xml");
								showSlots();
							}
						}).setNegativeButton(StringIds.dialog_no, null).show();
				return;
			}
		}
		// Plus and minus move an aptitude by one, relying on showChoices having disabled any step
		// out of range.
		for (int k = 0; k < aptitudes.length; k++) {
			if (id == APTITUDE_MINUS[k]) {
				aptitudes[k]--;
			} else if (id == APTITUDE_PLUS[k]) {
				aptitudes[k]++;
			}
		}
		if (id == ResourceIds.NewPirateFlagButton) {
			// Cycles through FLAGS and wraps: with 13 flags, index 12 goes back to 0.
			flagId = (flagId + 1) % FLAGS.length;
		} else if (id == ResourceIds.NewPirateStartButton) {
			startGame();
			return;
		} else if (id == ResourceIds.NewPirateQuickButton) {
			// Quick start draws the nationality, background, ship and flag, then starts at once.
			for (int spinnerId : new int[] { ResourceIds.NewEmpireSpinner, ResourceIds.NewBackgroundSpinner, ResourceIds.NewShipSpinner }) {
				Spinner spinner = findSpinnerView(spinnerId);
				spinner.setSelection(RandomUtil.nextInt(spinner.getCount()));
			}
			flagId = RandomUtil.nextInt(FLAGS.length);
			// startGame still checks names and points, so a quick start with either lacking only
			// shows its refusal toast.
			startGame();
			return;
		} else if (id == ResourceIds.NewPirateHelpButton) {
			new AlertDialog.Builder(this).setMessage(StringIds.help_newpirate).setPositiveButton(android.R.string.ok, null).show();
		}
		// Reached by the aptitude, flag and help buttons and any other click, to redraw the flag,
		// points and button states.
		showChoices();
	}
}
