/* Stand-in for ExoPlayer 2.10/2.11: plays a part of another source. */
package com.google.android.exoplayer2.source;

public final class ClippingMediaSource implements MediaSource {
  public final MediaSource mediaSource;
  public final long startPositionUs;
  public final long endPositionUs;

  /**
   * A negative start passes here; ExoPlayer rejects it.
   */
  public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
    this.mediaSource = mediaSource;
    this.startPositionUs = startPositionUs;
    this.endPositionUs = endPositionUs;
  }
}
