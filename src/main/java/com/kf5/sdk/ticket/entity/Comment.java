/*
 * A plain holder for one ticket comment, filled by FeedBackDetailsPresenter and shown by
 * CommentAdapter.
 */
package com.kf5.sdk.ticket.entity;

import com.kf5.sdk.helpcenter.entity.Attachment;

import java.util.ArrayList;
import java.util.List;

/** A reply on a ticket, by the visitor or the help desk; created_at is in seconds. */
public class Comment {
    private int id;
    private String content;
    private String authorName;
    private long createdAt;
    /**
     * Defaults to SUCCESS, so comments parsed from the server show no status line in
     * CommentAdapter.
     */
    private MessageStatus messageStatus = MessageStatus.SUCCESS;
    /**
     * Starts as an empty list rather than null, so callers can add to it or loop over it at once.
     * setAttachmentList replaces the reference, not the contents.
     */
    private List<Attachment> attachmentList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
