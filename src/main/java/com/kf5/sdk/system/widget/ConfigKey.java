/*
 * Draws a filled, anti-aliased triangle for the long-press menu. The flat edge runs along the top
 * from (0,0) to (width,0), and the point sits at (width/2, height). The path uses fixed
 * coordinates rather than getBounds, so where it appears depends on how the canvas is positioned.
 */
package com.kf5.sdk.system.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The long-press menu's pointer: a downward triangle height wide and overhang tall.
 */
class ConfigKey extends Drawable {
    final LongPressPopupMenu<?> menu;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float width;
    private final float height;

    ConfigKey(LongPressPopupMenu<?> menu, int color, float width, float height) {
        this.menu = menu;
        this.width = width;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width / 2f, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The float size is cut to an int, so a width of 12.7 reports 12; getIntrinsicHeight does
        // the same.
        return (int) width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
