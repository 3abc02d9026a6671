/*
 * Keeps the newest messages visible: whenever the emoticon input box changes size, for example
 * when it grows by a line, the list scrolls to the bottom.
 */
package com.kf5.sdk.im.ui;

import com.kf5.sdk.im.keyboard.widgets.EmoticonsEditText;

class SizeChangedListener implements EmoticonsEditText.OnSizeChangedListener {

    final BaseChatActivity primaryActivity;

    SizeChangedListener(BaseChatActivity primaryActivity) {
        this.primaryActivity = primaryActivity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        primaryActivity.scrollToBottom();
    }
}
