/*
 * Runs on the details screen when a request fails: hides the loading and shows the reason.
 */
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.MessageStatus;

/**
 * A request failed: say why; a reply still sending is marked failed, so a long press offers resending.
 */
class ShowMessageRunnable implements Runnable {
    final FeedBackDetailsActivity activity;
    final String msg;

    ShowMessageRunnable(FeedBackDetailsActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        activity.showToast(msg);
        // The size check keeps a position left over from an earlier reply from reading past a list
        // that has since shrunk.
        if (activity.newCommentPosition < activity.comments.size()) {
            Comment comment = activity.comments.get(activity.newCommentPosition);
            // Only a reply still SENDING changes; a comment already sent or failed is left alone.
            if (comment.getMessageStatus() == MessageStatus.SENDING) {
                comment.setMessageStatus(MessageStatus.FAILED);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
