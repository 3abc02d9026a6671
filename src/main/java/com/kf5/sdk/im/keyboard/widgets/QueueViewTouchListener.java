/*
 * On any touch, makes the queue input field focusable again if it is not focused. It returns
 * false, so the touch is not consumed.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.view.MotionEvent;
import android.view.View;

class QueueViewTouchListener implements View.OnTouchListener {


    final QueueView queueView;

    QueueViewTouchListener(QueueView queueView) {
        this.queueView = queueView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!queueView.queueEditText.isFocused()) {
            queueView.queueEditText.setFocusable(true);
            queueView.queueEditText.setFocusableInTouchMode(true);
        }
        return false;
    }
}
