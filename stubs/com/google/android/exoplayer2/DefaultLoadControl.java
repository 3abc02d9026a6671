/* Stand-in for ExoPlayer 2.10/2.11: the default load control. */
package com.google.android.exoplayer2;

/**
 * Holds no buffer settings, unlike ExoPlayer's, whose buffer durations and sizes steer loading.
 */
public class DefaultLoadControl implements LoadControl {
}
