/* Stand-in for ExoPlayer 2.10/2.11: a renderer of one track type; it takes the messages sent to it. */
package com.google.android.exoplayer2;

public interface Renderer extends PlayerMessage.Target {
  int getTrackType();
}
