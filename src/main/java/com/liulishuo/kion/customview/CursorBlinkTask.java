/*
 * Timer task that flips GridEditText.cursorHidden and redraws through postInvalidate, because it
 * runs on the timer thread.
 */
package com.liulishuo.kion.customview;

import java.util.TimerTask;

class CursorBlinkTask extends TimerTask {

    final GridEditText editText;

    CursorBlinkTask(GridEditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.cursorHidden = !editText.cursorHidden;
        editText.postInvalidate();
    }
}
