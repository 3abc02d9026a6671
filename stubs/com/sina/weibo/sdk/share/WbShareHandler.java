// Stand-in for the Weibo 4.x SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler). No
// Weibo app is here: a sent message is answered as cancelled to the activity when it is the
// callback. doResultIntent reads a result code (KEY_ERR_CODE: 0 success, 1 cancel, else fail).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
  public static final String KEY_ERR_CODE = "_weibo_resp_errcode";
  private final Activity activity;
  private boolean registered;

  public WbShareHandler(Activity activity) {
    this.activity = activity;
  }

  public boolean registerApp() {
    registered = WbSdk.getAuthInfo() != null;
    return registered;
  }

  /**
   * This stub ignores the message and clientOnly and posts its answer straight to the activity. In
   * the Weibo SDK the answer comes back later, as an intent handed to doResultIntent.
   */
  public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    if (!(activity instanceof WbShareCallback)) {
      return;
    }
    final WbShareCallback callback = (WbShareCallback) activity;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (registered) {
          callback.onWbShareCancel();
        } else {
          callback.onWbShareFail();
        }
      }
    });
  }

  public void doResultIntent(Intent intent, WbShareCallback callback) {
    if (intent == null || callback == null || !intent.hasExtra(KEY_ERR_CODE)) {
      return;
    }
    int code = intent.getIntExtra(KEY_ERR_CODE, -1);
    if (code == 0) {
      callback.onWbShareSuccess();
    } else if (code == 1) {
      callback.onWbShareCancel();
    } else {
      callback.onWbShareFail();
    }
  }
}
