/* Stand-in for ExoPlayer 2.10/2.11: repeats another source without end. */
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {
  public final MediaSource childSource;

  public LoopingMediaSource(MediaSource childSource) {
    this.childSource = childSource;
  }
}
