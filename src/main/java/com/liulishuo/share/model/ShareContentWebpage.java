/*
 * A share payload that fills only title, content, URL and image, so the music and mini program
 * getters return null or 0.
 */
package com.liulishuo.share.model;

/**
 * A web page share: title, description, link and the path or URL of its thumbnail.
 */
public class ShareContentWebpage extends ShareContent {
  public ShareContentWebpage(String title, String content, String url, String imageUrl) {
    this.title = title;
    this.content = content;
    this.url = url;
    this.imageUrl = imageUrl;
  }

  @Override
  public int getShareWay() {
    return 3;
  }
}
