/*
 * Holds one chat message as plain fields that the builders and the chat screen read and write. A
 * new message starts in Status.SUCCESS, so it counts as pending only when a builder sets another
 * status. upload stays null unless the message carries a file.
 */
package com.kf5.sdk.im.entity;

/**
 * One chat message. type is e.g. "chat.msg", "chat.upload", "chat.system", "queue.waiting";
 * role is "visitor", "agent" or "robot". created is in seconds, timeStamp is the local key.
 */
public class IMMessage {
    private int messageId;
    private String type;
    private String role;
    private String message;
    private int userId;
    /**
     * As IMMessageBuilder fills them, created is in seconds and timeStamp is in milliseconds.
     * Convert the units before comparing the two fields.
     */
    private long created;
    private long timeStamp;
    private int recalledStatus;
    private Status status = Status.SUCCESS;
    private Upload upload;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getRecalledStatus() {
        return recalledStatus;
    }

    public void setRecalledStatus(int recalledStatus) {
        this.recalledStatus = recalledStatus;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }
}
