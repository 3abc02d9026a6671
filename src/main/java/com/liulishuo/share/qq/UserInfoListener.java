/*
 * Finishes QQ login once the user-info request returns. It turns the JSON profile into a map with
 * nickname, sex, headimgurl, unionid and access_token and passes it to the manager's
 * LoginCallback, or reports onError or onCancel. It reaches the callback and the Tencent instance
 * through the owning LoginListener.
 */
package com.liulishuo.share.qq;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoListener implements IUiListener {

  final LoginListener loginListener;

  UserInfoListener(LoginListener loginListener) {
    this.loginListener = loginListener;
  }

  @Override
  public void onError(UiError error) {
    if (loginListener.manager.callback != null) {
      loginListener.manager.callback.onError();
    }
  }

  @Override
  public void onCancel() {
    if (loginListener.manager.callback != null) {
      loginListener.manager.callback.onCancel();
    }
  }

  @Override
  public void onComplete(Object o) {
    try {
      JSONObject result = (JSONObject) o;
      HashMap<String, Object> loginResult = new HashMap<>();
      // Keys are renamed: gender becomes sex, figureurl_qq_2 becomes headimgurl, and unionid holds
      // the open id from tencent. A missing JSON key throws into the catch, so no partial map is
      // delivered.
      loginResult.put("nickname", result.getString("nickname"));
      loginResult.put("sex", result.getString("gender"));
      loginResult.put("headimgurl", result.getString("figureurl_qq_2"));
      loginResult.put("unionid", loginListener.manager.tencent.getOpenId());
      loginResult.put("access_token", loginListener.manager.tencent.getAccessToken());
      if (loginListener.manager.callback != null) {
        loginListener.manager.callback.onSuccess(loginResult);
      }
    } catch (JSONException e) {
      Log.e("QQLoginManager", "get user info error", e);
      if (loginListener.manager.callback != null) {
        loginListener.manager.callback.onError();
      }
    }
  }
}
