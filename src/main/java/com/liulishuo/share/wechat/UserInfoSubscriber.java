/*
 * Final step of WeChat login: receives the user-info response on the main thread and builds the
 * result map handed to the static WechatLogin.callback. It clears that callback on every outcome,
 * so one login reports at most once.
 */
package com.liulishuo.share.wechat;

import android.util.Log;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import share.sdk.core.util.BaseSubscriber;

class UserInfoSubscriber extends BaseSubscriber<Response<ResponseBody>> {

  final WechatLogin wechatLogin;

  UserInfoSubscriber(WechatLogin wechatLogin) {
    this.wechatLogin = wechatLogin;
  }

  @Override public void onError(Throwable e) {
    Log.d("wechat_login_error", e != null ? e.getMessage() : "");
    if (WechatLogin.callback != null) {
      WechatLogin.callback.onError();
    }
    wechatLogin.clearCallback();
  }

  @Override public void onNext(Response<ResponseBody> responseBodyResponse) {
    try {
      String json = responseBodyResponse.body().string();
      JSONObject jsonObject = new JSONObject(json);
      final HashMap<String, Object> params = new HashMap<>();
      params.put("nickname", jsonObject.getString("nickname"));
      params.put("sex", jsonObject.getInt("sex"));
      params.put("headimgurl", jsonObject.getString("headimgurl"));
      // Any missing field, including unionid, throws here and turns the login into an error.
      params.put("unionid", jsonObject.getString("unionid"));
      params.put("access_token", wechatLogin.accessToken);
      if (WechatLogin.callback != null) {
        WechatLogin.callback.onSuccess(params);
      }
    } catch (Exception e) {
      onError(e);
    } finally {
      // Runs after onError too; clearing twice is harmless.
      wechatLogin.clearCallback();
    }
  }
}
