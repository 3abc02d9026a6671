// Stand-in for the Weibo 4.x SDK's sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler). No
// Weibo app or web sign-in is here: authorize answers as a cancelled sign-in. A result comes back
// only through authorizeCallBack with RESULT_OK and an intent carrying uid, access_token and
// expires_in (seconds).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
  protected Activity mAuthActivity;
  protected WbAuthListener authListener;

  public SsoHandler(Activity activity) {
    mAuthActivity = activity;
  }

  public void authorize(WbAuthListener listener) {
    WbSdk.checkInit();
    authorizeWeb(listener);
  }

  public void authorizeClientSso(WbAuthListener listener) {
    authorizeWeb(listener);
  }

  public void authorizeWeb(WbAuthListener listener) {
    authListener = listener;
    if (listener != null) {
      listener.cancel();
    }
  }

  public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    if (authListener == null) {
      return;
    }
    String token = data == null ? null : data.getStringExtra("access_token");
    if (resultCode != Activity.RESULT_OK || token == null) {
      authListener.cancel();
      return;
    }
    long expiresIn = Long.parseLong(data.getStringExtra("expires_in"));
    authListener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"), token,
        data.getStringExtra("refresh_token"), System.currentTimeMillis() + expiresIn * 1000,
        data.getStringExtra("phone_num")));
  }
}
