/*
 * Shows a buffering icon that spins while the view is attached to a window. Attaching builds and
 * starts an endless, evenly paced rotation, and detaching cancels it and clears the reference.
 */
package com.liulishuo.lingoplayer.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.liulishuo.lingoplayer.ResourceIds;

/**
 * The default buffering view
 */
public class DefaultBufferingView extends ImageView {
    private ObjectAnimator rotationAnimator;

    public DefaultBufferingView(Context context) {
        this(context, null);
    }

    public DefaultBufferingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBufferingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(ResourceIds.DrawableIds.ic_buffering);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cancels any earlier animator before replacing it, so two animators never drive the
        // rotation at once.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        // Goes from 0 to 359 degrees, not 360, so the last frame before the loop restarts differs
        // from 0; one turn takes 1000 ms.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 359);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1000);
        rotationAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }
}
