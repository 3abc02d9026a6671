// Stand-in for the chat core's storage manager (outside SDK); it reads and writes the same in-memory
// rows as core.im.sdk.client.data.MessageStore and chat.sdk.core.im.db.ChatDatabase.
package app.chat.core.storage.db;

import android.content.Context;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.IMMessage;

import chat.sdk.core.im.db.ChatDatabase;
import core.im.sdk.client.data.MessageStore;

public final class ChatDbManager {
    private ChatDbManager() {
    }

    public static Agent getAgent(Context context, int id) {
        return ChatDatabase.getAgent(context, id);
    }

    public static void deleteMessageByTimeStamp(Context context, long timeStamp) {
        MessageStore.delete(context, timeStamp);
    }

    public static void updateImageSize(Context context, int messageId, int width, int height) {
        for (IMMessage row : MessageStore.rows()) {
            if (row.getMessageId() == messageId && row.getUpload() != null) {
                row.getUpload().setWidth(width);
                row.getUpload().setHeight(height);
            }
        }
    }
}
