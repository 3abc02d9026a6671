/*
 * Changes the voice duration on the in-memory message rows that MessageStore returns.
 */
package com.kf5.sdk.support.database;

import android.content.Context;

import com.kf5.sdk.im.entity.IMMessage;

import core.im.sdk.client.data.MessageStore;

/**
 * Updates of stored messages made by the message list.
 */
public final class MessageDbUtils {
    private MessageDbUtils() {
    }

    public static void updateVoiceDuration(Context context, int messageId, int duration) {
        // Every row with this id and an upload is changed, so duplicates all get the duration;
        // rows without an upload are skipped.
        for (IMMessage row : MessageStore.rows()) {
            if (row.getMessageId() == messageId && row.getUpload() != null) {
                row.getUpload().setVoiceDuration(duration);
            }
        }
    }
}
