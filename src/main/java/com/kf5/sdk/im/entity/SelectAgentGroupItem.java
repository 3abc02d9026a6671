/*
 * Holds one answer of the agent-group question as three immutable strings. It is Parcelable so
 * that a list of answers can travel in an Intent to the group chooser screen. writeToParcel and
 * CREATOR must keep the same order, key then title then description, or the fields come back
 * swapped.
 */
package com.kf5.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of the agent-group question: its key is sent when chosen.
 */
public class SelectAgentGroupItem implements Parcelable {
    private final String key;
    private final String title;
    private final String description;

    public SelectAgentGroupItem(String key, String title, String description) {
        this.key = key;
        this.title = title;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<SelectAgentGroupItem> CREATOR = new Creator<SelectAgentGroupItem>() {
        @Override
        public SelectAgentGroupItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads match the write order
            // above.
            return new SelectAgentGroupItem(in.readString(), in.readString(), in.readString());
        }

        @Override
        public SelectAgentGroupItem[] newArray(int size) {
            return new SelectAgentGroupItem[size];
        }
    };
}
