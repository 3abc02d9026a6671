/*
 * Builds the chat input panel from the kf5_im_view layout and reports user actions to a Callback
 * set by the screen. The actions are sending non-blank text, asking to pick an image and finishing
 * a voice recording. A text watcher keeps the send button enabled only while the input holds
 * non-blank text. The voice icon switches between text and voice modes through animation listeners
 * built with this view. The switchTo methods show or hide the voice and image entries. Nothing is
 * sent while no Callback is set.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.widget.AudioRecordButton;

/**
 * The chat input panel: a text mode (input box, send button, image button) and a voice mode (hold
 * to record). Agent input offers both; robot input is text only; message input (write first,
 * queue later) is text only too.
 */
public class IMView extends LinearLayout implements View.OnClickListener {

    public interface OnResetListener {
        void onReset();
    }

    /** What the panel asks of its screen. */
    public interface Callback {
        void onSendText(String text);

        void onPickImage();

        void onVoiceRecorded(float seconds, String filePath);
    }

    final ImageView voiceIcon;
    final View textModeLayout;
    final View voiceModeLayout;
    final EmoticonsEditText inputEditText;
    final TextView sendButton;
    final View imageButton;
    final AudioRecordButton recordButton;
    OnResetListener resetListener;
    private Callback callback;

    public IMView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.kf5_im_view, this, true);
        voiceIcon = findViewById(R.id.kf5_im_voice_icon);
        textModeLayout = findViewById(R.id.kf5_im_text_layout);
        voiceModeLayout = findViewById(R.id.kf5_im_voice_layout);
        inputEditText = findViewById(R.id.kf5_im_input);
        sendButton = findViewById(R.id.kf5_im_send);
        imageButton = findViewById(R.id.kf5_im_image);
        recordButton = findViewById(R.id.kf5_audio_record_button);
        inputEditText.addTextChangedListener(new IMViewTextWatcher(this));
        inputEditText.setOnTouchListener(new IMViewTouchListener(this));
        voiceIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        // A long press starts recording. Returning false leaves the long click unconsumed.
        recordButton.setOnLongClickListener(v -> {
            recordButton.startRecording();
            return false;
        });
        // A finished recording is dropped if no callback has been set yet.
        recordButton.setAudioFinishRecorderListener((seconds, filePath) -> {
            if (callback != null) callback.onVoiceRecorded(seconds, filePath);
        });
        // Sets the starting enabled state for any text the input already holds, because the
        // watcher only fires on later changes.
        handleEditableChanged(inputEditText.getText());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnResetListener(OnResetListener listener) {
        resetListener = listener;
    }

    public EmoticonsEditText getInputEditText() {
        return inputEditText;
    }

    /** The send button is enabled only for text that is not blank. */
    void handleEditableChanged(Editable editable) {
        // Whitespace-only text counts as blank: "  " disables the button, while " a " enables it.
        sendButton.setEnabled(editable != null && !TextUtils.isEmpty(editable.toString().trim()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kf5_im_send) {
            // The untrimmed text is sent; trimming only decides whether the text is blank. The
            // input is cleared only when a callback took the text, so text typed before a callback
            // is set stays in the box.
            String text = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(text.trim()) && callback != null) {
                callback.onSendText(text);
                inputEditText.setText("");
            }
        } else if (id == R.id.kf5_im_image) {
            if (callback != null) callback.onPickImage();
        } else if (id == R.id.kf5_im_voice_icon) {
            // Fades the icon briefly. The listener depends on the current mode: a visible voice
            // layout means the click leads back to text mode, otherwise it leads to voice mode.
            Animation animation = new AlphaAnimation(1f, 0.5f);
            animation.setDuration(100);
            animation.setAnimationListener(voiceModeLayout.getVisibility() == View.VISIBLE
                    ? new TextModeAnimationListener(this) : new VoiceModeAnimationListener(this));
            voiceIcon.startAnimation(animation);
        }
    }

    private void showVoiceEntry(boolean show) {
        // The icon fades in only when it was hidden, so repeated calls with true do not replay the
        // animation.
        if (show && voiceIcon.getVisibility() != View.VISIBLE) {
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(100);
            animation.setAnimationListener(new VoiceIconAnimationListener(this));
            voiceIcon.startAnimation(animation);
        }
        voiceIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        imageButton.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the voice entry also forces text mode, so the panel is never left in voice mode
        // with no icon to leave it.
        if (!show) {
            voiceModeLayout.setVisibility(View.GONE);
            textModeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void switchToAgentInput() {
        showVoiceEntry(true);
    }

    public void switchToRobotInput() {
        showVoiceEntry(false);
    }

    /**
     * Message input uses the same text-only state as robot input.
     */
    public void switchToMessageInput() {
        showVoiceEntry(false);
    }
}
