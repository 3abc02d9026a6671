/* Stand-in for ExoPlayer 2.10/2.11: a media source; the stand-in SimpleExoPlayer reads the sources' fields to build its play list. */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
