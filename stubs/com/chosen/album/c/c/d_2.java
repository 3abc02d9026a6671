// Stand-in for the album picker's photo metadata helper (com.chosen.album, outside SDK).
package com.chosen.album.c.c;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.InputStream;

public final class d_2 {
    private d_2() {
    }

    /** Bitmap bounds of the image at uri. */
    public static Point a(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new Point(0, 0);
        }
        return new Point(options.outWidth, options.outHeight);
    }

    /** Size in megabytes. */
    public static float ca(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
