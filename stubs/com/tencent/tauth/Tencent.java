// Stand-in for the QQ open SDK's entry class (com.tencent.tauth.Tencent). No QQ app or server is
// here: QQ counts as installed only when the package manager has it, and a login is answered as a
// cancelled one. A result comes back only through onActivityResultData with an intent that carries
// KEY_RESPONSE (a JSON string).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import thirdparty.qq.connect.auth.ApiHolder;
import thirdparty.qq.connect.auth.UiListenerWrapper;

public class Tencent {
  public static final String QQ_PACKAGE = "com.tencent.mobileqq";
  public static final String KEY_RESPONSE = "key_response";

  private final QQToken token;
  // Holds the pending login listener (callers release it through reflection on the name "a").
  private final ApiHolder a = new ApiHolder();

  private Tencent(String appId) {
    token = new QQToken(appId);
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  public boolean isQQInstalled(Context context) {
    try {
      context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** Whether single sign-on through the QQ app can be used. */
  public boolean ba(Activity activity) {
    return isQQInstalled(activity);
  }

  /**
   * The listener hears onCancel before login returns, and activity and scope go unused. With the
   * QQ SDK the answer arrives later, through onActivityResultData, after the QQ login screen
   * closes.
   */
  public void login(Activity activity, String scope, IUiListener listener) {
    a.a = new UiListenerWrapper(listener);
    a.a.onCancel();
  }

  public void logout(Context context) {
    token.setOpenId(null);
    token.setAccessToken(null, "0");
  }

  public boolean isSessionValid() {
    return token.isSessionValid();
  }

  public QQToken getQQToken() {
    return token;
  }

  public void setAccessToken(String accessToken, String expiresInSeconds) {
    token.setAccessToken(accessToken, expiresInSeconds);
  }

  public void setOpenId(String openId) {
    token.setOpenId(openId);
  }

  public String getOpenId() {
    return token.getOpenId();
  }

  public String getAccessToken() {
    return token.getAccessToken();
  }

  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
      IUiListener listener) {
    if (listener == null) {
      return false;
    }
    String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
    if (resultCode != Activity.RESULT_OK || response == null) {
      listener.onCancel();
      return true;
    }
    try {
      listener.onComplete(new JSONObject(response));
    } catch (JSONException e) {
      listener.onError(new UiError(-4, "malformed response", response));
    }
    return true;
  }
}
