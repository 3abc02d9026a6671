/*
 * Registers a KeyboardLayoutListener, built with this view, for the view tree's global layout
 * events, which fire after layout passes. The package-visible fields below hold the screen height,
 * the keyboard height, the last height and the shown state for code in this package to use. Change
 * listeners are kept in the order they were added.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the visible window height and tells its listeners when the soft keyboard opens or
 * closes.
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    final Context mContext;
    int mScreenHeight;
    int keyboardHeight;
    int lastKeyboardHeight = -1;
    boolean keyboardShown;
    List<OnKeyboardChangeListener> listeners;

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    public void addOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        // The list stays null until the first listener is added, and adding the same listener
        // twice keeps both entries.
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
