// Stand-in for the KF5 engine's image compressor (outside SDK): re-encodes an image as JPEG into the
// cache folder; a path the filter refuses is passed on unchanged.
package com.kf5Engine.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageCompressor {
    private ImageCompressor() {
    }

    public static void compress(Context context, File file, CompressFilter filter, CompressCallback callback) {
        callback.onStart();
        if (!filter.apply(file.getPath())) {
            callback.onCompressed(file);
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + file);
            File out = new File(context.getCacheDir(), "kf5_" + System.nanoTime() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            callback.onCompressed(out);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
