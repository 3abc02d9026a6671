/* Stand-in for ExoPlayer 2.10/2.11: clock. */
package com.google.android.exoplayer2.util;

public interface Clock {
}
