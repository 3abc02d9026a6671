/*
 * A data holder for an attachment's name and content_url, with plain getters and setters and no
 * checks; either field stays null until set.
 */
package com.kf5.sdk.helpcenter.entity;

/**
 * A file attached to a ticket comment: its name and where it is (a url, or a local path before upload).
 */
public class Attachment {
    private String name;
    private String content_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
