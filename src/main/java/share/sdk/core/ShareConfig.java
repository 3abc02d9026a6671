/*
 * Process-wide holder of the share platform keys and a lazily created WeChat API object. setAppIds
 * and getWechatApi share the instance lock. Setting new ids drops the cached API, so the next
 * getWechatApi builds one for the new WeChat id.
 */
package share.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app ids of the share platforms, set once by WechatSdk.registerApp, and the WeChat API
 * registered with them.
 */
public class ShareConfig {
  private static final ShareConfig INSTANCE = new ShareConfig();

  private String wechatAppId;
  private String wechatAppSecret;
  private String qqAppId;
  private String sinaAppKey;
  private IWXAPI wechatApi;

  public static ShareConfig getInstance() {
    return INSTANCE;
  }

  public synchronized void setAppIds(String wechatAppId, String wechatAppSecret, String qqAppId,
      String sinaAppKey) {
    this.wechatAppId = wechatAppId;
    this.wechatAppSecret = wechatAppSecret;
    this.qqAppId = qqAppId;
    this.sinaAppKey = sinaAppKey;
    // Without this reset, getWechatApi would keep returning an API registered with the previous
    // id.
    wechatApi = null;
  }

  /**
   * Null while no WeChat app id is set.
   */
  public synchronized IWXAPI getWechatApi(Context context) {
    if (wechatApi == null && !TextUtils.isEmpty(wechatAppId)) {
      // The application context is used so the cached API does not hold the caller's activity.
      wechatApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wechatAppId, true);
      wechatApi.registerApp(wechatAppId);
    }
    return wechatApi;
  }

  public String getWechatAppId() {
    return wechatAppId;
  }

  public String getWechatAppSecret() {
    return wechatAppSecret;
  }

  public String getQQAppId() {
    return qqAppId;
  }

  public String getSinaAppKey() {
    return sinaAppKey;
  }
}
