/* Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2.C): the constants the callers read. */
package com.google.android.exoplayer2;

public final class C {
  public static final long TIME_UNSET = Long.MIN_VALUE + 1;
  public static final int TRACK_TYPE_AUDIO = 1;
  public static final int TRACK_TYPE_VIDEO = 2;
  public static final int SELECTION_FLAG_DEFAULT = 1;

  private C() {
  }
}
