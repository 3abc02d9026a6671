/*
 * Handles the QQ login result for a QQLoginManager. On a complete response it stores the access
 * token, expiry and open id on the manager's Tencent instance, then calls UserInfo.getUserInfo
 * with a UserInfoListener, which later reports to the login callback. On error, cancel or a bad
 * response it calls the callback's onError or onCancel itself. Every path ends with
 * manager.releaseListener().
 */
package com.liulishuo.share.qq;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import thirdparty.qq.connect.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoginListener implements IUiListener {
  final QQLoginManager manager;

  LoginListener(QQLoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onError(UiError error) {
    if (manager.callback != null) {
      manager.callback.onError();
    }
    manager.releaseListener();
  }

  @Override
  public void onCancel() {
    if (manager.callback != null) {
      manager.callback.onCancel();
    }
    manager.releaseListener();
  }

  @Override
  public void onComplete(Object o) {
    // getString throws JSONException when a key is absent, so a missing field lands in the catch
    // below. A present but empty field takes the else branch instead; both report onError.
    JSONObject jsonResponse = (JSONObject) o;
    try {
      String accessToken = jsonResponse.getString("access_token");
      String expires = jsonResponse.getString("expires_in");
      String openID = jsonResponse.getString("openid");
      if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
          && !TextUtils.isEmpty(openID)) {
        manager.tencent.setAccessToken(accessToken, expires);
        manager.tencent.setOpenId(openID);
      } else {
        if (manager.callback != null) {      // token, expiry or openId is missing
          manager.callback.onError();
        }
        manager.releaseListener();
        return;
      }
    } catch (JSONException e) {
      Log.e("QQLoginManager", "login error", e);
      if (manager.callback != null) {
        manager.callback.onError();
      }
      manager.releaseListener();
      return;
    }
    UserInfo info = new UserInfo(manager.mContext, manager.tencent.getQQToken());
    info.getUserInfo(new UserInfoListener(this));
    manager.releaseListener();
  }
}
