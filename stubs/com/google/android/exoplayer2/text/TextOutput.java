/* Stand-in for ExoPlayer 2.10/2.11: receiver of subtitle cues. */
package com.google.android.exoplayer2.text;

public interface TextOutput {
}
