/*
 * Image view that draws its picture clipped to a chat-bubble shape with a small side edge,
 * optionally overlaid with a play indicator. onDraw first paints the mask drawable and the
 * EdgeDrawable into an offscreen layer. It then draws the image into a second layer whose paint
 * uses SRC_IN, so the image survives only where the mask painted pixels. The kf5_mi_maskSource
 * attribute picks the edge side, and kf5_mi_maskType 0 turns on the indicator and creates its
 * paints. Touches dim the view while pressed.
 */
package com.kf5.sdk.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import chat.sdk.core.R;
import com.kf5.sdk.system.utils.DensityUtils;
import com.kf5.sdk.system.widget.drawable.EdgeDrawable;

public class MaskImage extends AppCompatImageView {
    /**
     * Field initializers run after the superclass constructor, so getContext is available to these
     * pixel conversions.
     */
    final int topOffset = DensityUtils.dpToPx(getContext(), 16f);
    final int edgeWidth = DensityUtils.dpToPx(getContext(), 6f);
    final int edgeHeight = DensityUtils.dpToPx(getContext(), 8f);
    /**
     * Horizontal gap between the view edge and the side edge, in pixels from 2 dp.
     */
    final int gapOffset;
    /**
     * Inset trimmed from the mask's bottom, and on the right-side layout from its left, in pixels
     * from 4 dp.
     */
    final int maskInset;
    Drawable mask;
    /**
     * SRC_IN keeps the image's pixels only where the layer beneath already has alpha, which makes
     * the mask act as a clip.
     */
    private final Paint maskPaint;
    private boolean showIndicator;
    private EdgeDrawable edgeDrawable;
    private Orientation orientation;
    private Paint ringPaint;
    private Paint fillPaint;
    private Paint trianglePaint;
    private Path trianglePath;
    /**
     * Indicator sizes, set only by initPaints; they stay zero when the indicator is off.
     */
    int triangleSize;
    int ringRadius;
    int fillRadius;

    public MaskImage(Context context) {
        this(context, null);
    }

    public MaskImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gapOffset = DensityUtils.dpToPx(context, 2f);
        maskInset = DensityUtils.dpToPx(context, 4f);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        readAttributes(context, attrs);
    }

    private void initPaints(Context context) {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2f));
        ringPaint.setColor(0xFFFFFFFF);
        // The ring and the translucent fill use the same 24 dp radius, so the fill covers the
        // ring's inner area.
        ringRadius = DensityUtils.dpToPx(getContext(), 24f);

        triangleSize = DensityUtils.dpToPx(context, 32f);
        trianglePath = new Path();
        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setColor(0xFFFFFFFF);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#33e6e6e6"));
        fillRadius = DensityUtils.dpToPx(context, 24f);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KF5MaskImage, 0, 0);
        // 1 selects the right-hand layout; 0, the default, and any other value select the left.
        int maskSource = a.getInt(R.styleable.KF5MaskImage_kf5_mi_maskSource, 0);

        // Defaults to -1, so the indicator paints are created only when the attribute is 0; onDraw
        // reaches them only under the same showIndicator flag.
        int maskType = a.getInt(R.styleable.KF5MaskImage_kf5_mi_maskType, -1);
        a.recycle();

        if (maskType == 0) {
            showIndicator = true;
            initPaints(context);

        }

        boolean isRightOrientation = maskSource == 1;
        orientation = isRightOrientation ? Orientation.RIGHT : Orientation.LEFT;
        edgeDrawable = isRightOrientation ? new EdgeDrawable(15, 0xFFFFFFFF) : new EdgeDrawable(14, 0xFFFFFFFF);
        // The same mask drawable is used for both orientations; only its placement differs in
        // onDraw.
        mask = getResources().getDrawable(R.drawable.kf5_im_list_item_bg_right);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        if (orientation == Orientation.RIGHT) {
            // Example at 200 px wide and density 1: the mask spans x 4 to 192 and the edge sits at
            // x 192 to 198, y 16 to 24.
            mask.setBounds(maskInset, 0, w - (edgeWidth + gapOffset), h - maskInset);
            mask.draw(canvas);

            canvas.save();
            canvas.translate(w - (edgeWidth + gapOffset), topOffset);
            edgeDrawable.setBounds(0, 0, edgeWidth, edgeHeight);
            edgeDrawable.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            // Left layout at 200 px wide and density 1: the edge spans x 2 to 8, and the mask is
            // shifted to start at x 8 and reaches the right side.
            canvas.translate(gapOffset, topOffset);
            edgeDrawable.setBounds(0, 0, edgeWidth, edgeHeight);
            edgeDrawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(edgeWidth + gapOffset, 0);
            mask.setBounds(0, 0, w - (edgeWidth + gapOffset), h - maskInset);
            mask.draw(canvas);
            canvas.restore();
        }

        // The image goes into its own layer so SRC_IN blends it only against the mask layer, not
        // against the rest of the window.
        canvas.saveLayer(0, 0, w, h, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();

        if (showIndicator) {
            canvas.save();
            // The indicator is centred on the bubble body, excluding the edge width; at w = 200 px
            // and density 1, cx is 97.
            int cx = (w - edgeWidth) / 2;
            if (orientation == Orientation.LEFT) {
                // On the left layout the body starts after the edge, so shifting by edge plus gap
                // moves the centre to 105 in view coordinates.
                canvas.translate(edgeWidth + gapOffset, 0);
                cx = (w - edgeWidth) / 2;
            }
            int cy = h / 2;
            canvas.drawCircle(cx, cy, ringRadius, ringPaint);
            canvas.drawCircle(cx, cy, fillRadius, fillPaint);
            // height of the equilateral play triangle
            int triangleHeight = (int) (triangleSize * Math.sin(Math.toRadians(60)));
            // At 32 px the height is 27 and offset is 9, giving vertices (cx-9, cy-16), (cx+18,
            // cy) and (cx-9, cy+16); their average x is cx, so the triangle's centroid sits on the
            // circle centre.
            int offset = triangleHeight / 3;
            trianglePath.reset();
            trianglePath.moveTo(cx - offset, cy - triangleSize / 2);
            trianglePath.lineTo(cx + offset * 2, cy);
            trianglePath.lineTo(cx - offset, cy + triangleSize / 2);
            trianglePath.close();
            canvas.drawPath(trianglePath, trianglePaint);
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Alpha 0.8 marks the pressed state; up and cancel both restore full opacity, so
                // an aborted gesture does not leave the view dimmed.
                setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_MOVE:
                setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    private enum Orientation {
        LEFT,
        RIGHT
    }
}
