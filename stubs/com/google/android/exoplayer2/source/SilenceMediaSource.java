/* Stand-in for ExoPlayer 2.10/2.11: silence of a given length. */
package com.google.android.exoplayer2.source;

public final class SilenceMediaSource implements MediaSource {
  public final long durationUs;

  public SilenceMediaSource(long durationUs) {
    this.durationUs = durationUs;
  }
}
