/* Stand-in for ExoPlayer 2.10/2.11: utilities. */
package com.google.android.exoplayer2.util;

import android.os.Looper;

public final class Util {
  private Util() {
  }

  /** The calling thread's looper, or the main looper if the thread has none. */
  public static Looper getLooper() {
    Looper looper = Looper.myLooper();
    return looper != null ? looper : Looper.getMainLooper();
  }
}
