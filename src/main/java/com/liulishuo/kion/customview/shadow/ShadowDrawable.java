/*
 * Paints a view background as a blurred shadow under a filled round rectangle or circle, inset
 * from the view's edges. Builder gathers the shape, fill colors, corner radius and shadow
 * settings, and its builder() call runs the private constructor, which puts the shadow on one
 * Paint and keeps a second Paint for the fill. setBounds computes the inset rectangle and must run
 * before draw, which paints the shadow pass and then the fill pass into that rectangle. The static
 * helpers build a drawable and install it as a view background.
 */
package com.liulishuo.kion.customview.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 暂时不支持xml drawable
 */
public class ShadowDrawable extends Drawable {

    /**
     * Moves the view to a software layer before installing the drawable, so the paint's shadow
     * layer is rendered; each apply helper below repeats these two calls.
     */
    public static void setShadowBackground(View view,Drawable drawable){
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view,drawable);
    }

    public static class Builder{

        /**
         * Defaults are a round rectangle, corner radius 12, shadow radius 18 and zero offsets.
         */
        private int shape = SHAPE_ROUND_RECT;

        private int cornerRadius=12;

        @ColorInt
        private int shadowColor=DEFAULT_SHADOW_COLOR;

        private int shadowRadius=18;

        private int offsetX=0;

        private int offsetY=0;

        /**
         * Starts as one slot holding 0, a transparent fill, so a drawable built without setColor
         * or setColors shows only its shadow.
         */
        @ColorInt
        private int[] colors=new int[1];
        public Builder(){
            colors[0]=0;
        }

        /**
         * Hands over the colors array itself, which the constructor stores as is, so a later
         * setColor on this builder still changes that drawable's fill.
         */
        public ShadowDrawable builder(){
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY);
        }

        public Builder setColors(int[] colors){
            this.colors=colors;
            return this;
        }

        public Builder setShadowColor(int shadowColor){
            this.shadowColor=shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius){
            this.shadowRadius=shadowRadius;
            return this;
        }

        public Builder setShape(int shape){
            this.shape = shape;
            return this;
        }

        /**
         * Writes slot 0 of the current array, so after setColors it overwrites the first entry of
         * the caller's array instead of replacing it.
         */
        public Builder setColor(int color){
            this.colors[0]=color;
            return this;
        }

        public Builder setOffsetX(int offsetX){
            this.offsetX=offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY){
            this.offsetY=offsetY;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius){
            this.cornerRadius=cornerRadius;
            return this;
        }
    }

    private int[] colors;
    private int cornerRadius;
    private int shape;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;

    /**
     * Null until setBounds runs, and draw dereferences it.
     */
    private RectF bounds;
    private Paint shadowPaint;
    private Paint paint;

    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_OVAL = 2;
    @ColorInt
    public static final int DEFAULT_SHADOW_COLOR = 0x1a000000;
    @ColorInt
    public static final int COLOR_NONE = 0x0;

    /**
     * 使用 builder 以获取美化属性
     */
    private ShadowDrawable(int shape,@ColorInt int[] colors, int cornerRadius,@ColorInt int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius=shadowRadius;
        this.offsetX=offsetX;
        this.offsetY=offsetY;

        shadowPaint = new Paint();
        // Color 0 is fully transparent; this paint is there to cast the shadow layer set below.
        shadowPaint.setColor(0);
        shadowPaint.setAntiAlias(true);

        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Keeps the builder's transparent fill and round rectangle, so only the shadow is visible.
     */
    public static void applyShadow(View view, int cornerRadius, @ColorInt int shadowColor, int shadowRadius, int offsetX, int offsetY){
        ShadowDrawable drawable = new Builder()
            .setCornerRadius(cornerRadius)
            .setShadowColor(shadowColor)
            .setShadowRadius(shadowRadius)
            .setOffsetX(offsetX)
            .setOffsetY(offsetY)
            .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view,drawable);
    }

    public static void applyColoredShadow(View view, @ColorInt int color, int cornerRadius, @ColorInt int shadowColor, int shadowRadius, int offsetX, int offsetY){
        ShadowDrawable drawable = new Builder()
            .setColor(color)
            .setCornerRadius(cornerRadius)
            .setShadowColor(shadowColor)
            .setShadowRadius(shadowRadius)
            .setOffsetX(offsetX)
            .setOffsetY(offsetY)
            .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view,drawable);
    }

    /**
     * Any shape other than SHAPE_ROUND_RECT, SHAPE_OVAL included, is drawn as a circle.
     */
    public static void applyShapeShadow(View view, int shape, @ColorInt int color, int cornerRadius, @ColorInt int shadowColor, int shadowRadius, int offsetX, int offsetY){
        ShadowDrawable drawable = new Builder()
            .setShape(shape)
            .setColor(color)
            .setCornerRadius(cornerRadius)
            .setShadowColor(shadowColor)
            .setShadowRadius(shadowRadius)
            .setOffsetX(offsetX)
            .setOffsetY(offsetY)
            .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view,drawable);
    }

    public static void applyGradientShadow(View view,@ColorInt int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY){
        ShadowDrawable drawable = new Builder()
            .setColors(colors)
            .setCornerRadius(cornerRadius)
            .setShadowColor(shadowColor)
            .setShadowRadius(shadowRadius)
            .setOffsetX(offsetX)
            .setOffsetY(offsetY)
            .builder();

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view,drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The fill is recolored from colors on every draw; a null array leaves the fill paint as
        // it was.
        if (null!=colors) {
            if (colors.length == 1) {
                paint.setColor(colors[0]);
            } else {
                // Any length other than one lands here: a left-to-right gradient across the inset
                // rectangle, with colors evenly spaced because positions is null, and clamped past
                // both ends.
                paint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // The shadow pass goes first and the fill is then painted over it with the same geometry.
        if(shape == SHAPE_ROUND_RECT) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }else{
            // A circle, not an oval: the radius is half the shorter side, so a 164 by 64 rectangle
            // gets radius 32 at its centre.
            canvas.drawCircle(bounds.centerX(),bounds.centerY(), Math.min(bounds.width(),bounds.height())/2,shadowPaint);
            canvas.drawCircle(bounds.centerX(),bounds.centerY(), Math.min(bounds.width(),bounds.height())/2,paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the shadow paint; the fill paint keeps its own.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Insets the shape by shadowRadius on each side and shifts it against the offset, so the
        // offset, blurred shadow ends at the drawable's edges. Example: bounds 0,0,200,100 with
        // radius 18, offsetX 4 and offsetY 6 give 14,12,178,76; the shadow's right edge lands at
        // 178+4+18=200 and its left edge at 14+4-18=0.
        bounds = new RectF(left + shadowRadius - offsetX,top + shadowRadius - offsetY,right - shadowRadius - offsetX,bottom - shadowRadius - offsetY);
    }

}
