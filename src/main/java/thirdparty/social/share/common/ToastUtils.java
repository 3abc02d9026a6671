/*
 * Shows a short toast from a string resource and does nothing when the context is null.
 */
package thirdparty.social.share.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
  private ToastUtils() {
  }

  public static void show(Context context, int resId) {
    if (context != null) {
      Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
  }
}
