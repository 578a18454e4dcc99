/*
 * Lists saved high scores in a ListView, rebuilt by showScores from GameApplication's list for the
 * spinner's current position. Each score becomes a map keyed by the names in from, which
 * SimpleAdapter binds to the matching ids in to, with ScoreFlagViewBinder consulted for every
 * view. showScores runs at creation, on each spinner selection, and after the scores are cleared
 * through the confirmation dialog.
 */
package com.valvavo.android.pirates.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.valvavo.android.base.gui.BaseActivity;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.CrewSummary;
import com.valvavo.android.resources.GameOptionIds;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * High-score screen. The mode spinner picks one of the two lists of GameApplication.getScores
 * (position 0 is the ScoreI list, 1 the ScoreR list); each row shows the flag, name and score.
 * Clear asks first, then empties both lists.
 */
public class ScoreActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * from and to are parallel arrays: the row value under key from[i] goes into the view with id
	 * to[i]. Both must keep the same order and length.
	 */
	private static final String[] from = { "flag", "name", "score" };
	private static final int[] to = { ResourceIds.ScoreIcon, ResourceIds.ScoreName, ResourceIds.ScoreGold };
	private Spinner modeSpinner;
	private ListView scoreList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.score_game_view);
		findTextView(ResourceIds.ScoreTitle).setTypeface(GameApplication.primaryTypeface);
		findTypefacedButton(ResourceIds.ScoreClearButton, GameApplication.buttonTypeface);
		scoreList = (ListView) findViewById(ResourceIds.ScoreList);
		// showScores reads this spinner's position, so the spinner must be found before the first
		// call below.
		modeSpinner = findSpinner(ResourceIds.ScoreModeSpinner, GameOptionIds.scoremode);
		modeSpinner.setOnItemSelectedListener(this);
		showScores();
	}

	void showScores() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// getScores receives true for spinner position 0 and false for any other position.
		for (CrewSummary score : GameApplication.getInstance().getScores(modeSpinner.getSelectedItemPosition() == 0)) {
			Map<String, String> row = new HashMap<String, String>();
			// The summary's flag holds the flag drawable name.
			row.put("flag", score.flag);
			row.put("name", score.getDisplayName());
			// The score is turned into a string because every row map here holds String values.
			row.put("score", Integer.toString(score.score));
			rows.add(row);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, rows, LayoutIds.list_game_score, from, to);
		// SimpleAdapter asks the binder first for each bound view. Wherever the binder returns
		// false, the default text or image binding applies.
		adapter.setViewBinder(new ScoreFlagViewBinder(this));
		scoreList.setAdapter(adapter);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		showScores();
	}

	/**
	 * Clearing the selection changes nothing, so the list keeps its last rows.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// Clicks on any view other than the clear button are ignored.
		if (v.getId() == ResourceIds.ScoreClearButton) {
			new AlertDialog.Builder(this).setTitle(StringIds.score_clear).setMessage(StringIds.score_clearconfirm)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing happens only on OK, because Cancel has a null listener and
							// just closes the dialog. The list is rebuilt at once, so the cleared
							// state shows without choosing a mode again.
							GameApplication.getInstance().clearScores();
							showScores();
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
		}
	}
}
