/*
 * Owns the settings object and, when asked, posts an upload round to the agent's handler. That
 * round hands each archive file to UploadCallback in name order and deletes it on success. Config
 * reads and keeps the anonymous user id in private shared preferences.
 */
package app.ums;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

/**
 * Uploads the archived batch files, oldest first, and holds the agent's settings.
 */
class UmsController {
  private static final String TAG = "UMS.Controller";

  private final UploadCallback callback;
  private final Config config;

  UmsController(UploadCallback callback) {
    this.callback = callback;
    this.config = new Config(callback.agent.appContext);
  }

  Config getConfig() {
    return config;
  }

  boolean isIntervalUploadEnabled() {
    // The interval is the fixed 60 000 ms constant, so this is always true.
    return config.getUploadInterval() > 0;
  }

  /**
   * Runs on the agent's handler thread. A file is deleted once the collector took it; the first
   * failure stops the round and the rest wait for the next upload.
   */
  void upload() {
    callback.agent.getHandler().post(new Runnable() {
      @Override public void run() {
        // listFiles is null when the folder is missing or unreadable; the round then does nothing.
        File[] files = new File(callback.agent.archiveDir).listFiles();
        if (files == null) {
          return;
        }
        // Files are ordered by comparing path names, e.g. batch_001 comes before batch_002, and
        // they are sent in that order.
        Arrays.sort(files);
        for (File file : files) {
          if (!callback.upload(file)) {
            Log.d(TAG, "upload failed, kept " + file.getName());
            return;
          }
          // A file is deleted only after a confirmed upload, so a file that failed stays and is
          // tried again in the next round.
          file.delete();
        }
      }
    });
  }

  static class Config {
    private static final long UPLOAD_INTERVAL_MS = 60 * 1000L;
    private final SharedPreferences preferences;

    Config(Context context) {
      preferences = context.getSharedPreferences("ums_config", Context.MODE_PRIVATE);
    }

    boolean isStop() {
      return false;
    }

    long getUploadInterval() {
      return UPLOAD_INTERVAL_MS;
    }

    /** The anonymous id used while no user is logged in; made on first use and kept. */
    synchronized String getDefaultUserId() {
      // Both id methods lock the same Config, so two threads cannot each create a different first
      // id.
      String id = preferences.getString("default_user_id", null);
      return id != null ? id : createUserId(false);
    }

    /** Makes and keeps a new anonymous id when renew is set or none exists yet. */
    synchronized String createUserId(boolean renew) {
      String id = preferences.getString("default_user_id", null);
      if (renew || id == null) {
        id = "anonymous-" + UUID.randomUUID();
        // commit writes synchronously, so the id is stored before it is returned. renew replaces
        // any earlier id, e.g. with a new "anonymous-" plus a random UUID.
        preferences.edit().putString("default_user_id", id).commit();
      }
      return id;
    }
  }
}
