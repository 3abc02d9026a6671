/*
 * Hold-to-talk button that drives a voice recording through touch events, a popup dialog and a
 * shared AudioRecordManager. After a press, startRecording prepares audio, and the manager's
 * onPrepared callback posts MSG_START to RecordHandler. That handler shows the popup, sets
 * recording and starts RecordTimerTask, which adds 0.1 s every 100 ms and posts MSG_TIMER. On
 * release the recording is finished, cancelled or rejected as too short, and reset returns all
 * state to idle. The handler and timer read and write this class's package-private fields
 * directly.
 */
package com.kf5.sdk.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import chat.sdk.core.R;
import chat.sdk.core.media.audio.AudioRecordManager;
import com.kf5.sdk.system.utils.AudioSettings;

public final class AudioRecordButton extends AppCompatButton implements AudioRecordManager.AudioStateListener {
    /**
     * Button states; RecordHandler compares against the raw values 2 and 3.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    /**
     * Vertical slack in pixels before a drag counts as leaving the button; horizontally there is
     * none.
     */
    private static final int CANCEL_MARGIN = 50;
    /**
     * Message codes 0x110, 0x111 and 0x112 equal 272, 273 and 274, the literals RecordHandler and
     * RecordTimerTask use.
     */
    private static final int MSG_START = 0x110;
    private static final int MSG_TIMER = 0x111;
    private static final int MSG_DISMISS = 0x112;
    Handler handler;
    Runnable timerTask;
    AudioRecordManager mAudioManager;
    int state = STATE_NORMAL;
    VoiceRecordDialog recordPopup;
    /**
     * True only between MSG_START and reset; the timer thread loops while it is set.
     */
    boolean recording = false;
    boolean outOfRange = false;
    /**
     * Seconds recorded, in 0.1 s steps written by the timer thread.
     */
    float recordTime = 0;
    AudioFinishListener audioFinishListener;
    /**
     * Set by startRecording; if it is still false on release, no recording was begun and the
     * release only resets.
     */
    private boolean recordStarted;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    /**
     * Also records the result in outOfRange, which RecordHandler reads to stop volume updates
     * while cancel is showing. Example: y = -60 is above the 50 px margin, so it is out of range.
     */
    private boolean isOutOfRange(int x, int y) {
        if (x < 0 || x > getWidth()) {
            outOfRange = true;
            return true;
        }

        if (y < -CANCEL_MARGIN || y > getHeight() + CANCEL_MARGIN) {
            outOfRange = true;
            return true;
        }

        outOfRange = false;
        return false;
    }

    private void setState(int state) {
        // Acting only on a change avoids redrawing and re-showing the popup on every move event.
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.kf5_button_record_normal);
                    setText(R.string.kf5_hold_to_speak);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.kf5_button_recording);
                    setText(R.string.kf5_release_to_cancel);
                    // On ACTION_DOWN recording is still false, so the popup waits for MSG_START to
                    // show; this branch only refreshes it when dragging back in.
                    if (recording) {
                        recordPopup.showRecording("");
                    }

                    break;
                case STATE_WANT_CANCEL:
                    setBackgroundResource(R.drawable.kf5_button_recording);
                    setText(R.string.kf5_leave_to_cancel);
                    recordPopup.showCancel();
                    break;
            }
        }
    }

    /**
     * Clearing recording also ends the timer thread's loop, and clearing recordStarted makes the
     * next release a plain reset.
     */
    final void reset() {
        outOfRange = false;
        recording = false;
        setState(STATE_NORMAL);
        recordStarted = false;
        recordTime = 0;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }

    @Override
    public void onPrepared() {
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * Must be called after a press for any audio to be captured; it restores this button as
     * listener if the manager's listener was cleared.
     */
    public void startRecording() {
        recordStarted = true;
        if (mAudioManager.audioStateListener == null) {
            mAudioManager.setAudioStateListener(this);
        }
        mAudioManager.prepareAudio();
    }

    public void stopRecording() {
        if (mAudioManager != null) {
            mAudioManager.stopAudio();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Before MSG_START arrives, moves do not change state.
                if (recording) {
                    if (isOutOfRange(x, y)) {
                        setState(STATE_WANT_CANCEL);
                    } else {
                        setState(STATE_RECORDING);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // This also covers releases after RecordHandler finished a recording at the time
                // limit, since its reset already cleared recordStarted.
                if (!recordStarted) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // recordings shorter than about one second are discarded
                if (!recording || recordTime < 0.99999F) {
                    recordPopup.showTooShort();
                    mAudioManager.cancel();
                    // The delay keeps the too-short hint visible for 500 ms before MSG_DISMISS
                    // closes the popup.
                    handler.sendEmptyMessageDelayed(MSG_DISMISS, 500);
                } else if (state == STATE_RECORDING) {
                    recordPopup.dismissDialog();
                    mAudioManager.release();
                    if (audioFinishListener != null) {
                        audioFinishListener.onFinish(recordTime, mAudioManager.getCurrentFilePath());
                    }
                } else if (state == STATE_WANT_CANCEL) {
                    mAudioManager.cancel();
                    recordPopup.dismissDialog();
                }

                reset();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Attaches a listener to the shared recording manager and creates the handler and timer task
     * once, so every recording reuses them.
     */
    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        recordPopup = new VoiceRecordDialog(getContext());
        mAudioManager = AudioRecordManager.getInstance(AudioSettings.AUDIO_DIR);
        mAudioManager.setAudioStateListener(this);
        handler = new RecordHandler(this);
        timerTask = new RecordTimerTask(this);
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.audioFinishListener = listener;
    }

    public interface AudioFinishListener {
        void onFinish(float seconds, String filePath);
    }
}
