/*
 * Background loop that counts recording time for AudioRecordButton while its recording flag is
 * set. Every 100 ms it adds 0.1 s to recordTime and posts tick message 273, MSG_TIMER, to the
 * button's handler.
 */
package com.kf5.sdk.im.widget;

class RecordTimerTask implements Runnable {
    final AudioRecordButton recordButton;

    RecordTimerTask(AudioRecordButton recordButton) {
        this.recordButton = recordButton;
    }

    @Override
    public void run() {
        while (recordButton.recording) {
            try {
                // An interrupted sleep is only logged; the loop continues while recording stays
                // true.
                Thread.sleep(100);
                recordButton.recordTime += 0.1f;
                // timer tick message
                recordButton.handler.sendEmptyMessage(273);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
