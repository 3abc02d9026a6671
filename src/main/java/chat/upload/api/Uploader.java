/*
 * Contract for sending files together with request parameters and attachment data, with the
 * transport left to each implementation.
 */
package chat.upload.api;

import core.im.sdk.common.model.AttachmentData;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface Uploader {

    void upload(Map<String, String> params, List<File> files, AttachmentData attachmentData);
}
