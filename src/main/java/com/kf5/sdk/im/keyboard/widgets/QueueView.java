/*
 * Holds the queue input's single text box, which fills the row. The box starts unfocusable, so a
 * touch alone does not open the keyboard. Touches go to a QueueViewTouchListener built with this
 * view. getText returns the current text.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The input shown while the visitor waits in the queue; its text box takes focus on first touch.
 */
public class QueueView extends LinearLayout {

    final EditText queueEditText;

    public QueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queueEditText = new EditText(context);
        queueEditText.setFocusable(false);
        queueEditText.setOnTouchListener(new QueueViewTouchListener(this));
        addView(queueEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public String getText() {
        return queueEditText.getText().toString();
    }
}
