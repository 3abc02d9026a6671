// Stand-in for the QQ open SDK's share request (relocated to thirdparty.qq.connect). Without the
// QQ app the share fails; with it (as the package manager reports) it is answered as cancelled.
package thirdparty.qq.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Never opens QQ: with QQ installed the share ends in onCancel, unlike the SDK.
 */
public class ShareApi {
  private final QQToken token;

  public ShareApi(Context context, QQToken token) {
    this.token = token;
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    if (!Tencent.createInstance(token.getAppId(), activity).isQQInstalled(activity)) {
      listener.onError(new UiError(-6, "QQ is not installed", null));
    } else {
      listener.onCancel();
    }
  }
}
