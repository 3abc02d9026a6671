/*
 * Retries a failed reply from the details screen's dialog, reusing the same comment row.
 */
package com.kf5.sdk.ticket.ui;

import androidx.collection.ArrayMap;

import com.kf5.sdk.system.widget.MessageDialog;
import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.MessageStatus;

import java.util.Map;

/** Sends a failed reply again. */
class ResendListener implements MessageDialog.OnButtonClickListener {
    final FeedBackDetailsActivity activity;
    final Comment comment;

    ResendListener(FeedBackDetailsActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        // Status and position are set before the request, so that if it fails, ShowMessageRunnable
        // finds this comment at newCommentPosition and marks it FAILED again.
        comment.setMessageStatus(MessageStatus.SENDING);
        activity.newCommentPosition = activity.comments.indexOf(comment);
        activity.adapter.notifyDataSetChanged();
        Map<String, String> params = new ArrayMap<>();
        // The same content is sent again as a new reply to the current ticket.
        params.put("content", comment.getContent());
        params.put("ticket_id", String.valueOf(activity.getTicketId()));
        activity.presenter.replyTicket(params);
    }
}
