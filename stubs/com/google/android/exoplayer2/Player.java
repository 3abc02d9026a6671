/* Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2.Player): the playback states and the
 * listener types the callers use. */
package com.google.android.exoplayer2;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  interface EventListener {
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
  }

  abstract class DefaultEventListener implements EventListener {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
  }

  interface TextComponent {
  }

  interface VideoComponent {
  }
}
