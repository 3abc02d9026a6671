/*
 * Bridges the two steps of WeChat login inside the RxJava chain built by
 * WechatLogin.handleAuthResult. It reads the token response JSON and stores access_token on the
 * shared WechatLogin, where UserInfoSubscriber reads it later. It then issues getUserInfo through
 * a new service that carries access_token and openid as query parameters.
 */
package com.liulishuo.share.wechat;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

import share.sdk.core.api.WechatApiService;

class AccessTokenMapper implements Func1<Response<ResponseBody>, Observable<Response<ResponseBody>>> {

  final WechatLogin wechatLogin;

  AccessTokenMapper(WechatLogin wechatLogin) {
    this.wechatLogin = wechatLogin;
  }

  @Override public Observable<Response<ResponseBody>> call(
      Response<ResponseBody> responseBodyResponse) {
    try {
      String json = responseBodyResponse.body().string();
      JSONObject jsonObject = new JSONObject(json);
      wechatLogin.accessToken = jsonObject.getString("access_token");
      String openId = jsonObject.getString("openid");
      Map<String, String> params = new HashMap<>();
      params.put("access_token", wechatLogin.accessToken);
      params.put("openid", openId);
      WechatApiService apiService = wechatLogin.buildApiService(params);
      return apiService.getUserInfo();
    } catch (Exception e) {
      // Missing fields or a null body land here, and flatMap passes the error on to
      // UserInfoSubscriber.onError.
      return Observable.<Response<ResponseBody>>error(e);
    }
  }
}
