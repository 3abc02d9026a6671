// Stand-in for the Weibo 4.x SDK's utility listener (com.sina.weibo.sdk.utils.WeiboUtilListener).
package com.sina.weibo.sdk.utils;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboUtilListener {
  void onComplete(Bundle data);

  void onError(WeiboException e);

  void onCancel();
}
