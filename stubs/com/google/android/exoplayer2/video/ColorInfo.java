/* Stand-in for ExoPlayer 2.10/2.11: colour information of a video. */
package com.google.android.exoplayer2.video;

public final class ColorInfo {
}
