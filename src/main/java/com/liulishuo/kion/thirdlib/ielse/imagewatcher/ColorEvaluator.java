/*
 * Interpolates between two ARGB colors channel by channel, first passing the fraction through the
 * owning watcher's interpolator.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.TypeEvaluator;
import android.graphics.Color;

class ColorEvaluator implements TypeEvaluator<Integer> {

    final ImageWatcher imageWatcher;

    ColorEvaluator(ImageWatcher iw) {
        this.imageWatcher = iw;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        fraction = imageWatcher.interpolator.getInterpolation(fraction);
        // Each channel is start plus delta times fraction, truncated. For example, red going from
        // 0 to 255 at an eased fraction of 0.5 gives 127.
        return Color.argb((int) (Color.alpha(startValue) + (Color.alpha(endValue) - Color.alpha(startValue)) * fraction),
                (int) (Color.red(startValue) + (Color.red(endValue) - Color.red(startValue)) * fraction),
                (int) (Color.green(startValue) + (Color.green(endValue) - Color.green(startValue)) * fraction),
                (int) (Color.blue(startValue) + (Color.blue(endValue) - Color.blue(startValue)) * fraction));
    }
}
