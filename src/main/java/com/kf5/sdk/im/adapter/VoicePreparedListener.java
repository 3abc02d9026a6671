/*
 * Once a MediaPlayer has prepared a voice clip, it records the clip's duration. The duration is
 * shown on the row view, stored on the upload and saved to the message database, and then the
 * player is released.
 */
package com.kf5.sdk.im.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.support.database.MessageDbUtils;

 class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
     final VoiceMessageHolder voiceHolder;
     final View voiceView;
     final Upload upload;
     /** The message bound when preparing began; a recycled holder may show another one when it ends. */
     final IMMessage message;

    VoicePreparedListener(VoiceMessageHolder voiceViewHolder, View view, Upload upload) {
        voiceHolder = voiceViewHolder;
        voiceView = view;
        this.upload = upload;
        this.message = voiceViewHolder.message;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration from MediaPlayer is in milliseconds.
        int duration = mp.getDuration();
        voiceHolder.showDuration(voiceView, duration);
        upload.setVoiceDuration(duration);
        // Uses the id of the message captured at construction, so a recycled holder's current
        // message does not get this clip's duration.
        MessageDbUtils.updateVoiceDuration(voiceHolder.context, message.getMessageId(), duration);
        // The player serves only to measure; it is released here and cannot be used after this
        // callback.
        mp.release();
    }
}
