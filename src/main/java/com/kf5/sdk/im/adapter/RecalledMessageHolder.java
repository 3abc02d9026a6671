/*
 * Holds the text view of a recalled-message row, tags the row with itself for reuse, and shows the
 * given text, printing rather than throwing any failure.
 */
package com.kf5.sdk.im.adapter;

import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;

 class RecalledMessageHolder {
    private TextView textView;

    RecalledMessageHolder(View root) {
        textView = (TextView) root.findViewById(R.id.kf5_message_item_system);
        root.setTag(this);
    }

    public void showText(String content) {
        try {
            textView.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
