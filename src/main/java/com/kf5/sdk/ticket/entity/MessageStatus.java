/*
 * CommentAdapter hides the status line for SUCCESS and shows sending or resend text for the other
 * two.
 */
package com.kf5.sdk.ticket.entity;

/** Where a comment the visitor wrote stands: on its way, sent, or failed (offered for resending). */
public enum MessageStatus {
    SENDING, SUCCESS, FAILED
}
