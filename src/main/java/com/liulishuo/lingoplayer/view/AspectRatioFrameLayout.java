package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.liulishuo.lingoplayer.ResourceIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A FrameLayout that resizes itself to match a specified aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Either the width or height is decreased to obtain the desired aspect ratio.
     */
    public static final int resizeModeFit = 0;

    /**
     * The width is fixed and the height is increased or decreased to obtain the desired aspect ratio.
     */
    public static final int resizeModeFixedWidth = 1;

    /**
     * The height is fixed and the width is increased or decreased to obtain the desired aspect ratio.
     */
    public static final int resizeModeFixedHeight = 2;

    /**
     * The specified aspect ratio is ignored.
     */
    public static final int resizeModeFill = 3;

    /**
     * Either the width or height is increased to obtain the desired aspect ratio.
     */
    public static final int resizeModeZoom = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResizeMode {
    }

    /**
     * Relative tolerance: deviations of up to 1% from the target ratio leave the size unchanged.
     */
    private static final float aspectRatioEpsilon = 0.01f;

    private float aspectRatio;
    private int resizeMode;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizeMode = resizeModeFit;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                    ResourceIds.StyleableIds.AspectRatioFrameLayout, 0, 0);
            try {
                resizeMode = typedArray.getInt(ResourceIds.StyleableIds.AspectRatioFrameLayout_resize_mode, resizeModeFit);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the view to its wrapped content size
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeMode == resizeModeFill) {
            return;
        }

        // aspectRatio stays 0 until setAspectRatio is called, so the plain measurement stands.
        if (aspectRatio <= 0) {
            // Aspect ratio is not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float viewAspectRatio = (float) width / height;
        // Positive means the view is taller than the target. For example, a 16:9 target (about
        // 1.778) on a 1000x1000 measurement gives 1.778 / 1.0 - 1 = 0.778.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= aspectRatioEpsilon) {
            // The measured aspect ratio is close enough to the target aspect ratio.
            return;
        } else {
            switch (resizeMode) {
                case resizeModeFit:
                // Unknown resizeMode values behave like resizeModeFit. For the example above,
                // height shrinks to 1000 / 1.778 = 562.
                default:
                    if (aspectDeformation > 0) {
                        height = (int) (width / aspectRatio);
                    } else {
                        width = (int) (height * aspectRatio);
                    }
                    break;
                // Zoom grows the other side instead. For the example above, width becomes 1000 *
                // 1.778 = 1777, which can exceed the parent's bounds.
                case resizeModeZoom:
                    if (aspectDeformation > 0) {
                        width = (int) (height * aspectRatio);
                    } else {
                        height = (int) (width / aspectRatio);
                    }
                    break;
                case resizeModeFixedWidth:
                    height = (int) (width / aspectRatio);
                    break;
                case resizeModeFixedHeight:
                    width = (int) (height * aspectRatio);
                    break;
            }
        }

        // Re-measure the view at the adjusted size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Set the aspect ratio that this {@link AspectRatioFrameLayout} should maintain.
     *
     * @param widthHeightRatio The width to height ratio.
     */
    public void setAspectRatio(float widthHeightRatio) {
        // An unchanged ratio skips requestLayout and avoids a redundant layout pass.
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    /**
     * @param resizeMode The desired resize mode.
     */
    public void setResizeMode(int resizeMode) {
        // Values outside the declared constants fall through to the default case in onMeasure,
        // which acts as resizeModeFit.
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

}
