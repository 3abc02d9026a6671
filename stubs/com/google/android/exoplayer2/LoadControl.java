/* Stand-in for ExoPlayer 2.10/2.11: load control (the stand-in player buffers through MediaPlayer). */
package com.google.android.exoplayer2;

public interface LoadControl {
}
