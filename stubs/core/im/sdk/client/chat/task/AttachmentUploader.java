// Stand-in for the IM core's attachment uploader (outside SDK): carries the server's upload answer
// to an HttpClient callback.
package core.im.sdk.client.chat.task;

import core.im.sdk.common.model.AttachmentData;
import core.im.sdk.common.net.http.HttpClient;

public final class AttachmentUploader {
    private AttachmentUploader() {
    }

    public static AttachmentData forward(final HttpClient.Callback<UploadResult> callback) {
        return new AttachmentData() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(new UploadResult(response));
            }

            @Override
            public void onFailure(String reason) {
                callback.onError(reason);
            }
        };
    }

    public static class UploadResult {
        public final String result;

        public UploadResult(String result) {
            this.result = result;
        }
    }
}
