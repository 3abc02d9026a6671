/*
 * Holds one emoticon page set as an immutable icon resource id and name. EmoticonsToolBarView
 * turns each set into a button that shows the icon.
 */
package com.kf5.sdk.im.keyboard.data;

/**
 * One set of emoticon pages, shown as one button of the emoticon tool bar.
 */
public class PageSetEntity {
    private final int iconResId;
    private final String name;

    public PageSetEntity(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }
}
