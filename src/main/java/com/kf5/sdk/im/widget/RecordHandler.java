/*
 * Main-thread handler for AudioRecordButton that reacts to the start, tick and dismiss messages.
 * It changes the button's fields directly. Each tick updates the volume level and the
 * remaining-time hint, and finishes or cancels the recording once the time limit is reached.
 */
package com.kf5.sdk.im.widget;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
    final AudioRecordButton recordButton;

    RecordHandler(AudioRecordButton recordButton) {
        this.recordButton = recordButton;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 272 is MSG_START, sent when audio is prepared; setting recording before starting the
            // thread keeps the timer loop from exiting at once.
            case 272:
                recordButton.recordPopup.showDialog();
                recordButton.recording = true;
                new Thread(recordButton.timerTask).start();
                break;
            case 273:
                // Truncation means leftTime falls below 10 once recordTime passes 50, and reaches
                // 0 once it passes 59, for example 60 - 59.05 = 0.95, which becomes 0.
                int leftTime = (int) (60 - recordButton.recordTime);
                // While the finger is outside the button, the cancel view stays up and no volume
                // or countdown is shown.
                if (!recordButton.outOfRange) {
                    recordButton.recordPopup.setVolume(recordButton.mAudioManager.getVoiceLevel(7));
                    if (leftTime < 10) {
                        // Shows the remaining whole seconds during the final ten.
                        recordButton.recordPopup.showRecording("还可以说" + (int)(60 - recordButton.recordTime) + "s");
                    }
                }

                // At the limit the recording ends as if released: it is delivered in the recording
                // state or discarded in the cancel state, and then reset stops the timer.
                if(leftTime == 0){
                    // 2: recording, 3: want to cancel
                    if (recordButton.state == 2) {
                        recordButton.recordPopup.dismissDialog();
                        recordButton.mAudioManager.release();
                        if (recordButton.audioFinishListener != null) {
                            recordButton.audioFinishListener.onFinish(recordButton.recordTime, recordButton.mAudioManager.getCurrentFilePath());
                        }
                    } else if (recordButton.state == 3) {
                        recordButton.mAudioManager.cancel();
                        recordButton.recordPopup.dismissDialog();
                    }
                    recordButton.reset();
                }
                break;
            // 274 is the delayed dismiss posted after a too-short recording.
            case 274:
                recordButton.recordPopup.dismissDialog();
                break;
        }
    }
}
