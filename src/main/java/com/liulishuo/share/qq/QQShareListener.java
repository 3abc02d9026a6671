/*
 * Maps Tencent share callbacks to a toast on the manager's context plus the matching ShareListener
 * method, always with 2 as the first argument. An error is wrapped in a RuntimeException built
 * from uiError.FLc. The listener is optional; the toast is shown either way.
 */
package com.liulishuo.share.qq;

import thirdparty.social.share.R;
import thirdparty.social.share.common.ToastUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
  final QQShareManager manager;

  QQShareListener(QQShareManager manager) {
    this.manager = manager;
  }

  @Override
  public void onCancel() {
    ToastUtils.show(manager.getContext(), R.string.share_cancel);
    if (manager.listener != null) {
      manager.listener.onShareCancel(2);
    }
  }

  @Override
  public void onComplete(Object o) {
    ToastUtils.show(manager.getContext(), R.string.share_success);
    if (manager.listener != null) {
      manager.listener.onShareSuccess(2);
    }
  }

  @Override
  public void onError(UiError uiError) {
    ToastUtils.show(manager.getContext(), R.string.share_failed);
    if (manager.listener != null) {
      manager.listener.onShareError(2, new RuntimeException(uiError.FLc));
    }
  }
}
