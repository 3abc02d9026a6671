/*
 * Reports a share failure to the listener captured at posting time, not the manager's current one;
 * WechatShareManager.postErrorToListener runs it on the main thread, and the share type passed is
 * always 1.
 */
package com.liulishuo.share.wechat;

import android.util.Log;

import share.sdk.core.util.ShareListener;

class ShareErrorRunnable implements Runnable {

  final WechatShareManager manager;

  final ShareListener listener;
  final Exception exception;

  ShareErrorRunnable(WechatShareManager manager,
      ShareListener listener, Exception exception) {
    this.manager = manager;
    this.listener = listener;
    this.exception = exception;
  }

  @Override
  public void run() {
    if (listener != null) {
      listener.onShareError(1, exception);
    } else {
      Log.d("WechatShareManager", "[shareError]mShareListener is null");
    }
  }
}
