/* Stand-in for ExoPlayer 2.10/2.11: track selector (the stand-in player plays every track MediaPlayer plays). */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
