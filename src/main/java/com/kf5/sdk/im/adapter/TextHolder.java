/*
 * A message-list row for text-like messages. bindTextMessage binds the shared row state and
 * records which kind of message the row shows. bindAvatar then fills the text view with either the
 * message text or, for a file, the upload name and a click listener. Tapping a file that has a url
 * opens a dialog whose buttons lead to opening or downloading it.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.system.widget.MessageDialog;

/**
 * Text, robot, custom and file messages. A file row shows the file name; tapping it offers to open
 * the downloaded file, or to download it.
 */
class TextHolder extends BaseMessageHolder {

    /**
     * Chooses how the row is filled; every kind except FILE shows the message text.
     */
    enum TextMessageType {
        TEXT, AI_MESSAGE, CUSTOM, FILE
    }

    private final TextView contentView;
    /**
     * Made only for right-side rows, on the first such bind, and then reused for the life of the
     * holder.
     */
    private ProgressHolder progressHolder;
    private TextMessageType textMessageType;

    TextHolder(MessageAdapter adapter, View convertView) {
        super(adapter, convertView);
        contentView = (TextView) convertView.findViewById(R.id.kf5_message_item_with_text);
    }

    void bindTextMessage(int position, boolean isLeft, TextMessageType textMessageType) {
        bindMessage(position, isLeft);
        this.textMessageType = textMessageType;
        if (!isLeft && progressHolder == null) {
            progressHolder = new ProgressHolder(adapter, convertView);
        }
    }

    @Override
    protected void bindAvatar() {
        super.bindAvatar();
        if (textMessageType == TextMessageType.FILE && message.getUpload() != null) {
            contentView.setText(message.getUpload().getName());
            // A new listener on each bind captures this row's message, so a recycled row never
            // acts on the message it showed before.
            contentView.setOnClickListener(new FileClickListener(context, message));
        } else {
            contentView.setText(message.getMessage());
            // Rows are recycled, so the listener has to be cleared here; otherwise a row that once
            // showed a file would keep its file action.
            contentView.setOnClickListener(null);
        }
        if (progressHolder != null) {
            // AI and custom rows report their status as TEXT.
            progressHolder.updateStatus(message, textMessageType == TextMessageType.FILE ? MessageType.FILE : MessageType.TEXT, position);
        }
    }

    /** Asks before the download starts. */
    class DownloadClickListener implements View.OnClickListener {
        /**
         * Gives the dialog listener a path back to the holder that owns this listener.
         */
        final TextHolder holder = TextHolder.this;

        @Override
        public void onClick(View v) {
            new MessageDialog(context)
                    .setMessage(context.getString(R.string.kf5_download_file))
                    .setNegativeButton(context.getString(R.string.kf5_cancel), null)
                    .setPositiveButton(context.getString(R.string.kf5_download), new DownloadDialogListener(this))
                    .show();
        }
    }

    /** Offers to open the file; a file not downloaded yet offers the download instead. */
    class FileClickListener implements View.OnClickListener {
        final Context context;
        final IMMessage message;

        FileClickListener(Context context, IMMessage message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            Upload upload = message.getUpload();
            // With no url there is nothing to open or download, so the tap does nothing.
            if (upload == null || TextUtils.isEmpty(upload.getUrl())) {
                return;
            }
            new MessageDialog(context)
                    .setMessage(upload.getName())
                    .setNegativeButton(context.getString(R.string.kf5_download), new DownloadDialogListener(new DownloadClickListener()))
                    .setPositiveButton(context.getString(R.string.kf5_open), new FileOpenDialogListener(this))
                    .show();
        }
    }
}
