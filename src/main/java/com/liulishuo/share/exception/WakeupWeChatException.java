/*
 * Checked exception with either a message or a cause; with a cause, the message becomes the
 * cause's toString.
 */
package com.liulishuo.share.exception;

/**
 * The share request could not be handed to WeChat.
 */
public class WakeupWeChatException extends Exception {
  public WakeupWeChatException(String message) {
    super(message);
  }

  public WakeupWeChatException(Throwable cause) {
    super(cause);
  }
}
