/* Stand-in for ExoPlayer 2.10/2.11: plays its sources side by side. */
package com.google.android.exoplayer2.source;

public final class MergingMediaSource implements MediaSource {
  public final MediaSource[] mediaSources;

  public MergingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
  }
}
