/*
 * A message-list row for voice messages. bindMessage adds a progress holder for non-agent rows.
 * bindAvatar then updates that status, shows the stored length or starts an async prepare to learn
 * it, and sets a tap handler that plays the best source.
 */
package com.kf5.sdk.im.adapter;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Upload;

import java.io.File;

/**
 * Voice messages: shows the length in seconds (read once from the file and stored) and plays the
 * voice on tap.
 */
class VoiceMessageHolder extends BaseMessageHolder {

    private final TextView durationView;
    private final View voiceView;
    private ProgressHolder progressHolder;

    VoiceMessageHolder(MessageAdapter adapter, View convertView) {
        super(adapter, convertView);
        voiceView = convertView.findViewById(R.id.kf5_message_item_with_voice);
        durationView = (TextView) convertView.findViewById(R.id.kf5_message_item_with_voice_duration);
    }

    @Override
    void bindMessage(int position, boolean isAgent) {
        super.bindMessage(position, isAgent);
        // The progress holder is created once, on the first non-agent bind, and then kept.
        if (!isAgent && progressHolder == null) {
            progressHolder = new ProgressHolder(adapter, convertView);
        }
    }

    private String source(Upload upload) {
        String local = upload.getLocalPath();
        // A local file wins only when its path is set and the file still exists, e.g. a
        // just-recorded clip plays from disk. Otherwise the url is used, and it may be empty.
        return !TextUtils.isEmpty(local) && new File(local).exists() ? local : upload.getUrl();
    }

    @Override
    protected void bindAvatar() {
        super.bindAvatar();
        if (progressHolder != null) {
            progressHolder.updateStatus(message, MessageType.VOICE, position);
        }
        final Upload upload = message.getUpload();
        if (upload == null) return;
        // A stored length skips the prepare; the source is opened to measure it only when no
        // length is stored.
        if (upload.getVoiceDuration() > 0) {
            showDuration(voiceView, upload.getVoiceDuration());
        } else if (!TextUtils.isEmpty(source(upload))) {
            try {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(source(upload));
                player.setOnPreparedListener(new VoicePreparedListener(this, voiceView, upload));
                // Preparing runs asynchronously, so the length appears later through
                // VoicePreparedListener. A failure here is only printed and leaves the length
                // unshown.
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The source is chosen again at tap time, so a local file deleted since binding falls back
        // to the url.
        voiceView.setOnClickListener(v -> play(source(upload)));
    }

    private void play(String source) {
        if (TextUtils.isEmpty(source)) return;
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(source);
            // Each tap makes its own player, which starts once prepared and is released when
            // playback completes.
            player.setOnCompletionListener(MediaPlayer::release);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** duration is in milliseconds. */
    void showDuration(View view, int duration) {
        // Milliseconds are truncated to whole seconds with a floor of 1, e.g. 500 gives 1 and 2700
        // gives 2.
        durationView.setText(context.getString(R.string.kf5_voice_duration, Math.max(1, duration / 1000)));
    }
}
