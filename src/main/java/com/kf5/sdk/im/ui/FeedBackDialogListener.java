/*
 * Dialog button handler that closes the chat alert dialog and then opens FeedBackActivity, using
 * the chat screen's mActivity as the launching context.
 */
package com.kf5.sdk.im.ui;

import android.content.Intent;

import com.kf5.sdk.system.widget.ChatAlertDialog;
import com.kf5.sdk.ticket.ui.FeedBackActivity;

class FeedBackDialogListener implements ChatAlertDialog.ButtonClickListener {
    final BaseChatActivity primaryActivity;

    FeedBackDialogListener(BaseChatActivity primaryActivity) {
        this.primaryActivity = primaryActivity;
    }

    @Override
    public void onFeedbackRequested(ChatAlertDialog dialog) {
        dialog.dismiss();
        primaryActivity.startActivity(new Intent(primaryActivity.mActivity, FeedBackActivity.class));
    }
}
