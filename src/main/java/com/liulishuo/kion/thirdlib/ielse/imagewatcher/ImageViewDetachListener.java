/*
 * Stops the fade-load callback's drawable, if it is animatable, when its image view is detached
 * from the window; reattaching does not restart it.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

class ImageViewDetachListener implements View.OnAttachStateChangeListener {

    final ImageFadeLoadCallback holder;

    ImageViewDetachListener(ImageFadeLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The drawable is read at detach time, not kept from the load.
        Drawable drawable = holder.imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            animatable.stop();
        }
    }
}
