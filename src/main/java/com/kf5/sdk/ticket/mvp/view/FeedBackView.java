/*
 * What the feedback screen hands its presenter and gets back from it: the form and files to send,
 * the upload tokens, the end of a submit, and a failure message to show.
 */
package com.kf5.sdk.ticket.mvp.view;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The feedback (leave a message) screen as its presenter sees it.
 */
public interface FeedBackView {
    /** title and content of the ticket. */
    Map<String, String> getFormParams();

    /**
     * The files to upload before the ticket is created.
     */
    List<File> getAttachments();

    /** The uploaded attachments: token by file name. */
    void onSubmitResult(Map<String, String> result);

    void onFeedbackSubmitted();

    void showToast(String message);

    void dismissLoading();
}
