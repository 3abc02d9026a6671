/*
 * Stops the instant-load callback's drawable, if it is animatable, when its image view leaves the
 * window; attaching does nothing.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

class ImageHolderDetachListener implements View.OnAttachStateChangeListener {

    final ImageInstantLoadCallback holder;

    ImageHolderDetachListener(ImageInstantLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Reads the view's drawable at detach time, so whatever the view then shows is what gets
        // stopped.
        Drawable drawable = holder.imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            animatable.stop();
        }
    }
}
