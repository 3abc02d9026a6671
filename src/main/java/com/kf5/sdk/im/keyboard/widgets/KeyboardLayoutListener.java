/*
 * Works out the soft keyboard height on each global layout from how far the visible frame's bottom
 * lies above the first bottom seen. It tells the watch layout's listeners when that height
 * changes. All state lives in the watch layout: the screen height, the current and last heights,
 * and the shown flag.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    final SoftKeyboardSizeWatchLayout watchLayout;

    KeyboardLayoutListener(SoftKeyboardSizeWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of the area that is still visible.
        ((Activity) watchLayout.mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // The first bottom seen is kept as the full screen height, so the keyboard is taken to be
        // hidden at that first layout.
        if (watchLayout.mScreenHeight == 0) {
            watchLayout.mScreenHeight = r.bottom;
        }
        // For example, a screen bottom of 1920 and a visible bottom of 1100 give a height of 820.
        // A height of 0 means hidden.
        watchLayout.keyboardHeight = watchLayout.mScreenHeight - r.bottom;

        // A last height of -1 skips notifying. After that, only a change in height notifies, so
        // repeated layouts at the same height stay silent.
        if (watchLayout.lastKeyboardHeight != -1) {
            if (watchLayout.keyboardHeight != watchLayout.lastKeyboardHeight) {
                if (watchLayout.keyboardHeight > 0) {
                    // 软键盘显示了
                    watchLayout.keyboardShown = true;
                    if (watchLayout.listeners != null) {
                        for (SoftKeyboardSizeWatchLayout.OnKeyboardChangeListener listener : watchLayout.listeners) {
                            listener.onKeyboardShown(watchLayout.keyboardHeight);
                        }
                    }

                } else {
                    // 软键盘隐藏了。
                    watchLayout.keyboardShown = false;
                    if (watchLayout.listeners != null) {
                        for (SoftKeyboardSizeWatchLayout.OnKeyboardChangeListener listener : watchLayout.listeners) {
                            listener.onKeyboardHidden();
                        }
                    }
                }
            }
        }
        // Saved on every pass so the next layout compares against it.
        watchLayout.lastKeyboardHeight = watchLayout.keyboardHeight;
    }
}
