/*
 * Extends the app-compat text box with one optional listener that receives every size change after
 * the view has applied it. A screen can use it to react when the input is resized.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input; it reports its size changes (e.g. when the keyboard opens).
 */
public class EmoticonsEditText extends AppCompatEditText {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super, so the listener sees the size the view has already applied. Without a
        // listener nothing else happens.
        if (onSizeChangedListener != null) onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
    }
}
