package com.liulishuo.share.model;

import thirdparty.social.share.common.ShareListener;

public interface ShareService {
  /**
   * The meaning of shareType comes from each implementation's own constants.
   */
  void share(ShareContent shareContent, int shareType);

  void setListener(ShareListener listener);
}
