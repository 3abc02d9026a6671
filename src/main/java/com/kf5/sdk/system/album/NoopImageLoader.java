/*
 * Image loader that loads nothing: all four load methods have empty bodies, so the ImageView keeps
 * whatever it already shows, and Mb returns true just as GlideImageLoader's does.
 */
package com.kf5.sdk.system.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 类描述：不加载任何图片的空实现
 */
public class NoopImageLoader implements com.chosen.album.a.a_2 {
    @Override
    public void a(Context context, int i, Drawable drawable, ImageView imageView, Uri uri) {

    }

    @Override
    public void a(Context context, int i, int i1, ImageView imageView, Uri uri) {

    }

    @Override
    public void b(Context context, int i, Drawable drawable, ImageView imageView, Uri uri) {

    }

    @Override
    public void b(Context context, int i, int i1, ImageView imageView, Uri uri) {

    }

    @Override
    public boolean Mb() {
        return true;
    }
}
