// Stand-in for the Weibo 4.x SDK's token store (com.sina.weibo.sdk.auth.AccessTokenKeeper),
// kept in shared preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
  private static final String PREFS = "com_weibo_sdk_android";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static void writeAccessToken(Context context, Oauth2AccessToken token) {
    if (context == null || token == null) {
      return;
    }
    prefs(context).edit()
        .putString("uid", token.getUid())
        .putString("access_token", token.getToken())
        .putString("refresh_token", token.getRefreshToken())
        .putLong("expires_in", token.getExpiresTime())
        .putString("phone_num", token.getPhoneNum())
        .apply();
  }

  public static Oauth2AccessToken readAccessToken(Context context) {
    if (context == null) {
      return null;
    }
    SharedPreferences p = prefs(context);
    return new Oauth2AccessToken(p.getString("uid", ""), p.getString("access_token", ""),
        p.getString("refresh_token", ""), p.getLong("expires_in", 0),
        p.getString("phone_num", ""));
  }

  public static void clear(Context context) {
    if (context != null) {
      prefs(context).edit().clear().apply();
    }
  }
}
