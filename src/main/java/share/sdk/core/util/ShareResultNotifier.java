/*
 * Tracks which registered listener waits on which platform. register adds a listener as idle, and
 * awaitResult marks it as waiting. notifyResult delivers one code to every waiting listener and
 * marks each one idle again.
 */
package share.sdk.core.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands the result that a platform's callback activity receives to the share that waits for it.
 * A listener waits from awaitResult until the next result; codes are WeChat's: 0 success,
 * -2 cancelled, any other an error.
 */
public final class ShareResultNotifier {
  /**
   * Zero means idle, so the platform codes passed to awaitResult must be non-zero.
   */
  private static final int NOT_WAITING = 0;
  // listener -> platform it waits a result for; weak, so a dropped share manager is not kept
  private static final Map<ShareListener, Integer> listeners = new WeakHashMap<>();

  private ShareResultNotifier() {
  }

  public static synchronized void register(Context context, ShareListener listener) {
    // Keeping an existing entry means a repeated register does not cancel a pending wait.
    if (!listeners.containsKey(listener)) {
      listeners.put(listener, NOT_WAITING);
    }
  }

  public static synchronized void awaitResult(Context context, ShareListener listener,
      int platform) {
    listeners.put(listener, platform);
  }

  public static void notifyResult(Context context, int errCode) {
    // Waiting listeners are copied and reset under the lock and then called outside it, so a
    // callback can register or await again without changing the map during iteration.
    Map<ShareListener, Integer> waiting = new HashMap<>();
    synchronized (ShareResultNotifier.class) {
      for (Map.Entry<ShareListener, Integer> entry : listeners.entrySet()) {
        if (entry.getValue() != NOT_WAITING) {
          waiting.put(entry.getKey(), entry.getValue());
          entry.setValue(NOT_WAITING);
        }
      }
    }
    for (Map.Entry<ShareListener, Integer> entry : waiting.entrySet()) {
      if (errCode == 0) {
        entry.getKey().onShareSuccess(entry.getValue());
      } else if (errCode == -2) {
        entry.getKey().onShareCancel(entry.getValue());
      } else {
        entry.getKey().onShareError(entry.getValue(), new Exception("share failed: " + errCode));
      }
    }
  }
}
