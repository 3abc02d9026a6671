/* Stand-in for ExoPlayer 2.10/2.11: plays its sources one after another. */
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {
  public final MediaSource[] mediaSources;

  public ConcatenatingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
  }
}
