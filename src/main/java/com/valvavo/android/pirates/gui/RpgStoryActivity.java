/*
 * Shows the game's first story as a screen of resolved texts with one button per choice, and
 * rebuilds both lists on each updateView. A choice button carries its index as an Integer tag,
 * which onClick uses to tell choices apart from the base bar's buttons. Resolving a choice either
 * shows the new first story in place or closes the screen. Back is swallowed with a message, so a
 * story can be left only through one of its choices.
 */
package com.valvavo.android.pirates.gui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.RpgStory;

/**
 * Story event: shows the first running story with one button per choice. A choice that leads to
 * a follow-up story shows it; otherwise the screen closes and the game status decides what comes
 * next.
 */
public class RpgStoryActivity extends BaseActivity {
	RpgStory story;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gameState == null) {
			finish();
			return;
		}
		setContentView(LayoutIds.story_game_view);
		this.setupBaseViews();
		this.helpUrl = "http://www.game-wiki.example/wiki/pirates/index.php?title=Story_Interface";
		this.setTextTypeface(ResourceIds.StoryTitle, GameApplication.primaryTypeface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameState == null) {
			finish();
			return;
		}
		launchingActivity = false;
		updateView();
	}

	void updateView() {
		try {
			// If the story's resources are missing, the screen shows an error message and closes
			// instead of going on with story unset.
			story = gameState.getFirstStory();
		} catch (Resources.NotFoundException e) {
			gameState.showMessage(getString(StringIds.story_error));
			finish();
			return;
		}
		findTextView(ResourceIds.StoryTitle).setText(story.getResolvedName(gameState));
		// getIdentifier returns 0 when the story's gfx name matches no drawable. The image is then
		// cleared instead of being loaded from the bitmap cache.
		int gfx = getResources().getIdentifier(story.getGfx(), "drawable", getPackageName());
		findImageView(ResourceIds.StoryImage).setImageBitmap(gfx == 0 ? null : BitmapCache.getInstance(getApplicationContext()).getBitmap(gfx));
		ViewGroup texts = (ViewGroup) findViewById(ResourceIds.StoryLayout);
		// Both containers are emptied first because updateView also runs after a choice, and the
		// previous story's views would otherwise stay on screen.
		texts.removeAllViews();
		for (int i = 0; i < story.getTextCount(); i++) {
			PaddedTextView text = new PaddedTextView(this);
			text.setText(story.getResolvedText(gameState, i));
			texts.addView(text);
		}
		ViewGroup choices = (ViewGroup) findViewById(ResourceIds.StoryBottom);
		choices.removeAllViews();
		for (int i = 0; i < story.getChoiceCount(); i++) {
			Button choice = new Button(this);
			choice.setTypeface(GameApplication.buttonTypeface);
			choice.setText(story.getChoiceText(gameState, i));
			// The Integer tag is the choice index, and it is the only thing onClick checks to tell
			// a choice from any other clicked view.
			choice.setTag(i);
			choice.setOnClickListener(this);
			choices.addView(choice);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			story.setSelectedChoice((Integer) v.getTag());
			// 1: a follow-up story with text is now first; otherwise the status is already set.
			if (story.resolveChoice(gameState) == 1) {
				updateView();
			} else {
				finish();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returning true consumes Back so a story cannot be skipped. Every other key goes to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gameState.showMessage(getString(StringIds.story_nobackbutton));
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
