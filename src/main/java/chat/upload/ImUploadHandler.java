/*
 * An Uploader that hands the params, files and attachment data unchanged to the shared ChatApi
 * instance's uploadAttachment.
 */
package chat.upload;

import com.kf5.sdk.im.api.ChatApi;

import chat.upload.api.Uploader;
import core.im.sdk.common.model.AttachmentData;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ImUploadHandler implements Uploader{

    @Override
    public void upload(Map<String, String> params, List<File> files, AttachmentData attachmentData) {
        ChatApi.getInstance().uploadAttachment(params, files, attachmentData);
    }
}
