/*
 * Fills, in one color, a triangle that spans the drawable's bounds. The base runs along one
 * vertical edge, and the point touches the middle of the opposite edge.
 */
package com.kf5.sdk.system.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The small arrow of a message bubble. gravity 14 points left (agent rows), 15 points right
 * (visitor rows).
 */
public class EdgeDrawable extends Drawable {
    private final int gravity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EdgeDrawable(int gravity, int color) {
        this.gravity = gravity;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path path = new Path();
        // Only 14 points left; every other value, not just 15, takes the right-pointing branch.
        // With bounds (0,0,10,20) and gravity 14 the points are (10,0), (0,10) and (10,20).
        if (gravity == 14) {
            path.moveTo(b.right, b.top);
            path.lineTo(b.left, b.exactCenterY());
            path.lineTo(b.right, b.bottom);
        } else {
            path.moveTo(b.left, b.top);
            path.lineTo(b.right, b.exactCenterY());
            path.lineTo(b.left, b.bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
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
