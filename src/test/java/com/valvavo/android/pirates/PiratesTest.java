/*
 * Drives the title activity, Pirates, under Robolectric. The tests cover its buttons, the
 * version-change banner, a sound toggle that must persist across pause/resume and across a new
 * activity, and the targets of the More list, the banner and the email button. No screen is
 * actually launched: each test reads the intent the title recorded through its shadow.
 * MusicPlayer's mute state is static and shared by all tests, so tearDown unmutes it and releases
 * the player.
 */
package com.valvavo.android.pirates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvavo.android.base.MusicPlayer;
import com.valvavo.android.pirates.gui.ScoreActivity;
import com.valvavo.android.pirates.st.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PiratesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // toggleMute flips the state, so it runs only when muted. An unconditional call would
        // leave the next test muted.
        if (MusicPlayer.isMuted()) MusicPlayer.toggleMute(context);
        MusicPlayer.release();
    }

    private static Pirates start() {
        return Robolectric.buildActivity(Pirates.class).setup().get();
    }

    @Test
    public void titleStartsFromTheLauncherAndShowsItsButtons() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest's launcher is Pirates, then starts the title with that same
        // intent.
        assertEquals(Pirates.class.getName(), launch.getComponent().getClassName());
        Pirates title = Robolectric.buildActivity(Pirates.class, launch).setup().get();
        for (int id : new int[] {R.id.TitleStartGameButton, R.id.TitleHighScoreButton, R.id.TitleAdvertButton,
                R.id.TitleMoreButton, R.id.TitleSoundButton, R.id.TitleEmail, R.id.TitleForums,
                R.id.TitleTwitter, R.id.TitleFacebook})
            assertTrue(title.findViewById(id).isShown());
        assertEquals(context.getString(R.string.score_title),
                ((Button) title.findViewById(R.id.TitleHighScoreButton)).getText().toString());
        // The first start after an install counts as a version change and shows the change banner.
        assertTrue(title.findViewById(R.id.TitleChangeLayout).isShown());
        assertTrue(((TextView) title.findViewById(R.id.TitleChangeText)).getText().toString().contains("1.0"));

        title.findViewById(R.id.TitleHighScoreButton).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would give null.
        assertEquals(ScoreActivity.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundToggleIsKeptAcrossARestart() {
        // The controller is kept so the same instance can be paused, resumed and then destroyed.
        ActivityController<Pirates> first = Robolectric.buildActivity(Pirates.class).setup();
        ToggleButton sound = first.get().findViewById(R.id.TitleSoundButton);
        // The toggle starts checked, meaning sound is on. One click unchecks it and mutes the
        // player.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertTrue(MusicPlayer.isMuted());
        // Coming back from another screen keeps the button off.
        first.pause().resume();
        assertFalse(((ToggleButton) first.get().findViewById(R.id.TitleSoundButton)).isChecked());
        first.pause().stop().destroy();

        MusicPlayer.toggleMute(context); // a new process starts unmuted
        // The static flag was reset to unmuted, yet the new title must show the toggle off and
        // mute again, so the choice has to come from stored settings.
        Pirates second = start();
        assertFalse(((ToggleButton) second.findViewById(R.id.TitleSoundButton)).isChecked());
        assertTrue(MusicPlayer.isMuted());
    }

    @Test
    public void moreListLinkOpensItsAddress() {
        Pirates title = start();
        title.findViewById(R.id.TitleMoreButton).performClick();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        // Index 3 must be the privacy entry of the More list, so this index has to follow any
        // change in the list's order.
        shadowOf(more).clickOnItem(3);
        Intent link = shadowOf(title).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.studio.example/about/privacy-policy/", link.getDataString());
    }

    @Test
    public void bannerOpensTheWebStoreWhenNoMarketAppIsThere() {
        start(); // the first start records the version, so the next one has no change note
        // Robolectric has no market app, so clicking the banner has to fall back to the web store
        // address.
        Pirates title = start();
        title.findViewById(R.id.TitleChangeLayout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pirates.gold",
                shadowOf(title).getNextStartedActivity().getDataString());
    }

    @Test
    public void emailButtonWritesToSupport() {
        Pirates title = start();
        title.findViewById(R.id.TitleEmail).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does. Reading
        // the outer intent's action would give the chooser's action.
        Intent mail = shadowOf(title).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
