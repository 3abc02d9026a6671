/* Stand-in for ExoPlayer 2.10/2.11: listener of the player's analytics events. */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AnalyticsListener {

  /**
   * Only realtimeMs here; ExoPlayer's EventTime also carries timeline and positions.
   */
  final class EventTime {
    /** SystemClock.elapsedRealtime() when the event happened. */
    public final long realtimeMs;

    public EventTime(long realtimeMs) {
      this.realtimeMs = realtimeMs;
    }
  }

  default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
  }

  default void onSeekStarted(EventTime eventTime) {
  }

  default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
  }
}
