/*
 * Subclasses still implement onNext and onError; completion is ignored.
 */
package share.sdk.core.util;

import rx.Subscriber;

/**
 * A subscriber that needs no completion step.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
  @Override
  public void onCompleted() {
  }
}
