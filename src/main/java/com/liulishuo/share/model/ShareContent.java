/*
 * Base for share payloads. Subclasses fill the protected fields in their constructors and name
 * their kind through getShareWay. A field a subclass leaves alone reads as null, or as 0 for
 * miniProgramType. Because it is Serializable, a payload can be written out whole, which needs
 * every subclass field to be serializable too.
 */
package com.liulishuo.share.model;

import java.io.Serializable;

/**
 * What a share sends. getShareWay tells the managers how to send it: 1 text, 2 image, 3 web page,
 * 4 music, 5 video, 6 WeChat mini program.
 */
public abstract class ShareContent implements Serializable {
  protected String title;
  protected String content;
  protected String url;
  protected String imageUrl;
  protected String musicUrl;
  protected String miniProgramId;
  protected String miniProgramPath;
  protected int miniProgramType;

  public abstract int getShareWay();

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getURL() {
    return url;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getMusicUrl() {
    return musicUrl;
  }

  public String getMiniProgramId() {
    return miniProgramId;
  }

  public String getMiniProgramPath() {
    return miniProgramPath;
  }

  public int getMiniProgramType() {
    return miniProgramType;
  }
}
