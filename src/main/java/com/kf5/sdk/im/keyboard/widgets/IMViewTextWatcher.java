/*
 * Watches the IM input text. Typing that adds characters can ask the chat activity to prepare
 * input, and each finished edit is handed back to the view.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import com.kf5.sdk.im.ui.KF5ChatActivity;

class IMViewTextWatcher implements TextWatcher {


    final IMView imView;

    IMViewTextWatcher(IMView view) {
        imView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before < count means more characters were added than removed. Typing one letter gives
        // before 0 and count 1, so it passes. Deletions, and hosts other than KF5ChatActivity,
        // skip this.
        if (before < count && imView.getContext() instanceof KF5ChatActivity) {
            KF5ChatActivity kf5ChatActivity = (KF5ChatActivity) imView.getContext();
            if (!kf5ChatActivity.isInputReady()) {
                kf5ChatActivity.prepareInput();
            }
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change, whether the text grew or shrank.
        imView.handleEditableChanged(editable);

    }


}
