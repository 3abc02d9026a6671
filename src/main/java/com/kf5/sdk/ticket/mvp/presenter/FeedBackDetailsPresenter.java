/*
 * Talks to ChatApi for one ticket screen and reports back through FeedBackDetailsView.
 * loadTicketDetail fetches the ticket, parses the requester, comments and rating, and hands them
 * to the view. replyTicket takes the view's pending files, uploads each one and collects one token
 * per file. Once all tokens are in, it calls sendReply, whose success runs loadTicketDetail again.
 * The view's file list is shared state: replyTicket empties it at the start and puts the files
 * back after an upload failure.
 */
package com.kf5.sdk.ticket.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.kf5.sdk.helpcenter.entity.Attachment;
import com.kf5.sdk.im.api.ChatApi;
import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.Requester;
import com.kf5.sdk.ticket.mvp.view.FeedBackDetailsView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import chat.sdk.core.system.http.AttachmentData;

/**
 * Loads a ticket (requester, rating, comments) and sends the visitor's replies; the reply's files
 * are uploaded first and go with it as upload tokens. A sent reply reloads the comments.
 */
public class FeedBackDetailsPresenter extends BasePresenter<FeedBackDetailsView> {

    /**
     * Bound to the main looper whatever thread builds the presenter, so posted work always runs on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the thread of the failing callback and does nothing once the view is detached.
     */
    private void fail(String reason) {
        if (getView() != null) getView().showMessage(reason);
    }

    public void loadTicketDetail() {
        // getView is used here without a null check, so a view must be attached when this is
        // called.
        final int ticketId = getView().getTicketId();
        Map<String, String> params = new ArrayMap<>();
        params.putAll(getView().getPageParams());
        // Put after the page params, so ticket_id wins if getPageParams holds the same key.
        params.put("ticket_id", String.valueOf(ticketId));
        ChatApi.getInstance().getTicketData("im/ticket/comments", params, new AttachmentData() {
            @Override
            public void onSuccess(String response) {
                JSONObject result = JsonUtils.parseObject(response);
                JSONObject requesterObject = JsonUtils.getJSONObject(result, "requester");
                final Requester requester = new Requester();
                requester.setId(JsonUtils.getInt(requesterObject, "id"));
                requester.setName(JsonUtils.getString(requesterObject, "name"));
                List<Comment> comments = new ArrayList<>();
                JSONArray array = JsonUtils.getJSONArray(result, "comments");
                // A missing comments array gives an empty comment list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    Comment comment = new Comment();
                    comment.setId(JsonUtils.getInt(object, "id"));
                    comment.setContent(JsonUtils.getString(object, "content"));
                    comment.setAuthorName(JsonUtils.getString(object, "author_name"));
                    // Kept in seconds; CommentAdapter multiplies it by 1000 when formatting.
                    comment.setCreatedAt(object.optLong("created_at"));
                    JSONArray attachments = JsonUtils.getJSONArray(object, "attachments");
                    for (int j = 0; attachments != null && j < attachments.length(); j++) {
                        Attachment attachment = new Attachment();
                        attachment.setName(JsonUtils.getString(attachments.optJSONObject(j), "name"));
                        attachment.setContent_url(JsonUtils.getString(attachments.optJSONObject(j), "content_url"));
                        comment.getAttachmentList().add(attachment);
                    }
                    comments.add(comment);
                }
                final int rating = JsonUtils.getInt(result, "rating");
                final String ratingContent = JsonUtils.getString(result, "rating_content");
                // Parsing is done first, and if the view was detached in the meantime the result
                // is dropped.
                if (getView() == null) return;
                getView().onRequesterLoaded(requester);
                // Only the rating is posted to the main thread, so it arrives after
                // onRequesterLoaded and onCommentsLoaded, which run on the callback's thread.
                mainHandler.post(() -> {
                    if (getView() != null) getView().showRating(rating, ratingContent);
                });
                getView().onCommentsLoaded(ticketId, requester, comments);
            }

            @Override
            public void onFailure(String reason) {
                fail(reason);
            }
        });
    }

    /** params: content and ticket_id of the reply. */
    public void replyTicket(final Map<String, String> params) {
        // Copies and then clears the view's list, so files added while the uploads run go with the
        // next reply, not this one.
        final List<File> files = new ArrayList<>(getView().getFileList());
        getView().getFileList().clear();
        final List<String> tokens = new ArrayList<>();
        // A one-element array, so the anonymous callbacks can change it; it is read and set under
        // the tokens lock.
        final boolean[] failed = {false};
        if (files.isEmpty()) {
            // With no files the reply goes out at once, and sendReply leaves out uploads.
            sendReply(params, tokens);
            return;
        }
        for (File file : files) {
            ChatApi.getInstance().uploadAttachment(null, java.util.Collections.singletonList(file), new core.im.sdk.common.model.AttachmentData() {
                @Override
                public void onSuccess(String response) {
                    JSONObject data = JsonUtils.getJSONObject(JsonUtils.parseObject(response), "data");
                    synchronized (tokens) {
                        tokens.add(JsonUtils.getString(data, "token"));
                        // Tokens arrive in completion order, not file order. The reply is sent
                        // only when every file has a token. After any failure the count can no
                        // longer reach files.size(), so the reply is not sent.
                        if (tokens.size() == files.size()) sendReply(params, tokens);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    // The reply is marked failed, to be resent; its files go back once so a resend uploads them again.
                    fail(reason);
                    synchronized (tokens) {
                        // Only the first failure puts the files back. Later failures of the same
                        // reply still show their message but do not add the files twice.
                        if (failed[0]) return;
                        failed[0] = true;
                    }
                    mainHandler.post(() -> {
                        if (getView() != null) getView().getFileList().addAll(files);
                    });
                }
            });
        }
    }

    private void sendReply(Map<String, String> params, List<String> tokens) {
        Map<String, String> form = new ArrayMap<>();
        form.putAll(params);
        // Tokens are joined with commas, so tokens a and b become "a,b".
        if (!tokens.isEmpty()) form.put("uploads", android.text.TextUtils.join(",", tokens));
        ChatApi.getInstance().postTicketForm("im/ticket/comments", form, new AttachmentData() {
            @Override
            public void onSuccess(String response) {
                // A sent reply reloads the whole ticket, so the new comment appears in the
                // server's list.
                if (getView() != null) loadTicketDetail();
            }

            @Override
            public void onFailure(String reason) {
                fail(reason);
            }
        });
    }
}
