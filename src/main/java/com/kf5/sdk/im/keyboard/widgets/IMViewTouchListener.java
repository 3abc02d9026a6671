/*
 * On any touch, makes the input field focusable again if it lacks focus. Returning false lets the
 * touch go on to the view's own handling.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.view.MotionEvent;
import android.view.View;

class IMViewTouchListener implements View.OnTouchListener {


    final IMView imView;

    IMViewTouchListener(IMView view) {
        imView = view;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!imView.inputEditText.isFocused()) {
            imView.inputEditText.setFocusable(true);
            imView.inputEditText.setFocusableInTouchMode(true);
        }
        return false;
    }
}
