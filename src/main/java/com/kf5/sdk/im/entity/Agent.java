/*
 * Holds one chat agent as plain fields with getters and setters: a numeric id, a display name, a
 * role text and a photo value. Nothing here checks or fills them.
 */
package com.kf5.sdk.im.entity;

/**
 * A chat agent (a person or the robot).
 */
public class Agent {
    private int id;
    private String displayName;
    private String role;
    private String photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
