/* Stand-in for ExoPlayer 2.10/2.11: the timeline handed out by the player (the stand-in keeps no periods). */
package com.google.android.exoplayer2;

public class Timeline {
  public static final Timeline EMPTY = new Timeline();
}
