// Stand-in for the chat SDK core's model factory (outside SDK).
package chat.sdk.core.im.mvp.model;

public final class ChatModelFactory {
    private ChatModelFactory() {
    }

    public static ChatModel createChatModel() {
        return new ChatModel();
    }
}
