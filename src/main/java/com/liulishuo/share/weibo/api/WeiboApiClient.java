/*
 * Fetches a Weibo user's profile over HTTP with OkHttp and hands the raw response to a Weibo SDK
 * RequestListener. The app key and access token given at construction go into every request as
 * query parameters. All instances share one OkHttpClient.
 */
package com.liulishuo.share.weibo.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls Weibo's open API with the signed-in user's token.
 */
public class WeiboApiClient {
  private static final String USER_INFO_URL = "https://api.weibo.com/2/users/show.json";
  /**
   * Static, so every instance shares one connection pool and dispatcher.
   */
  private static final OkHttpClient client = new OkHttpClient();

  private final String appKey;
  private final Oauth2AccessToken token;

  public WeiboApiClient(Context context, String appKey, Oauth2AccessToken token) {
    this.appKey = appKey;
    this.token = token;
  }

  /**
   * The response body goes to onComplete; a failed request or an error status to
   * onWeiboException.
   */
  public void fetchUserInfo(long uid, final RequestListener listener) {
    HttpUrl url = HttpUrl.get(USER_INFO_URL).newBuilder()
        .addQueryParameter("source", appKey)
        .addQueryParameter("access_token", token.getToken())
        .addQueryParameter("uid", String.valueOf(uid))
        .build();
    // enqueue returns at once. The listener is called later on an OkHttp worker thread, not on the
    // caller's thread.
    client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        listener.onWeiboException(new WeiboException(e));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // A body can be read only once, so it is read here before either branch. An error status
        // such as 403 with body "denied" reports "403 denied".
        String body = response.body() == null ? null : response.body().string();
        if (response.isSuccessful()) {
          listener.onComplete(body);
        } else {
          listener.onWeiboException(new WeiboException(response.code() + " " + body));
        }
      }
    });
  }
}
