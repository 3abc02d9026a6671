// Stand-in for the chat SDK core's chat model (outside SDK): the local message list of a session.
package chat.sdk.core.im.mvp.model;

import com.kf5.sdk.im.entity.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatModel {
    private final List<IMMessage> messages = new CopyOnWriteArrayList<>();

    public void save(IMMessage message) {
        messages.add(message);
    }

    public List<IMMessage> getMessages() {
        return messages;
    }
}
