/*
 * Decodes a bitmap from a file path, or over the network when the string starts with "http", which
 * covers https too.
 */
package share.core.base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class BitmapLoader {
  private BitmapLoader() {
  }

  /**
   * Loads an image from an http(s) URL or a local path; null when it cannot be had.
   */
  public static Bitmap loadBitmap(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    if (!url.startsWith("http")) {
      return BitmapFactory.decodeFile(url);
    }
    // try-with-resources closes the stream; a malformed URL is also an IOException, so it yields
    // null too.
    try (InputStream in = new URL(url).openStream()) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }
}
