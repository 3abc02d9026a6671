/*
 * The presenter reads the ticket id, paging params and pending files from this view, and pushes
 * back the requester, rating, comments and error messages.
 */
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.Requester;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The ticket details screen as its presenter sees it. Calls may come from any thread.
 */
public interface FeedBackDetailsView {
    int getTicketId();

    /** page and per_page of the comment list. */
    Map<String, String> getPageParams();

    /** Files to attach to the next reply. */
    List<File> getFileList();

    void showMessage(String msg);

    void showRating(int rating, String ratingContent);

    void onRequesterLoaded(Requester requester);

    void onCommentsLoaded(int ticketId, Requester requester, List<Comment> comments);
}
