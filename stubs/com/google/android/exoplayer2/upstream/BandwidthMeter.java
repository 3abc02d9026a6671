/* Stand-in for ExoPlayer 2.10/2.11: bandwidth meter. */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
