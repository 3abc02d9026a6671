// Stand-in for the IM core's attachment-upload result callback (outside SDK).
package core.im.sdk.common.model;

public interface AttachmentData {
    void onSuccess(String response);

    void onFailure(String reason);
}
