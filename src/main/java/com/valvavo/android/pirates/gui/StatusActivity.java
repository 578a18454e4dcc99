/*
 * Shows the captain's status as tabs inside one frame. The tab field holds the id of the chosen
 * tab button, and on every change updateView empties the frame, then inflates and fills that tab's
 * layout from the game state. The cargo, items and skills tabs fill the package-visible lists and
 * hand this activity to their adapters, which call back into the good, equip and skill methods
 * here. Those methods change the game state and call updateView to rebuild. The person tab cycles
 * through the captain and the ship's specialists, and the score tab offers retirement, which ends
 * the game and replaces the task with the end screen.
 */
package com.valvavo.android.pirates.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvavo.android.R;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Commodity;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.pirates.model.Ship;
import com.valvavo.android.pirates.model.TradeGood;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.MenuIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Item;
import com.valvavo.android.story.PersonLog;
import com.valvavo.android.story.Skill;
import com.valvavo.android.story.SkillCategory;
import com.valvavo.android.story.Trait;

import java.util.List;
import java.util.Vector;

/**
 * The captain's status, opened from the top bar: the person tab (captain and crew specialists), the
 * ship, cargo, items, skills, the log, and the score with diplomacy and retirement.
 */
public class StatusActivity extends BaseActivity {
	// Rows of the cargo, items and skills lists, read by their adapters.
	List<Commodity> goods = new Vector<Commodity>();
	/**
	 * On the item tab, items and equippedItems are set to whatever the captain's getInventory and
	 * getEquipped return.
	 */
	List<Item> items = new Vector<Item>();
	List<Item> equippedItems = new Vector<Item>();
	List<Skill> skills = new Vector<Skill>();
	/** The person on the person tab: the captain or one of the specialists. */
	private PlayerPirate person;
	/** The button of the tab shown. */
	private int tab = ResourceIds.StatusPirateButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.status_tab);
		this.setupBaseViews();
		findViewById(R.id.TopMenuMenuButton).setVisibility(View.VISIBLE);
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Status_Interface";
		// Only the typeface is set on the seven tab buttons here. Their ids are the values onClick
		// stores in tab.
		for (int id : new int[] { ResourceIds.StatusPirateButton, ResourceIds.StatusShipButton, ResourceIds.StatusCargoButton,
				ResourceIds.StatusItemButton, ResourceIds.StatusSkillButton, ResourceIds.StatusLogButton, ResourceIds.StatusScoreButton }) {
			findTypefacedButton(id, GameApplication.buttonTypeface);
		}
		// The person tab starts on the captain, and the Next button later moves person through the
		// specialists.
		person = gameState.getCaptain();
		updateView();
	}

	/** Fills the frame with the view of the current tab. */
	private void updateView() {
		ViewGroup frame = (ViewGroup) findViewById(ResourceIds.StatusTab);
		// The frame is emptied first so that each inflate below attaches exactly one tab layout,
		// and the id lookups that follow find only that layout's views.
		frame.removeAllViews();
		PlayerPirate captain = gameState.getCaptain();
		Ship ship = captain.getShip();
		switch (tab) {
		case ResourceIds.StatusShipButton:
			getLayoutInflater().inflate(LayoutIds.status_ship_view, frame);
			findTextView(ResourceIds.StatusShipName).setText(ship.getName() + ", " + ship.getHullName());
			// TextUtils.join puts each part on its own line. intValue cuts the speed to its whole
			// part, so 7.8 shows as 7.
			findTextView(ResourceIds.StatusDesc).setText(TextUtils.join("\n", new String[] { ship.getDescription(),
					getString(R.string.status_speed) + ": " + ship.getSpeed(gameState).intValue(),
					getString(StringIds.ship_hull) + ": " + ship.getHullStatus(), getString(StringIds.ship_sails) + ": " + ship.getSailStatus(),
					getString(StringIds.ship_rigging) + ": " + ship.getRiggingStatus(), getString(R.string.status_cannons) + ": " + ship.getCannonStatus(),
					getString(StringIds.ship_crew) + ": " + ship.getCrewStatus(), ship.getCrewInfo(), ship.getMoraleText(), ship.getExperienceText() }));
			break;
		case ResourceIds.StatusCargoButton:
			getLayoutInflater().inflate(LayoutIds.status_cargo_view, frame);
			findTextView(ResourceIds.StatusDesc).setText(ship.getCargoText(gameState));
			// A fresh list of the goods aboard replaces the old one. Each row holds only the
			// Commodity, and the cargo callbacks below look its TradeGood up again by that good.
			goods = new Vector<Commodity>();
			for (TradeGood good : ship.getCargoList()) {
				goods.add(good.getGood());
			}
			findListView(ResourceIds.StatusListView, new StatusGoodsAdapter(this, this));
			break;
		case ResourceIds.StatusItemButton:
			getLayoutInflater().inflate(LayoutIds.status_items_view, frame);
			items = captain.getInventory();
			equippedItems = captain.getEquipped();
			findListView(ResourceIds.StatusListView, new StatusItemAdapter(this, this));
			break;
		case ResourceIds.StatusSkillButton:
			getLayoutInflater().inflate(LayoutIds.status_skills_view, frame);
			findTextView(ResourceIds.StatusDesc).setText(getString(StringIds.status_skillpoints, captain.getSkillPoints()));
			// The skills held, then those the captain could learn.
			skills = new Vector<Skill>(captain.getSkills());
			for (Skill skill : gameState.availableSkills(captain)) {
				// Skills the captain already holds are skipped so that none appears twice.
				if (!captain.hasSkill(skill.getId())) {
					skills.add(skill);
				}
			}
			findListView(ResourceIds.StatusListView, new StatusSkillAdapter(this, this));
			break;
		case ResourceIds.StatusLogButton:
			getLayoutInflater().inflate(LayoutIds.status_log_view, frame);
			((ListView) findViewById(ResourceIds.StatusLogView)).setAdapter(new ArrayAdapter<String>(this, LayoutIds.list_status_log,
					ResourceIds.StatusLogEntry, logEntries()));
			break;
		case ResourceIds.StatusScoreButton:
			getLayoutInflater().inflate(LayoutIds.status_score_view, frame);
			Vector<String> lines = new Vector<String>();
			lines.add(getString(StringIds.status_score, captain.getScore(gameState)));
			lines.add(getString(StringIds.status_reputation, gameState.getReputationTitle()));
			lines.add(getString(R.string.status_record, captain.getShipsFought(), captain.getShipsSunk(), captain.getShipsCaptured(),
					captain.getJobsAccepted(), captain.getJobsCompleted(), captain.getJobsFailed()));
			// The captain's standing with each of the six nations, in the empires' order.
			Vector<String> standing = PlayerPirate.getEmpireStatusTexts(gameState);
			// Text i is paired with empire i, so the list of texts must keep the empires' order.
			for (int i = 0; i < standing.size(); i++) {
				lines.add(gameState.getEmpire(i).getName() + ": " + standing.get(i));
			}
			lines.add(getString(StringIds.status_diplomacy));
			// The game's status messages follow the diplomacy heading, and then every line is
			// joined, one entry per line.
			lines.addAll(gameState.getStatusMessages());
			findTextView(ResourceIds.StatusDetails).setText(TextUtils.join("\n", lines));
			findTypefacedButton(ResourceIds.StatusRetireButton, GameApplication.buttonTypeface);
			break;
		default:
			getLayoutInflater().inflate(LayoutIds.status_person_view, frame);
			// The captain is shown by name alone, while a specialist's name is followed by a comma
			// and the specialist title.
			findTextView(ResourceIds.StatusTitle).setText(person == captain ? person.getName()
					: person.getName() + ", " + person.getSpecialistTitle(this));
			Vector<String> traits = new Vector<String>();
			for (Trait trait : person.getTraits()) {
				traits.add(trait.getName());
			}
			String description = TextUtils.join("\n", new String[] { person.getDescription(this),
					getString(R.string.status_role, person.getRoleDescription(), person.getAge()),
					getString(StringIds.pcombat_endurance, person.getEndurance(), person.computeMaxEndurance()),
					getString(R.string.status_traits, TextUtils.join(", ", traits)),
					person.describeAptitude(this, SkillCategory.PHYSICAL), person.describeAptitude(this, SkillCategory.INTELLECTUAL),
					person.describeAptitude(this, SkillCategory.SOCIAL) });
			// Notes are null until a story or the ending writes them.
			findTextView(ResourceIds.StatusDescription).setText(person.getNotes() == null ? description : description + "\n" + person.getNotes());
			// Next is enabled only when the ship has at least one specialist to move to.
			findTypefacedButton(ResourceIds.StatusNextButton, GameApplication.buttonTypeface).setEnabled(ship.getSpecialistsList().size() > 0);
			// The captain cannot be dismissed.
			findTypefacedButton(ResourceIds.StatusDismissButton, GameApplication.buttonTypeface).setEnabled(person != captain);
			break;
		}
	}

	/** The captain's log, one summary a line. */
	private Vector<String> logEntries() {
		Vector<String> entries = new Vector<String>();
		// A null log list gives an empty result, so both the log tab and the mailed log show
		// nothing instead of failing.
		if (gameState.getCaptain().getLogs() != null) {
			for (PersonLog log : gameState.getCaptain().getLogs()) {
				entries.add(log.getSummary());
			}
		}
		return entries;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.status, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ResourceIds.StatusMenuManual:
			launchingActivity = true;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/wiki/pirates")));
			return true;
		case ResourceIds.StatusMenuSendLog:
			// The log goes in the body of a mail to support, addressed as on the title screen.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// Plain text with the subject and body set as extras lets any app that handles
			// ACTION_SEND offer to send it, and the chooser lets the user pick which one.
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@studio.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.status_logsubject));
			emailIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", logEntries()));
			launchingActivity = true;
			startActivity(Intent.createChooser(emailIntent, getString(StringIds.status_sendlog)));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private TradeGood findCargo(Commodity good) {
		// Every cargo callback searches the ship's current cargo list by the good through find,
		// not the goods list, so the amounts shown are current after a dump.
		return find(gameState.getCaptain().getShip().getCargoList(), good);
	}

	/** The amount aboard. */
	String getGoodAmount(Commodity good) {
		return Integer.toString(findCargo(good).getAmount());
	}

	static String getGoodTitle(Commodity good) {
		return good.getName();
	}

	String getGoodDesc(Commodity good) {
		return findCargo(good).describe();
	}

	boolean canDump(Commodity good) {
		return findCargo(good).getAmount() > 0;
	}

	/** Throws one unit of the good overboard, or the whole load when bulk. */
	void dump(Commodity good, boolean bulk) {
		TradeGood cargo = findCargo(good);
		// Bulk sets the amount to 0. Otherwise a single unit goes, so 5 becomes 4 and 1 becomes 0.
		cargo.setAmount(bulk ? 0 : cargo.getAmount() - 1);
		// A load that reaches 0 or less is taken out of the cargo list, so its row is gone once
		// updateView rebuilds goods.
		if (cargo.getAmount() <= 0) {
			gameState.getCaptain().getShip().getCargoList().remove(cargo);
		}
		updateView();
	}

	boolean canEquip(Item item) {
		return gameState.getCaptain().canEquip(item);
	}

	void toggleEquip(Item item) {
		gameState.getCaptain().toggleEquip(item);
		updateView();
	}

	/** Shows the skill; one not yet held can be learned here with skill points. */
	void showSkill(final Skill skill) {
		final PlayerPirate captain = gameState.getCaptain();
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(skill.getName())
				.setMessage(skill.getDescription(1) == null ? skill.getDescription(0) : skill.getDescription(0) + "\n" + skill.getDescription(1));
		if (!captain.hasSkill(skill.getId())) {
			builder.setPositiveButton(StringIds.status_pickskill, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The check uses this skill's learning cost for this captain. With too few
					// points, only a message shows and nothing is learned.
					if (captain.getSkillPoints() < skill.getLearningCost(captain)) {
						gameState.showMessage(getString(StringIds.status_fewpoints));
					} else {
						captain.learnSkill(skill);
						updateView();
					}
				}
			});
		}
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ResourceIds.StatusNextButton:
			Ship ship = gameState.getCaptain().getShip();
			PlayerPirate next = ship.getNextSpecialist(person);
			// The specialists wrap round to the first; the captain comes in between.
			person = (person != gameState.getCaptain() && ship.getSpecialistsList().indexOf(next) == 0) ? gameState.getCaptain() : next;
			updateView();
			break;
		case ResourceIds.StatusDismissButton:
			// Only in port with the crew's share of plunder paid.
			if (!gameState.isNegotiating()) {
				gameState.showMessage(getString(gameState.isStatusOne() ? StringIds.status_dismissnoshare : StringIds.status_dismissnotinport));
				break;
			}
			new AlertDialog.Builder(this).setMessage(getString(StringIds.status_dismisssure, person.getName()))
					.setPositiveButton(StringIds.status_dismissperson, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After the removal, person goes back to the captain so the person tab
							// never shows a dismissed specialist.
							gameState.getCaptain().getShip().removeSpecialist(person);
							person = gameState.getCaptain();
							updateView();
						}
					}).show();
			break;
		case ResourceIds.StatusRetireButton:
			new AlertDialog.Builder(this).setTitle(StringIds.status_retire).setMessage(R.string.status_retiresure)
					.setPositiveButton(StringIds.status_retire, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logs the retirement and ends the game (996); the end screen then calls
							// retire(), which records the score.
							gameState.endGame(false);
							// The end screen returns to the title, so the game screens below go.
							startActivity(new Intent(getApplicationContext(), EndGameActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
							finish();
						}
					}).show();
			break;
		case ResourceIds.TopMenuStatusButton:
			// The top bar's status button, pressed while this screen is open, returns to the
			// person tab without changing which person is shown.
			tab = ResourceIds.StatusPirateButton;
			updateView();
			break;
		case ResourceIds.StatusPirateButton:
		case ResourceIds.StatusShipButton:
		case ResourceIds.StatusCargoButton:
		case ResourceIds.StatusLogButton:
		case ResourceIds.StatusScoreButton:
		case ResourceIds.StatusSkillButton:
		case ResourceIds.StatusItemButton:
			// The pressed tab button's own id becomes tab, which is the value updateView switches
			// on.
			tab = v.getId();
			updateView();
			break;
		default:
			// Every other click, such as the top bar's buttons, goes to the base class.
			super.onClick(v);
			break;
		}
	}
}
