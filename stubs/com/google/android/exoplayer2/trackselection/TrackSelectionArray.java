/* Stand-in for ExoPlayer 2.10/2.11: the current track selections. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
