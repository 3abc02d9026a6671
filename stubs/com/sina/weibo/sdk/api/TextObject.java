// Stand-in for the Weibo 4.x SDK's text part of a share (com.sina.weibo.sdk.api.TextObject).
package com.sina.weibo.sdk.api;

public class TextObject {
  public String text;
}
