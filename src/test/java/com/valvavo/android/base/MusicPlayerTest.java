/*
 * Runs MusicPlayer under Robolectric to check two behaviours: a track requested while another
 * plays waits until resume is called, and muting stops playback and ignores later play requests.
 * MusicPlayer's state is static, so tearDown unmutes and releases it after every test to keep
 * tests independent. The player helper reads the private players map through reflection to inspect
 * each MediaPlayer.
 */
package com.valvavo.android.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.valvavo.android.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Robolectric's player needs to be told how long each track lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Unmuting first matters because a muted MusicPlayer drops play calls, which would make
        // the next test fail.
        if (MusicPlayer.isMuted()) MusicPlayer.toggleMute(context);
        MusicPlayer.release();
    }

    @SuppressWarnings("unchecked")
    private static MediaPlayer player(int track) throws Exception {
        // This depends on the private static field being named players; renaming it breaks every
        // test here.
        Field f = MusicPlayer.class.getDeclaredField("players");
        f.setAccessible(true);
        // The map is keyed by raw resource id and gives null when no player was made for that
        // track.
        return ((SparseArray<MediaPlayer>) f.get(null)).get(track);
    }

    @Test
    public void secondTrackWaitsForTheFirstToEnd() throws Exception {
        MusicPlayer.play(context, R.raw.music_intro);
        MusicPlayer.play(context, R.raw.sound_ambient);
        MediaPlayer intro = player(R.raw.music_intro);
        MediaPlayer ambient = player(R.raw.sound_ambient);
        assertTrue(intro.isPlaying());
        assertFalse(ambient.isPlaying());
        // A non-looping first track can finish, which is when the test expects the waiting track
        // to start.
        assertFalse(intro.isLooping());

        // Here resume stands in for the end of the first track and starts the queued one.
        MusicPlayer.resume();
        assertTrue(ambient.isPlaying());
    }

    @Test
    public void mutingStopsMusicAndDropsRequests() throws Exception {
        MusicPlayer.play(context, R.raw.music_intro);
        MusicPlayer.toggleMute(context);
        assertFalse(player(R.raw.music_intro).isPlaying());
        MusicPlayer.play(context, R.raw.sound_ambient);
        // A null entry shows that the muted request did not create a player at all.
        assertTrue(player(R.raw.sound_ambient) == null);
    }
}
