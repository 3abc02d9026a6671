// Stand-in for the Weibo 4.x SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken).
// expiresTime is the end of validity in milliseconds.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
  private String uid = "";
  private String token = "";
  private String refreshToken = "";
  private long expiresTime;
  private String phoneNum = "";

  public Oauth2AccessToken(String uid, String token, String refreshToken, long expiresTime,
      String phoneNum) {
    this.uid = uid;
    this.token = token;
    this.refreshToken = refreshToken;
    this.expiresTime = expiresTime;
    this.phoneNum = phoneNum;
  }

  public boolean isSessionValid() {
    return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
  }

  public String getUid() {
    return uid;
  }

  public String getToken() {
    return token;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public long getExpiresTime() {
    return expiresTime;
  }

  public String getPhoneNum() {
    return phoneNum;
  }
}
