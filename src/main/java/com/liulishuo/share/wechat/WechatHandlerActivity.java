/*
 * Entry activity that WeChat opens to return results. It passes each incoming intent to the IWXAPI
 * from ShareConfig, which calls onResp, and onResp routes login, share and mini-program results to
 * their handlers before closing the activity. Every lifecycle step is also reported to
 * LifecycleDispatcher with a microsecond timestamp and a page id created in onCreate.
 */
package com.liulishuo.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.liulishuo.thanossdk.LifecycleDispatcher;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.UUID;

import share.sdk.core.ShareConfig;
import share.sdk.core.util.ShareResultNotifier;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

  private static final int TYPE_AUTH = 1;

  /**
   * Page id sent with each lifecycle event; built once per instance from class name, hash code and
   * a random UUID.
   */
  public String thanos_random_page_id_activity_sakurajiang;

@Override
  protected void onDestroy() {
    super.onDestroy();
    LifecycleDispatcher.INSTANCE.dispatchDestroy(this, TimeUtils.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override
  protected void onPause() {
    super.onPause();
    LifecycleDispatcher.INSTANCE.dispatchPause(this, TimeUtils.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override protected void onRestart() {
    // Reported as a start event, and before super, unlike the other callbacks.
    LifecycleDispatcher.INSTANCE.dispatchStart(this, TimeUtils.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
    super.onRestart();
  }

  @Override protected void onResume() {
    super.onResume();
    LifecycleDispatcher.INSTANCE.dispatchResume(this, TimeUtils.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override protected void onStop() {
    super.onStop();
    LifecycleDispatcher.INSTANCE.dispatchStop(this, TimeUtils.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  private static final int TYPE_SHARE = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Set before dispatchCreate and before any later lifecycle event reads it.
    thanos_random_page_id_activity_sakurajiang =
        getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();
    LifecycleDispatcher.INSTANCE.dispatchCreate(this, TimeUtils.INSTANCE.getMicroSecondTime(),
        thanos_random_page_id_activity_sakurajiang);
    super.onCreate(savedInstanceState);
    IWXAPI wxApi = ShareConfig.getInstance().getWechatApi(getApplicationContext());
    if (wxApi != null) {
      // If no API object is configured, the intent is ignored and the activity stays open.
      wxApi.handleIntent(getIntent(), this);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent that handleIntent reads next.
    setIntent(intent);

    IWXAPI wxApi = ShareConfig.getInstance().getWechatApi(getApplicationContext());
    if (wxApi != null) {
      wxApi.handleIntent(getIntent(), this);
    }
  }

  @Override
  public void onReq(BaseReq req) {
    // empty
  }

  @Override
  public void onResp(BaseResp resp) {
    // Only the three handled types finish the activity; other responses leave it running.
    if (resp.getType() == TYPE_AUTH) {
      SendAuth.Resp authResp = (SendAuth.Resp) resp;
      String code = authResp.code;
      IWXAPI wxApi = ShareConfig.getInstance().getWechatApi(getApplicationContext());
      // A new WechatLogin suffices because the pending callback is static on WechatLogin.
      WechatLogin wechatLogin = new WechatLogin(wxApi);
      wechatLogin.handleAuthResult(resp.errCode, code);
      finish();
    } else if (resp.getType() == TYPE_SHARE) {
      ShareResultNotifier.notifyResult(getApplicationContext(), resp.errCode);
      finish();
    } else if (resp.getType() == 19) {
      WXLaunchMiniProgram.Resp miniProgramResp = (WXLaunchMiniProgram.Resp) resp;
      String extraData = miniProgramResp.extMsg;
      WechatMiniProgramLauncher.sendLaunchResult(getApplicationContext(), extraData);
      finish();
    }
  }
}
