/*
 * Small helpers for share requests: request ids, dp conversion and PNG bytes.
 */
package share.sdk.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ShareUtils {
  private ShareUtils() {
  }

  /**
   * A request id that starts with the share type.
   */
  public static String buildTransaction(String type) {
    // Two calls with the same type in the same millisecond get equal ids.
    return type + System.currentTimeMillis();
  }

  public static int dp2px(Context context, float dp) {
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
    // which gives 28.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * PNG bytes of the bitmap; null for no bitmap.
   */
  public static byte[] bitmapToBytes(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
