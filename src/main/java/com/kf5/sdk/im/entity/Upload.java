/*
 * Holds the file part of an upload message as plain fields: name, extension-like type, remote url
 * and local path. It also keeps width, height and voice duration for media. IMMessageBuilder fills
 * name, type and local path for a file being sent. The other fields stay null or zero until
 * something sets them.
 */
package com.kf5.sdk.im.entity;

/**
 * The attachment of an upload message: file type (extension), local path, url and media size.
 */
public class Upload {
    private String name;
    private String type;
    private String url;
    private String localPath;
    private int width;
    private int height;
    private int voiceDuration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
