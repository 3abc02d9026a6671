// Stand-in for the chat SDK core's voice recorder (outside SDK); records with the platform
// MediaRecorder into a new file under the given folder.
package chat.sdk.core.media.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

public class AudioRecordManager {

    public interface AudioStateListener {
        void onPrepared();

        boolean onPreDraw();
    }

    private static AudioRecordManager instance;

    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    public AudioStateListener audioStateListener;

    private AudioRecordManager(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioRecordManager getInstance(String dir) {
        if (instance == null) instance = new AudioRecordManager(dir);
        return instance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        audioStateListener = listener;
    }

    public void prepareAudio() {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, UUID.randomUUID() + ".amr");
            currentFilePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(currentFilePath);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            if (audioStateListener != null) audioStateListener.onPrepared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getVoiceLevel(int maxLevel) {
        try {
            return recorder == null ? 1 : maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public void stopAudio() {
        release();
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }

    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
