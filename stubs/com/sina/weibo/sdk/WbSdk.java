// Stand-in for the Weibo 4.x SDK's entry (com.sina.weibo.sdk.WbSdk): keeps the installed app
// settings; checkInit throws until install has run.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
  private static AuthInfo authInfo;

  public static void install(Context context, AuthInfo info) {
    authInfo = info;
  }

  public static void checkInit() {
    if (authInfo == null) {
      throw new RuntimeException("please install WbSdk first");
    }
  }

  public static AuthInfo getAuthInfo() {
    return authInfo;
  }
}
