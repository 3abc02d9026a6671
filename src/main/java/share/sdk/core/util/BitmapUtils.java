/*
 * Decodes, scales and JPEG-compresses images for sharing; compressImage chains decodeBitmap,
 * scaleBitmap and a quality loop.
 */
package share.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
  private BitmapUtils() {
  }

  /**
   * Null when the path is empty or holds no image.
   */
  public static Bitmap decodeBitmap(String path) {
    return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
    return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
  }

  /**
   * The image scaled down to fit width x height, as JPEG of at most maxBytes (quality is lowered
   * until it fits); null when there is no image.
   */
  public static byte[] compressImage(String path, int maxBytes, int width, int height) {
    Bitmap bitmap = decodeBitmap(path);
    if (bitmap == null) {
      return null;
    }
    // The scale never exceeds 1, so images are only shrunk and keep their aspect ratio: fitting
    // 4000x3000 into 1000x1000 gives min(0.25, 0.33) = 0.25, which is 1000x750.
    float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
        (float) height / bitmap.getHeight()));
    bitmap = scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
        Math.max(1, Math.round(bitmap.getHeight() * scale)));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int quality = 100;
    // The qualities tried are 100, 90 and so on down to 10; if quality 10 is still over maxBytes,
    // those bytes are returned anyway.
    do {
      // reset drops the previous attempt, so only the latest encoding remains.
      out.reset();
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      quality -= 10;
    } while (out.size() > maxBytes && quality > 0);
    return out.toByteArray();
  }
}
