/*
 * Load callback for one watcher page that reports load state to the item holder. When the drawable
 * arrives, it sizes the view to the watcher's width and either animates it into place through the
 * watcher or snaps it there and fades it in. Animated drawables are started here and stopped by a
 * detach listener.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.liulishuo.kion.R;

class ImageFadeLoadCallback implements ImageWatcher.ImageLoadCallback {

    final ImageWatcher.ImageItemHolder itemHolder;
    final ImageView imageView;
    final int position;
    final boolean animateIn;

    ImageFadeLoadCallback(ImageWatcher.ImageItemHolder itemHolder, ImageView imageView, int position, boolean animateIn) {
        this.itemHolder = itemHolder;
        this.imageView = imageView;
        this.position = position;
        this.animateIn = animateIn;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        this.itemHolder.updateState(this.position, false, imageView.getDrawable() == null);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        this.itemHolder.updateState(this.position, true, false);
    }

    @Override
    public void onResourceReady(Drawable drawable) {
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        int width, height, top;
        // Compares aspect ratios. For example, a 2000x1000 image in a 1080x1920 watcher has 2.0 >
        // 0.5625, so it counts as wider and is centered vertically.
        if (1.0f * dw / dh > 1.0f * itemHolder.imageWatcher.mWidth / itemHolder.imageWatcher.mHeight) {
            width = itemHolder.imageWatcher.mWidth;
            // Height keeps the image's aspect ratio at full width: 1080 / 2000 * 1000 = 540, so
            // top = (1920 - 540) / 2 = 690.
            height = (int) (1.0f * width / dw * dh);
            top = (itemHolder.imageWatcher.mHeight - height) / 2;
            imageView.setTag(R.id.image_orientation, "horizontal");
        } else {
            width = itemHolder.imageWatcher.mWidth;
            height = (int) (1.0f * width / dw * dh);
            // Taller images start at the top edge rather than centered, and their height may
            // exceed the watcher's.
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
        // With animateIn, the watcher animates the view to the target. Otherwise the target is
        // applied at once and the view fades from alpha 0 to 1.
        if (animateIn) {
            this.itemHolder.imageWatcher.animateViewTransformer(this.imageView, transformer);
        } else {
            //replay show playback
            ViewTransformer.apply(imageView, transformer.mTag);
            imageView.setAlpha(0.0f);
            imageView.animate().alpha(1f)
                    .start();
        }
        //attach detach detector
        imageView.addOnAttachStateChangeListener(new ImageViewDetachListener(this));

        Drawable result = imageView.getDrawable();
        if (result instanceof Animatable) {
            Animatable animatable = (Animatable) result;
            if (!animatable.isRunning()) {
                animatable.start();
            }
        }
    }
}
