/*
 * Plays looping background tracks keyed by resource id, keeping one MediaPlayer per track in a
 * static table for reuse. A request that does not interrupt, made while a track plays, is queued:
 * the current player stops looping and its completion listener calls resume, which promotes the
 * pending track and starts it looped. pauseAll, mute and release reset the current track to -1, so
 * the next play starts at once.
 */
package com.valvavo.android.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import com.crashlytics.android.Crashlytics;

public class MusicPlayer {
	private static final String TAG = MusicPlayer.class.getName();
	private static SparseArray<MediaPlayer> players = new SparseArray<MediaPlayer>();
	private static int pendingTrack = -1;
	private static int currentTrack = -1;
	private static boolean muted = false;
	
	public static void play(Context context, int trackId) {
		MusicPlayer.play(context, trackId, false);
	}
	
	public static void play(Context context, int trackId, boolean interrupt) {
		if (muted) return;
		// Example: with track A current, play(B) queues B and lets A finish its loop, while
		// play(B, true) pauses A and starts B at once. Requesting the track that is already
		// current does nothing.
		if (interrupt || currentTrack <= -1) {
			if (currentTrack != trackId) {
				if (currentTrack!=-1) {
					pauseAll();
				}
				currentTrack = trackId;
				final MediaPlayer player = players.get(trackId);
				if (player != null) {
					if (!player.isPlaying()) {
						player.setLooping(true);
						player.setOnCompletionListener(null);
						player.start();
					}
				} else {
					MediaPlayer mp = MediaPlayer.create(context, trackId);
					players.put(trackId, mp);
					// A null player is still stored, so later pauses and releases skip it, and the
					// next play of that id finds null and tries to create it again.
					if (mp == null) {
						Log.e(TAG, "player was not created successfully");
						return;
					}
					try {
						mp.setLooping(true);
						mp.setOnCompletionListener(null);
						mp.start();
					} catch (Exception ex) {
						Crashlytics.logException(ex);					
					}
				}
			}
		} else if (trackId > -1) {
			// queue the track to start once the current one completes
			pendingTrack = trackId;
			MediaPlayer mp = players.get(pendingTrack);
			if (mp == null) {
				mp = MediaPlayer.create(context, trackId);
				players.put(trackId, mp);
			}
			MediaPlayer currentPlayer = players.get(currentTrack);
			if (currentPlayer != null) {
				currentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						MusicPlayer.resume();
					}
				});
				currentPlayer.setLooping(false);
			}
		}
	}
	
	// pause all players
	public static void pauseAll() {
		for (int i = 0; i < players.size(); i++) {
			MediaPlayer mp = players.valueAt(i);
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.pause();
				}
			}
		}
		currentTrack = -1;
	}
	
	/**
	 * Clearing the completion listener and turning looping back on keeps the promoted track from
	 * calling resume again when it ends.
	 */
	public static void resume() {
		if (pendingTrack!=-1)
			currentTrack = pendingTrack;
		pendingTrack = -1;
		final MediaPlayer mp = players.get(currentTrack);
		if ((mp!= null) && (!mp.isPlaying())) {
			mp.setLooping(true);
			mp.setOnCompletionListener(null);
			mp.start();
		}
	}
	
	// release all player resources
	public static void release() {
		Log.d(TAG, "Releasing media players_");
		for (int i = 0; i < players.size(); i++) {
			final MediaPlayer mp = players.valueAt(i);
			if (mp == null) continue;
			try {
				if (mp.isPlaying())
					mp.stop();
				mp.release();
			} catch (Exception ex) {
				Crashlytics.logException(ex);
			}
		}
		players.clear();
		currentTrack = -1;
	}
	
	public static void toggleMute(Context context) {
		if (muted) {
			muted=false;
			play(context, -1);
		} else {
			muted=true;
			pauseAll();
		}
	}

	public static boolean isMuted() {
		return muted;
	}

}
