// Stand-in for the IM core's message store (outside SDK): keeps message rows in memory, keyed by
// their local time stamp.
package core.im.sdk.client.data;

import android.content.Context;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageStore {

    static final Map<Long, IMMessage> ROWS = new ConcurrentHashMap<>();

    private MessageStore() {
    }

    public static void save(Context context, IMMessage message) {
        ROWS.put(message.getTimeStamp(), message);
    }

    public static IMMessage find(long timeStamp) {
        return ROWS.get(timeStamp);
    }

    public static java.util.Collection<IMMessage> rows() {
        return ROWS.values();
    }

    public static void delete(Context context, long timeStamp) {
        ROWS.remove(timeStamp);
    }

    public static void updateStatus(Context context, Status status, long timeStamp) {
        IMMessage row = ROWS.get(timeStamp);
        if (row != null) row.setStatus(status);
    }

    public static void updateAttachment(Context context, String url, String token, long timeStamp) {
        IMMessage row = ROWS.get(timeStamp);
        if (row != null && row.getUpload() != null) row.getUpload().setUrl(url);
    }
}
