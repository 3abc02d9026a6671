/*
 * Lists the kinds of content a message row can show, from plain text to files and media.
 */
package com.kf5.sdk.im.entity;

/**
 * Kind of message content shown by a message row.
 */
public enum MessageType {
    TEXT, AI_MESSAGE, CUSTOM, FILE, IMAGE, VIDEO, VOICE
}
