/*
 * Runs WeChat login. login sends an authorization request and parks the caller's callback in a
 * static field, and WechatHandlerActivity later calls handleAuthResult on a fresh instance. On
 * success an RxJava chain exchanges the code for a token, fetches user info through
 * AccessTokenMapper and reports through UserInfoSubscriber. Every path ends by clearing the static
 * callback.
 */
package com.liulishuo.share.wechat;

import com.liulishuo.share.model.LoginCallback;
import com.liulishuo.share.model.LoginService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import share.sdk.core.ShareConfig;
import share.sdk.core.api.WechatApiService;

public class WechatLogin implements LoginService {

  private static final String SCOPE_USERINFO = "snsapi_userinfo";
  private static final String STATE = "lls_engzo_wechat_login";
  private static final String BASE_URL = "https://api.weixin.qq.com/";

  /**
   * Static so the instance the activity creates sees the callback stored by the instance that
   * called login; a second login before the first finishes replaces it.
   */
  static LoginCallback callback;

  private IWXAPI wxApi;

  /**
   * Written by AccessTokenMapper and read by UserInfoSubscriber for the success map.
   */
  String accessToken = null;

  public WechatLogin(IWXAPI wxApi) {
    this.wxApi = wxApi;
  }

  /**
   * build remote service
   *
   * @param queryParams query params map
   * @return remote service
   */
  final WechatApiService buildApiService(Map<String, String> queryParams) {
    // A new client and Retrofit per call, since the query parameters are fixed into the client's
    // interceptor.
    Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(buildHttpClient(queryParams))
        .build();
    return retrofit.create(WechatApiService.class);
  }

  /**
   * build http client
   * @param queryParams query params map
   * @return http client
   */
  private OkHttpClient buildHttpClient(Map<String, String> queryParams) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build();
    // newBuilder keeps the timeouts; the interceptor is only added when parameters exist.
    OkHttpClient.Builder builder = okHttpClient.newBuilder();
    if (queryParams != null && !queryParams.isEmpty()) {
      QueryParamInterceptor interceptor = new QueryParamInterceptor();
      interceptor.putAllQueryParams(queryParams);
      builder.addInterceptor(interceptor);
    }
    return builder.build();
  }

  /**
   * clear login callback
   */
  final void clearCallback() {
    callback = null;
  }

  /**
   * handle auth result
   *
   * @param errCode error code
   * @param code access code
   */
  public void handleAuthResult(int errCode, String code) {
    // No pending login, so the result is ignored.
    if (callback == null) {
      return;
    }
    if (errCode == BaseResp.ErrCode.ERR_OK) {
      Map<String, String> params = new HashMap<>();
      params.put("appid", ShareConfig.getInstance().getWechatAppId());
      params.put("secret", ShareConfig.getInstance().getWechatAppSecret());
      params.put("code", code);
      params.put("grant_type", "authorization_code");
      // Network work runs on the IO scheduler and the result is delivered on the main thread; the
      // callback stays set until UserInfoSubscriber clears it.
      buildApiService(params).getAccessToken()
          .subscribeOn(Schedulers.io())
          .flatMap(new AccessTokenMapper(this))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new UserInfoSubscriber(this));
    } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
      callback.onError();
      clearCallback();
    } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
      callback.onCancel();
      clearCallback();
    } else {
      callback.onError();
      clearCallback();
    }
  }

  /**
   * auth login. will send result via activity onResp method.
   */
  @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
  @Override
  public void login(LoginCallback loginCallback) {
    // Without an API object nothing is sent, and the callback is never stored or called.
    if (wxApi != null) {
      SendAuth.Req req = new SendAuth.Req();
      req.scope = SCOPE_USERINFO;
      req.state = STATE;
      wxApi.sendReq(req);

      // Set after sending; the result arrives later through WechatHandlerActivity.
      callback = loginCallback;
    }
  }
}
