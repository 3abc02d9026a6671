package com.kf5.sdk.im.adapter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Upload;

import app.chat.core.storage.db.ChatDbManager;

/**
 * 图片尺寸获取监听
 *
 */
class ImageSizeTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final ImageMessageHolder holder;
    final Upload upload;
    /** The message bound when the load began; a recycled holder may show another one when it ends. */
    final IMMessage message;

    /**
     * Records a loaded image's pixel size on the Upload and in the database.
     */
    ImageSizeTarget(ImageMessageHolder holder, Upload upload) {
        this.holder = holder;
        this.upload = upload;
        this.message = holder.message;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        int width = resource.getWidth();
        int height = resource.getHeight();
        upload.setWidth(width);
        upload.setHeight(height);
        // Uses the message bound when this target was created, so the row is that of the
        // message the upload belongs to.
        ChatDbManager.updateImageSize(holder.context, message.getMessageId(), width, height);
    }
}
