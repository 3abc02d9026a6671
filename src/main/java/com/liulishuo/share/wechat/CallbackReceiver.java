/*
 * One-shot receiver for a mini-program launch result, registered by
 * WechatMiniProgramLauncher.launchMiniProgram. On the first matching broadcast it unregisters
 * itself and clears the launcher's reference, so release or the next launch will not unregister it
 * again, then hands the extra data to the caller.
 */
package com.liulishuo.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class CallbackReceiver extends BroadcastReceiver {

  final WechatMiniProgramLauncher launcher;
  final LocalBroadcastManager localBroadcastManager;
  final WechatMiniProgramLauncher.MiniProgramCallback callback;

  CallbackReceiver(WechatMiniProgramLauncher launcher,
      LocalBroadcastManager localBroadcastManager, WechatMiniProgramLauncher.MiniProgramCallback callback) {
    this.launcher = launcher;
    this.localBroadcastManager = localBroadcastManager;
    this.callback = callback;
  }

  @Override public void onReceive(Context context, Intent intent) {
    localBroadcastManager.unregisterReceiver(this);
    launcher.callbackReceiver = null;
    // Same key as the launcher's EXTRA_DATA_KEY; null when the response carried none.
    String extraData = intent.getStringExtra("extra.key.extra.data");
    callback.onResult(extraData);
  }
}
