/*
 * Singleton front for sharing. registerApp stores the WeChat, QQ and Sina ids in ShareConfig
 * before it asks ShareConfig for the WeChat API, so that call already sees the ids. getShareApi
 * later asks ShareConfig for the same API.
 */
package thirdparty.share.sdk;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import share.sdk.core.ShareConfig;

/**
 * Entry of the share SDK: registerApp sets the platforms' app ids and registers the app with
 * WeChat.
 */
public class WechatSdk {
  private static final WechatSdk INSTANCE = new WechatSdk();

  public static WechatSdk getInstance() {
    return INSTANCE;
  }

  public void registerApp(Context context, String wechatAppId, String wechatAppSecret,
      String qqAppId, String sinaAppKey) {
    ShareConfig.getInstance().setAppIds(wechatAppId, wechatAppSecret, qqAppId, sinaAppKey);
    // Called only for its effect; the returned API is dropped here.
    ShareConfig.getInstance().getWechatApi(context);
  }

  public IWXAPI getShareApi(Context context) {
    return ShareConfig.getInstance().getWechatApi(context);
  }
}
