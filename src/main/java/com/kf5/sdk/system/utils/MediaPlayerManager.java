/*
 * Process-wide holder of one MediaPlayer. pause stops playback and remembers that it did so, and
 * onResume restarts playback only in that case.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one player of the kf5 screens: playback is paused (for example while a list flings) and
 * resumed where it stopped.
 */
public final class MediaPlayerManager {
    private static MediaPlayerManager instance;
    private final MediaPlayer player = new MediaPlayer();
    private boolean paused;

    private MediaPlayerManager() {
    }

    /**
     * Created on first use; the lock keeps two threads from making two players.
     */
    public static synchronized MediaPlayerManager getInstance(Context context) {
        if (instance == null) instance = new MediaPlayerManager();
        return instance;
    }

    public void pause() {
        // The flag is set only when this class paused playback itself.
        if (player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void onResume() {
        // Restarts only a pause made by pause(), so a player that was not playing is never started
        // here.
        if (paused) {
            paused = false;
            player.start();
        }
    }
}
