/*
 * Tracks one uri at a time. onPrepare flushes the previous record and opens a new one; state, seek
 * and error events update it; report hands it to player.eventListener and clears all tracking.
 * stats being null means no uri is tracked, so events are ignored until the next prepare with a
 * non-null uri.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Collects one PlaybackStats per prepared uri and hands it to the player's StatsListener when that
 * playback ends, fails, or the next uri is prepared.
 */
class ThanosConfig implements AuthContext {
    private final LingoPlayer player;
    private PlaybackStats stats;
    private long prepareRealtimeMs;
    /**
     * Start of the current playing interval on the event clock, or -1 when not playing.
     */
    private long playingSinceMs = -1L;
    private int lastState = Player.STATE_IDLE;

    ThanosConfig(LingoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepare(Uri uri) {
        // Flushes the record of the previous uri first, so each prepare ends the last record.
        report();
        if (uri != null) {
            stats = new PlaybackStats(-1L, 0, null, uri, 0, 0L, 0);
            // Uses the elapsed-realtime clock, the same one as ExoPlayer's EventTime.realtimeMs,
            // so the two can be subtracted.
            prepareRealtimeMs = android.os.SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        if (stats == null) {
            return;
        }
        // Every state change closes any open playing interval. For example, playing from 1000 ms
        // and buffering at 4000 ms adds 3000 ms.
        if (playingSinceMs >= 0) {
            stats.setPlayDurationMs(stats.getPlayDurationMs() + eventTime.realtimeMs - playingSinceMs);
            playingSinceMs = -1L;
        }
        // The first READY records the time to first buffer; a prepare at 500 ms and ready at 1200
        // ms give 700. A negative value counts as unset.
        if (playbackState == Player.STATE_READY && stats.getFirstBufferMs() < 0) {
            stats.setFirstBufferMs(eventTime.realtimeMs - prepareRealtimeMs);
        } else if (playbackState == Player.STATE_BUFFERING && lastState == Player.STATE_READY) {
            stats.setReBufferingCount(stats.getReBufferingCount() + 1);
        }
        lastState = playbackState;
        // A new interval opens only while READY with playWhenReady, so paused time is never
        // counted.
        if (playbackState == Player.STATE_READY && playWhenReady) {
            playingSinceMs = eventTime.realtimeMs;
        } else if (playbackState == Player.STATE_ENDED) {
            report();
        }
    }

    @Override
    public void onSeekStarted(EventTime eventTime) {
        if (stats != null) {
            stats.setSeekCount(stats.getSeekCount() + 1);
        }
    }

    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        if (stats != null) {
            // String.valueOf turns a missing cause into "null"; the record is reported at once.
            stats.setError(String.valueOf(error.getCause()));
            report();
        }
    }

    private void report() {
        // Without a listener the record is dropped, because the reset below runs either way.
        if (stats != null && player.eventListener != null) {
            player.eventListener.onStats(stats);
        }
        stats = null;
        playingSinceMs = -1L;
        lastState = Player.STATE_IDLE;
    }
}
