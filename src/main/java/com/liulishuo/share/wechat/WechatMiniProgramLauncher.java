/*
 * Opens a WeChat mini program and, when a callback is given, waits for its return data through a
 * local broadcast. launchMiniProgram registers a one-shot CallbackReceiver, WechatHandlerActivity
 * calls sendLaunchResult with the response's extMsg, and the receiver delivers it. release
 * unregisters any waiting receiver and drops the context.
 */
package com.liulishuo.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatMiniProgramLauncher {

  private static final String ACTION_CALLBACK = "action.mini.program.callback";
  private static final String EXTRA_DATA_KEY = "extra.key.extra.data";

  private Context mContext;
  private LocalBroadcastManager localBroadcastManager;

  /**
   * Package-private so CallbackReceiver can clear it after its single delivery.
   */
  BroadcastReceiver callbackReceiver;
  private IWXAPI wxApi;

  public WechatMiniProgramLauncher(Context context, IWXAPI wxApi) {
    mContext = context;
    this.wxApi = wxApi;
  }

  /**
   * in WechatHandlerActivity, will call send broadcast
   *
   * @param context Context
   * @param data extra data
   */
  public static void sendLaunchResult(Context context, @Nullable String data) {
    // Static so the activity can send it without a launcher instance; any receiver registered for
    // ACTION_CALLBACK in the same process gets it.
    Intent intent = new Intent(ACTION_CALLBACK);
    intent.putExtra(EXTRA_DATA_KEY, data);
    LocalBroadcastManager localBroadcastManager =
        LocalBroadcastManager.getInstance(context);
    localBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Created lazily from mContext and cached until release.
   */
  private LocalBroadcastManager getLocalBroadcastManager() {
    if (localBroadcastManager == null) {
      localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }
    return localBroadcastManager;
  }

  /**
   * If the broadcast manager was never created, no receiver can be registered, so only the
   * references are dropped.
   */
  public void release() {
    if (localBroadcastManager != null) {
      if (callbackReceiver != null) {
        localBroadcastManager.unregisterReceiver(callbackReceiver);
        callbackReceiver = null;
      }
    }
    localBroadcastManager = null;
    mContext = null;
  }

  public void launchMiniProgram(@NonNull String miniProgramId,
      @Nullable String miniProgramPath,
      int miniProgramType,
      @Nullable final MiniProgramCallback callback) {
    LocalBroadcastManager localBroadcastManager = getLocalBroadcastManager();
    // Only one receiver waits at a time; a previous launch's callback is dropped without being
    // called.
    if (callbackReceiver != null) {
      localBroadcastManager.unregisterReceiver(callbackReceiver);
      callbackReceiver = null;
    }
    // add listener
    if (callback != null) {
      callbackReceiver = new CallbackReceiver(this, localBroadcastManager, callback);
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ACTION_CALLBACK);
      localBroadcastManager.registerReceiver(callbackReceiver, intentFilter);
    }

    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = miniProgramId;
    // An empty or null path leaves req.path unset.
    if (!TextUtils.isEmpty(miniProgramPath)) {
      req.path = miniProgramPath;
    }
    req.miniprogramType = miniProgramType;
    wxApi.sendReq(req);
  }

  public interface MiniProgramCallback {

    void onResult(@Nullable String extraData);
  }
}
