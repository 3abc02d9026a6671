package com.kf5.sdk.im.adapter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kf5.sdk.im.entity.Upload;

import app.chat.core.storage.db.ChatDbManager;

/**
 * 图片尺寸获取监听
 *
 */
class ImageSizeTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final ImageMessageHolder holder;
    final Upload upload;

    /**
     * Records a loaded image's pixel size on the Upload and in the database.
     */
    ImageSizeTarget(ImageMessageHolder holder, Upload upload) {
        this.holder = holder;
        this.upload = upload;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        int width = resource.getWidth();
        int height = resource.getHeight();
        upload.setWidth(width);
        upload.setHeight(height);
        // Reads holder.message when the callback fires, so the row is that of the message bound
        // when loading finishes.
        ChatDbManager.updateImageSize(holder.context,holder.message.getMessageId(),width,height);
    }
}
