/*
 * Shows a queue-position update on the UI thread: it sets the waiting title, then rewrites the
 * single queue message from the index in the JSON.
 */
package com.kf5.sdk.im.ui;

import chat.sdk.core.R;

import com.kf5.sdk.system.utils.JsonUtils;

import org.json.JSONObject;

class QueueIndexRunnable implements Runnable {
    final KF5ChatActivity primaryActivity;
    final String result;

    QueueIndexRunnable(KF5ChatActivity primaryActivity, String result) {
        this.primaryActivity = primaryActivity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            primaryActivity.setTitleContent(primaryActivity.getString(R.string.kf5_queue_waiting));
            JSONObject object = JsonUtils.parse(result);
            int queueIndex = JsonUtils.getInt(object, "index");
            String text = null;
            // A positive index is shown plus one, so 2 displays 3; an index of 0 or below shows
            // the text without a number.
            if (queueIndex <= 0) {
                text = primaryActivity.getString(R.string.kf5_update_queue);
            } else {
                text = primaryActivity.getString(R.string.kf5_update_queue_num, queueIndex + 1);
            }
            primaryActivity.updateQueueMessage(text);
        } catch (Exception e) {
            // The title is set before parsing, so a bad payload still switches the title to
            // waiting.
            e.printStackTrace();
        }
    }
}
