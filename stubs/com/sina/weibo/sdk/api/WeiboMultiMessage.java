// Stand-in for the Weibo 4.x SDK's share message (com.sina.weibo.sdk.api.WeiboMultiMessage).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
  public TextObject textObject;
  public ImageObject imageObject;
}
