/* Stand-in for ExoPlayer 2.10/2.11: the default track selector. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
