/*
 * Stand-in for MagicIndicator's simple tab title (named e_2, as the callers write it): a centred
 * one-line TextView shown in selectedColor while its page is mostly in view, else in normalColor.
 */
package net.lucode.hackware.magicindicator.b.b.d;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class e_2 extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;

    public e_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelectedFraction(float fraction) {
        setTextColor(fraction >= 0.5f ? selectedColor : normalColor);
    }
}
