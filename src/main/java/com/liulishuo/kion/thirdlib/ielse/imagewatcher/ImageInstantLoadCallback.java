/*
 * Load callback for one page that shows the image without a transition. It reports load state to
 * the item holder, sizes the view to the watcher's width and applies the target placement at once.
 * Animated drawables are started here and stopped by a detach listener when the view leaves the
 * window.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.liulishuo.kion.R;

class ImageInstantLoadCallback implements ImageWatcher.ImageLoadCallback {

    final ImageWatcher.ImageItemHolder itemHolder;
    final ImageView imageView;
    final int position;

    ImageInstantLoadCallback(ImageWatcher.ImageItemHolder itemHolder, ImageView imageView, int position) {
        this.itemHolder = itemHolder;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        // The third argument is true only while the view has no drawable, so a start on a view
        // already showing an image is reported differently.
        this.itemHolder.updateState(this.position, false, imageView.getDrawable() == null);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // Failure sets the second flag and clears the third.
        this.itemHolder.updateState(this.position, true, false);
    }

    @Override
    public void onResourceReady(Drawable drawable) {
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        int width, height, top;
        // For example, an 800x1600 image in a 1080x1920 watcher gives 0.5, which is not above
        // 0.5625, so it takes the else branch.
        if (1.0f * dw / dh > 1.0f * itemHolder.imageWatcher.mWidth / itemHolder.imageWatcher.mHeight) {
            width = itemHolder.imageWatcher.mWidth;
            height = (int) (1.0f * width / dw * dh);
            top = (itemHolder.imageWatcher.mHeight - height) / 2;
            imageView.setTag(R.id.image_orientation, "horizontal");
        } else {
            width = itemHolder.imageWatcher.mWidth;
            // Height scales to full width: 1080 / 800 * 1600 = 2160, taller than the 1920 watcher,
            // so top stays 0.
            height = (int) (1.0f * width / dw * dh);
            top = 0;
            imageView.setTag(R.id.image_orientation, "vertical");
        }
        //immediately reset the ImageView state
        imageView.setImageDrawable(drawable);
        this.itemHolder.updateState(this.position, false, false);
        ViewTransformer transformer = ViewTransformer.of(imageView, ViewTransformer.STATE_DEFAULT)
                .width(width)
                .height(height)
                .translationX(0)
                .translationY(top);
        // Applies the target placement immediately instead of animating toward it.
        ViewTransformer.apply(imageView, transformer.mTag);

        //replay show playback
        imageView.setAlpha(1.0f);
        imageView.animate().alpha(1f)
                .start();

        //attach detach detector
        imageView.addOnAttachStateChangeListener(new ImageHolderDetachListener(this));

        // Reads the drawable back from the view and starts it only if it is animated and idle, so
        // a running animation is not restarted.
        Drawable result = imageView.getDrawable();
        if (result instanceof Animatable) {
            Animatable animatable = (Animatable) result;
            if (!animatable.isRunning()) {
                animatable.start();
            }
        }
    }
}
