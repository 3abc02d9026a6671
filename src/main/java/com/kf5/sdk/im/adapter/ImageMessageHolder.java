/*
 * Binds one image or video chat message to its row. It takes the local file when it exists, else
 * the remote url, and sizes the thumbnail from stored dimensions, the file itself or the screen.
 * Glide then loads it with a mask transformation. The adapter calls setup before bindAvatar
 * because setup stores the position, side and video flag that bindAvatar and loadImage read. A tap
 * opens a gallery of the list's image messages or the video player, and a long press offers a
 * download item that answers with a toast.
 */
package com.kf5.sdk.im.adapter;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chosen.imageviewer.launcher.ImageViewerLauncher;
import com.chosen.videoplayer.ui.VideoPlayActivity;
import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.im.widget.MaskImage;
import com.kf5.sdk.support.image.ImageSizeConfig;
import com.kf5.sdk.support.image.ImageSizeUtils;
import com.kf5.sdk.system.utils.AudioSettings;
import com.kf5.sdk.system.utils.DensityUtils;
import com.kf5.sdk.system.widget.LongPressPopupMenu;
import com.kf5.sdk.system.widget.transform.MaskTransformation;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片消息的ViewHolder
 */
 class ImageMessageHolder extends BaseMessageHolder {
    private MaskImage imageView;//这样可以添加一层遮罩
    /**
     * Created in setup only for right-side rows, so on left-side rows it stays null and bindAvatar
     * skips the status update.
     */
    @Nullable
    private ProgressHolder messageActions;
    /**
     * Set by setup; it selects video sizing, the video mask style and the click action.
     */
    private boolean isVideo;

    ImageMessageHolder(MessageAdapter messageAdapter, View root) {
        super(messageAdapter, root);
        imageView = (MaskImage) root.findViewById(R.id.kf5_message_item_with_image_content_img);
    }

    @Override
    protected void bindAvatar() {
        super.bindAvatar();
        // The progress holder and the click listener both receive this type, which follows the
        // isVideo flag from setup.
        MessageType messageType = MessageType.IMAGE;
        if (isVideo) {
            messageType = MessageType.VIDEO;
        }
        if (messageActions != null) {
            messageActions.updateStatus(message, messageType, position);
        }
        loadImage();
        imageView.setOnClickListener(new ImageClickListener(message, messageType));
        // New listeners on every bind capture the current message, so a recycled row never acts on
        // the message it showed before.
        imageView.setOnLongClickListener(new LongPressPopupMenu<>(imageView, new DownloadMenuCallback(message.getUpload())));
    }

    /**
     * Chooses the image source and the target size, then starts the Glide load; the size sets both
     * the override and the mask dimensions.
     */
    private void loadImage() {
        Upload upload = message.getUpload();
        if (upload == null) {
            return;
        }
        boolean localFileExists = false;
        /*
         先判断有没有本地路径
         1、没有，则用url路径
         2、有，看下文件是否存在
            存在，用本地路径
            不存在，我们用url路径去下载图片
         */
        if (!TextUtils.isEmpty(upload.getLocalPath())) {
            if (new File(upload.getLocalPath()).exists()) {
                localFileExists = true;
            }
        }
        String uri;
        if (localFileExists) {
            uri = upload.getLocalPath();
        }
        else {
            uri = upload.getUrl();
        }
        // An empty uri, such as no local file and an empty url, falls to the final branch and
        // shows the empty-photo drawable.
        if (!TextUtils.isEmpty(uri)) {
            ImageSizeUtils.Size size = null;
            // Stored dimensions come first, scaled within the configured max and min sizes; both
            // must be positive, so a zero width or height falls through to measuring.
            if (upload.getWidth() > 0 && upload.getHeight() > 0) {
                size = ImageSizeUtils.fromSize(upload.getWidth(), upload.getHeight(), imageView, ImageSizeConfig.getMaxSize(context), ImageSizeConfig.getMinSize(context));
            }
            else {
                if (localFileExists) {
                    if (isVideo) {
                        // A local video is measured from the video file; a local image is measured
                        // from the image file within the max and min sizes.
                        size = ImageSizeUtils.fromVideoFile(upload.getLocalPath(), imageView);
                    }
                    else {
                        size = ImageSizeUtils.fromImageFile(upload.getLocalPath(), imageView, ImageSizeConfig.getMaxSize(context), ImageSizeConfig.getMinSize(context));
                    }
                }
                else {
                    // For a remote image of unknown size, the screen width and height are passed
                    // in as the image size.
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    size = ImageSizeUtils.fromSize(displayMetrics.widthPixels, displayMetrics.heightPixels, imageView, ImageSizeConfig.getMaxSize(context), ImageSizeConfig.getMinSize(context));
                    // This extra bitmap request goes to ImageSizeTarget together with the upload;
                    // the displayed load still follows below.
                    Glide.with(context)
                            .asBitmap()
                            .load(uri)
                            .into(new ImageSizeTarget(this, upload));//下载
                }
            }
            // A size with zero width or height cannot be used for override. In that case the
            // fallback fits the screen size within the max and min sizes, and that result sizes
            // both the override and the mask.
            if (size != null && size.width != 0 && size.height != 0) {
                Glide.with(context)
                        .asBitmap()
                        .load(uri)
                        .apply(new RequestOptions().override(size.width, size.height)
                                .transform(new MaskTransformation(context, size.width, size.height, isAgent, isVideo))
                                .centerCrop())
                        .into(imageView);
            }
            else {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                ImageSizeUtils.Size fallbackSize = ImageSizeUtils.fitSize(displayMetrics.widthPixels, displayMetrics.heightPixels, ImageSizeConfig.getMaxSize(context), ImageSizeConfig.getMinSize(context));

                Glide.with(context)
                        .asBitmap()
                        .load(uri)
                        .apply(new RequestOptions().override(fallbackSize.width, fallbackSize.height)
                                .transform(new MaskTransformation(context, fallbackSize.width, fallbackSize.height, isAgent, isVideo))
                                .centerCrop())
                        .into(imageView);
            }
        }
        else {
            // The placeholder is loaded by resource id, so it needs no size or mask.
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.kf5_empty_photo))
                    .into(imageView);
        }
    }

    /**
     * Must run before bindAvatar on each bind, since the holder is reused across positions and the
     * side and video flag can differ between binds.
     */
    void setup(int position, boolean isLeft, boolean isVideo) {
        super.bindMessage(position, isLeft);
        this.isVideo = isVideo;
        // Right-side rows get a fresh ProgressHolder on every setup, tied to the adapter and this
        // row's view.
        if (!isLeft) {
            messageActions = new ProgressHolder(adapter, convertView);
        }
    }

    /**
     * Holds the message and its type from bind time, so a tap always acts on the message shown
     * when the listener was set.
     */
    private class ImageClickListener implements View.OnClickListener {
        private final IMMessage message;
        private final MessageType messageType;

        ImageClickListener(IMMessage message, MessageType messageType) {
            this.message = message;
            this.messageType = messageType;
        }

        @Override
        public void onClick(View v) {
            switch (messageType) {
                case IMAGE:
                    // Builds parallel lists of image messages and their paths in list order. It
                    // prefers an existing local file over the url and skips messages with neither.
                    List<IMMessage> messageList = adapter.getDataList();
                    List<IMMessage> imageMessages = new ArrayList<>();
                    List<String> imagePaths = new ArrayList<>();
                    for (IMMessage message : messageList) {
                        Upload upload = message.getUpload();
                        if (upload == null) {
                            continue;
                        }
                        if (DensityUtils.isImage(upload.getType())) {
                            String localFilePath = upload.getLocalPath();
                            if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
                                imagePaths.add(localFilePath);
                                imageMessages.add(message);
                            }
                            else {
                                if (!TextUtils.isEmpty(upload.getUrl())) {
                                    imagePaths.add(upload.getUrl());
                                    imageMessages.add(message);
                                }
                            }
                        }
                    }
                    if (!imagePaths.isEmpty()) {
                        // The start index is the tapped message's place among the collected image
                        // messages. For example, with rows A (no upload), B (image) and C (image),
                        // tapping C gives paths [B, C] and index 1. indexOf gives -1 if the tapped
                        // message was not collected.
                        ImageViewerLauncher.open(context, AudioSettings.IMAGE_PATH, true, imageMessages.indexOf(message), imagePaths);
                    }
                    break;
                // A video plays from the local file, titled with the file's own name. Otherwise it
                // plays from the url with the upload's name. With neither, a video-error toast is
                // shown.
                case VIDEO:
                    if (message != null) {
                        final Upload upload = message.getUpload();
                        if (upload != null) {
                            String localFilePath = upload.getLocalPath();
                            if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
                                VideoPlayActivity.start(context, localFilePath, new File(localFilePath).getName());
                            }
                            else {
                                if (!TextUtils.isEmpty(upload.getUrl())) {
                                    VideoPlayActivity.start(context, upload.getUrl(), upload.getName());
                                }
                                else {
                                    Toast.makeText(context, R.string.kf5_video_error, Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                    break;
            }
            // Runs after either branch, including taps that open nothing.
            ViewClickReporter.INSTANCE.reportClick(v);//打点
        }
    }

    /**
     * Long-press menu with a single download entry, bound to the upload that was current when the
     * listener was set.
     */
    private class DownloadMenuCallback implements LongPressPopupMenu.MenuCallback<LongPressPopupMenu.MenuItem> {
        /**
         * Read from resources once per callback instance; onItemClick matches the clicked item
         * against it by text.
         */
        private final String downloadLabel = context.getResources().getString(R.string.kf5_download);
        private final Upload upload;

        DownloadMenuCallback(Upload upload) {
            this.upload = upload;
        }

        @Override
        public List<LongPressPopupMenu.MenuItem> getItems() {
            return Collections.singletonList(new LongPressPopupMenu.MenuItem(downloadLabel));
        }

        @Override
        public void onItemClick(LongPressPopupMenu.MenuItem item) {
            String content = item.getContent();
            // Only the download label acts. It toasts that the file is already downloaded when the
            // local path exists, and shows the start-to-download toast otherwise.
            if (TextUtils.equals(downloadLabel, content)) {
                String localPath = upload.getLocalPath();
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    Toast.makeText(context, context.getString(R.string.kf5_file_downloaded), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context, context.getString(R.string.kf5_start_to_download), Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
}
