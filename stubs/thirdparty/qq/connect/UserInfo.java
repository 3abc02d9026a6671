// Stand-in for the QQ open SDK's user-info request (relocated to thirdparty.qq.connect). No QQ
// server is here, so the request is answered with an error.
package thirdparty.qq.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Never contacts QQ: every request fails at once through onError, unlike the SDK.
 */
public class UserInfo {
  private final QQToken token;

  public UserInfo(Context context, QQToken token) {
    this.token = token;
  }

  public void getUserInfo(IUiListener listener) {
    String reason = token.isSessionValid() ? "QQ service not available" : "not logged in";
    listener.onError(new UiError(-1, reason, null));
  }
}
