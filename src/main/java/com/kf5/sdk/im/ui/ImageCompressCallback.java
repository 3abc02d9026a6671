/*
 * Compression callback for a batch of picked images. When a file is compressed, it builds send
 * messages from the image list, shows them, and starts an upload for each. A failed compression
 * adds nothing, since onError is empty.
 */
package com.kf5.sdk.im.ui;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5Engine.compress.CompressCallback;

import java.io.File;
import java.util.List;

class ImageCompressCallback implements CompressCallback {
    final BaseChatActivity primaryActivity;
    final List images;

    ImageCompressCallback(BaseChatActivity primaryActivity, List images) {
        this.primaryActivity = primaryActivity;
        this.images = images;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompressed(File compressedFile) {
        List<IMMessage> messages = IMMessageBuilder.buildSendImageList(images);
        primaryActivity.addMessages(messages);
        // Needs buildSendImageList to return at least one message per image.
        for (int i = 0; i < images.size(); i++) {
            primaryActivity.presenter.uploadImage(messages.get(i), compressedFile);
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
