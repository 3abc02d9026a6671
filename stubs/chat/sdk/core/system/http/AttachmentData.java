// Stand-in for the chat SDK core's HTTP result callback (outside SDK).
package chat.sdk.core.system.http;

public interface AttachmentData {
    void onSuccess(String response);

    void onFailure(String reason);
}
