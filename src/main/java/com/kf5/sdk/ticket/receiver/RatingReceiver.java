/*
 * Passes a saved rating from a broadcast on to whichever listener is set, so an open screen can
 * show it without reloading.
 */
package com.kf5.sdk.ticket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "com.kf5sdk.ticket.RATING_SUCCESS" (sent by the rating screen once a rating is saved) and
 * hands the rating and its comment to the listener.
 */
public class RatingReceiver extends BroadcastReceiver {

    public interface Listener {
        void showRating(int rating, String ratingContent);
    }

    /**
     * Null until setListener runs; a broadcast that arrives before then is dropped.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // A missing rating extra reads as 0, and a missing comment reads as null.
            listener.showRating(intent.getIntExtra("rating", 0), intent.getStringExtra("rating_content"));
        }
    }
}
