/*
 * Stand-in for MagicIndicator's colour-transition tab title (named b_2, as the callers write it):
 * like e_2, but its text colour blends from normalColor to selectedColor as its page scrolls in.
 */
package net.lucode.hackware.magicindicator.b.b.d;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class b_2 extends e_2 {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public b_2(Context context) {
        super(context);
    }

    @Override
    public void onSelectedFraction(float fraction) {
        setTextColor((Integer) evaluator.evaluate(fraction, getNormalColor(), getSelectedColor()));
    }
}
