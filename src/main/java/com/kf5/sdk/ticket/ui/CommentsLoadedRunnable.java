/*
 * Runs on the details screen once its comments are loaded, refilling the list and unlocking the
 * reply bar.
 */
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.Requester;

import java.util.List;

/** The ticket's comments replace the list; the reply bar is told the details are in. */
class CommentsLoadedRunnable implements Runnable {
    final FeedBackDetailsActivity activity;
    final List<Comment> comments;
    final Requester requester;
    final int ticketId;

    CommentsLoadedRunnable(FeedBackDetailsActivity activity, List<Comment> comments, Requester requester, int ticketId) {
        this.activity = activity;
        this.comments = comments;
        this.requester = requester;
        this.ticketId = ticketId;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        // Clearing first makes a reload replace the list rather than add to it.
        activity.comments.clear();
        activity.comments.addAll(comments);
        activity.adapter.notifyDataSetChanged();
        // Aims the list at its end, where the last loaded comment sits.
        activity.listView.setSelection(activity.comments.size());
        // The reply bar's send button stays off until this call; with no host attached, this step
        // is skipped.
        if (activity.host != null) activity.host.onDetailsReady();
    }
}
