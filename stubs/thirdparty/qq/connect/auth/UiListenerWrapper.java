// Stand-in for the QQ open SDK's holder of a pending listener (relocated to thirdparty.qq.connect).
// After release() it passes nothing on.
package thirdparty.qq.connect.auth;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UiListenerWrapper implements IUiListener {
  private IUiListener listener;

  public UiListenerWrapper(IUiListener listener) {
    this.listener = listener;
  }

  public void release() {
    listener = null;
  }

  @Override
  public void onComplete(Object response) {
    if (listener != null) {
      listener.onComplete(response);
    }
  }

  @Override
  public void onError(UiError error) {
    if (listener != null) {
      listener.onError(error);
    }
  }

  @Override
  public void onCancel() {
    if (listener != null) {
      listener.onCancel();
    }
  }
}
