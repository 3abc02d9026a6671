// Stand-in for the QQ open SDK's session token (com.tencent.connect.auth.QQToken).
package com.tencent.connect.auth;

public class QQToken {
  private final String appId;
  private String accessToken;
  private String openId;
  private long expiresAt;

  public QQToken(String appId) {
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getOpenId() {
    return openId;
  }

  public void setAccessToken(String accessToken, String expiresInSeconds) {
    this.accessToken = accessToken;
    this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public boolean isSessionValid() {
    return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
  }
}
