/* Stand-in for ExoPlayer 2.10/2.11: turns an error into a code and a message. */
package com.google.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {
  Pair<Integer, String> getErrorMessage(T throwable);
}
