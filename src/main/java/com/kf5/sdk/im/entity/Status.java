/*
 * Names the send states of a chat message: pending, delivered or failed.
 */
package com.kf5.sdk.im.entity;

/**
 * Send state of a chat message.
 */
public enum Status {
    SENDING, SUCCESS, FAILED
}
