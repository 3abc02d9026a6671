/*
 * Parses a users/show JSON answer into four string fields.
 */
package com.liulishuo.share.weibo.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of Weibo's users/show answer that the login hands on.
 */
public class WeiboUserInfo {
  public String id;
  public String name;
  public String gender;
  public String avatarUrl;

  /**
   * Null when the response is not a JSON object.
   */
  public static WeiboUserInfo parse(String response) {
    try {
      JSONObject json = new JSONObject(response);
      WeiboUserInfo info = new WeiboUserInfo();
      // optString yields an empty string for an absent key, so missing fields read as "" rather
      // than null.
      info.id = json.optString("idstr");
      info.name = json.optString("screen_name");
      info.gender = json.optString("gender");
      info.avatarUrl = json.optString("avatar_large");
      return info;
    } catch (JSONException e) {
      return null;
    }
  }
}
