// Stand-in for the Weibo 4.x SDK's device id (AID) task (com.sina.weibo.sdk.utils.AidTask). The
// AID comes from a Weibo server, which is not here, so each listener is told of an error.
package com.sina.weibo.sdk.utils;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AidTask {
  private static AidTask instance;

  public static synchronized AidTask getInstance(Context context) {
    if (instance == null) {
      instance = new AidTask();
    }
    return instance;
  }

  public void addListener(WeiboUtilListener listener) {
    listener.onError(new WeiboException("AID server not available"));
  }
}
