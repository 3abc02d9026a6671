/*
 * Contract for sharing content by an int type, with a settable ShareListener.
 */
package com.liulishuo.share.model;

import share.sdk.core.util.ShareListener;

public interface ShareService {
  void share(ShareContent shareContent, int shareType);

  void setListener(ShareListener listener);
}
