/*
 * RoundedImageView subclass configured from RoundImage XML attributes: uniform and per-corner
 * radii, border width and colour, an oval flag, and a foreground drawable painted over the image
 * on each draw. Non-positive radii are ignored. Per-corner radii are applied after the uniform
 * one, so each overrides it for its own corner.
 */
package com.liulishuo.kion.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.liulishuo.kion.ViewIds;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 定制RoundedImageView
 */
public class RoundImageView extends RoundedImageView {

    private Drawable foregroundDrawable;

    /**
     * The value 6 applies only when no attrs are given; with attrs, a missing value reads as -1
     * and no uniform radius is set.
     */
    private float cornerRadius = 6;
    private float borderWidth;
    private int borderColor;
    private boolean oval = false;
    /**
     * 以下参数来至customize xml
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // -1 marks a corner as unset until XML supplies a value.
        topLeftRadius = -1.0f;
        topRightRadius = -1.0f;
        bottomLeftRadius = -1.0f;
        bottomRightRadius = -1.0f;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleable.RoundImage);

            cornerRadius = typedArray.getDimension(4, -1.0f);
            oval = typedArray.getBoolean(2, false);

            borderWidth = typedArray.getDimension(1, -1.0f);
            borderColor = typedArray.getColor(0, Color.TRANSPARENT);

            topLeftRadius = typedArray.getDimension(7, -1.0f);
            topRightRadius = typedArray.getDimension(8, -1.0f);
            bottomLeftRadius = typedArray.getDimension(5, -1.0f);
            bottomRightRadius = typedArray.getDimension(6, -1.0f);

            // 设置foreground
            foregroundDrawable = typedArray.getDrawable(3);

            typedArray.recycle();
        }


        if (cornerRadius > 0) {
            setCornerRadius(cornerRadius);
        }
        // Note the order: index 2 takes the bottom-right radius and index 3 takes the bottom-left.
        applyCornerRadius(0, topLeftRadius);
        applyCornerRadius(1, topRightRadius);
        applyCornerRadius(3, bottomLeftRadius);
        applyCornerRadius(2, bottomRightRadius);

        // Only the -1 default is skipped, so an explicit zero width is still applied.
        if (borderWidth != -1f) {
            setBorderWidth(borderWidth);
        }
        // Transparent counts as unset and leaves the library's border colour in place.
        if (borderColor != Color.TRANSPARENT) {
            setBorderColor(borderColor);
        }
        setOval(oval);
        mutateBackground(true);

        // 重新设置当前背景
        if (getBackground() != null) {
            // Re-sets the current background after the corner, border and mutate settings so that
            // they apply to it.
            setBackgroundDrawable(getBackground());
        }
    }

    private void applyCornerRadius(int corner, float radius) {
        if (radius > 0) {
            setCornerRadius(corner, radius);
        }
    }

    private void drawForeground(Canvas canvas) {
        if (foregroundDrawable != null) {
            // Bounds are reset on every draw so the foreground follows size changes.
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawForeground(canvas);
    }

    public void setForegroundDrawable(Drawable foregroundDrawable) {
        this.foregroundDrawable = foregroundDrawable;
        invalidate();
    }
}
