/* Stand-in for ExoPlayer 2.10/2.11: a message to a renderer, delivered when sent. */
package com.google.android.exoplayer2;

public final class PlayerMessage {
  public interface Target {
    void handleMessage(int messageType, Object payload);
  }

  private final Target target;
  private int type;
  private Object payload;
  private boolean delivered;

  public PlayerMessage(Target target) {
    this.target = target;
  }

  public PlayerMessage setType(int messageType) {
    this.type = messageType;
    return this;
  }

  public PlayerMessage setPayload(Object payload) {
    this.payload = payload;
    return this;
  }

  public PlayerMessage send() {
    target.handleMessage(type, payload);
    synchronized (this) {
      delivered = true;
      notifyAll();
    }
    return this;
  }

  /**
   * Before send this waits forever, where ExoPlayer throws an IllegalStateException.
   */
  public synchronized boolean blockUntilDelivered() throws InterruptedException {
    while (!delivered) {
      wait();
    }
    return true;
  }
}
