/*
 * Callbacks the reply bar makes when send or the image button is tapped.
 */
package com.kf5.sdk.ticket.widgets.listener;

/** The actions of a ticket's reply bar. */
public interface BottomViewListener {
    void sendComment();

    void openAlbum();
}
