/*
 * Immutable title bar settings, made through Builder and read by BaseKf5Activity.initViews. They
 * say what the title shows and whether the right text view shows, can be clicked and what text it
 * carries.
 */
package com.kf5.sdk.system.entity;

/**
 * What the title bar of a kf5 screen shows.
 */
public class TitleBarProperty {
    final String titleContent;
    final boolean rightViewVisible;
    final boolean rightViewClick;
    final String rightViewContent;

    /**
     * Copies the builder's values, so later changes to the builder do not alter a property that is
     * already built.
     */
    TitleBarProperty(Builder builder) {
        titleContent = builder.titleContent;
        rightViewVisible = builder.rightViewVisible;
        rightViewClick = builder.rightViewClick;
        rightViewContent = builder.rightViewContent;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public boolean isRightViewVisible() {
        return rightViewVisible;
    }

    public boolean isRightViewClick() {
        return rightViewClick;
    }

    public String getRightViewContent() {
        return rightViewContent;
    }

    public static class Builder {
        /**
         * Fields left unset stay null or false: the title is not changed, and the right view is
         * hidden and not clickable.
         */
        String titleContent;
        boolean rightViewVisible;
        boolean rightViewClick;
        String rightViewContent;

        public Builder setTitleContent(String titleContent) {
            this.titleContent = titleContent;
            return this;
        }

        public Builder setRightViewVisible(boolean visible) {
            this.rightViewVisible = visible;
            return this;
        }

        public Builder setRightViewClick(boolean click) {
            this.rightViewClick = click;
            return this;
        }

        public Builder setRightViewContent(String content) {
            this.rightViewContent = content;
            return this;
        }

        public TitleBarProperty build() {
            return new TitleBarProperty(this);
        }
    }
}
