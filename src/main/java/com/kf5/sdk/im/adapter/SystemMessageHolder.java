/*
 * Puts a system message's text into the single text view of a system row; the holder tags the row
 * with itself for reuse, and errors while setting the text are printed, not thrown.
 */
package com.kf5.sdk.im.adapter;

import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;

/**
 * 系统消息的ViewHolder
 */

class SystemMessageHolder {
    private TextView textView;

    SystemMessageHolder(View root) {
        textView = (TextView) root.findViewById(R.id.kf5_message_item_system);
        root.setTag(this);
    }

    /**
     * position and previousMessage are accepted but never read.
     */
    public void bind(IMMessage message, int position, IMMessage previousMessage) {

        try {
            textView.setText(message.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
