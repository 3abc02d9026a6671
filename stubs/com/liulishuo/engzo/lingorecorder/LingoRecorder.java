/* Stand-in for the maker's LingoRecorder (the recording device, not fetched), under the callers'
 * obfuscated names: fj sample rate, ej channels, dj bits per sample, a(..) sets the stop listener
 * (c_2), the volume listener (d.c_2) or adds a processor (a.a_2) under a key. There is no microphone:
 * the audio comes from the 16-bit PCM WAV file set with setInputFile (paced in real time and ending
 * with the file), or is silence until stop() when none is set. The recording is written to the
 * start() path as a WAV file and handed to the processors; the listeners are called on the main
 * thread. */
package com.liulishuo.engzo.lingorecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.liulishuo.engzo.lingorecorder.a.a_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LingoRecorder {

    public interface c_2 {
        /** Called once per recording; error is null when it ended normally. */
        void a(Throwable error, a_2 result);

        final class a_2 {
            private final long durationMs;
            private final String outputFilePath;

            a_2(long durationMs, String outputFilePath) {
                this.durationMs = durationMs;
                this.outputFilePath = outputFilePath;
            }

            public long ch() {
                return durationMs;
            }

            public String VM() {
                return outputFilePath;
            }
        }
    }

    private static File inputFile;

    /** The WAV file the next recordings read instead of a microphone; null records silence. */
    public static void setInputFile(File wavFile) {
        inputFile = wavFile;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, a_2> processors = new LinkedHashMap<>();
    private int sampleRate = 16000;
    private int channels = 1;
    private int bitsPerSample = 16;
    private c_2 stopListener;
    private com.liulishuo.engzo.lingorecorder.d.c_2 volumeListener;
    private volatile boolean recording;
    private volatile boolean stopRequested;

    public LingoRecorder fj(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public LingoRecorder ej(int channels) {
        this.channels = channels;
        return this;
    }

    public LingoRecorder dj(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
        return this;
    }

    public void a(c_2 listener) {
        this.stopListener = listener;
    }

    public void a(com.liulishuo.engzo.lingorecorder.d.c_2 listener) {
        this.volumeListener = listener;
    }

    public void a(String key, a_2 processor) {
        processors.put(key, processor);
    }

    public void remove(String key) {
        processors.remove(key);
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(String outputFilePath) {
        if (recording) {
            return;
        }
        recording = true;
        stopRequested = false;
        List<a_2> running = new ArrayList<>(processors.values());
        File source = inputFile;
        new Thread(() -> record(outputFilePath, running, source), "LingoRecorder").start();
    }

    public void stop() {
        stopRequested = true;
    }

    private void record(String outputFilePath, List<a_2> running, File source) {
        Throwable error = null;
        long dataBytes = 0;
        int bytesPerSecond = sampleRate * channels * bitsPerSample / 8;
        byte[] block = new byte[bytesPerSecond / 10];
        try (RandomAccessFile out = new RandomAccessFile(outputFilePath, "rw");
             InputStream in = source != null ? openWavData(source) : null) {
            out.setLength(0);
            out.write(new byte[44]);
            for (a_2 processor : running) {
                processor.start();
            }
            long startedAt = SystemClock.elapsedRealtime();
            boolean processorsDone = false;
            while (!stopRequested && !processorsDone) {
                int size = block.length;
                if (in != null) {
                    size = in.read(block);
                    if (size <= 0) {
                        break;
                    }
                } else {
                    java.util.Arrays.fill(block, (byte) 0);
                }
                out.write(block, 0, size);
                dataBytes += size;
                for (a_2 processor : running) {
                    processor.c(block, size);
                    processorsDone |= processor.le();
                }
                postVolume(rms(block, size));
                long due = startedAt + dataBytes * 1000 / bytesPerSecond - SystemClock.elapsedRealtime();
                if (due > 0) {
                    Thread.sleep(due);
                }
            }
            for (a_2 processor : running) {
                processor.end();
            }
            writeWavHeader(out, dataBytes);
        } catch (Throwable e) {
            error = e;
        } finally {
            for (a_2 processor : running) {
                processor.release();
            }
        }
        recording = false;
        Throwable stopError = error;
        c_2.a_2 result = new c_2.a_2(dataBytes * 1000 / bytesPerSecond, outputFilePath);
        mainHandler.post(() -> {
            if (stopListener != null) {
                stopListener.a(stopError, result);
            }
        });
    }

    private void postVolume(double volume) {
        com.liulishuo.engzo.lingorecorder.d.c_2 listener = volumeListener;
        if (listener != null) {
            mainHandler.post(() -> listener.a(volume));
        }
    }

    private static double rms(byte[] block, int size) {
        double sum = 0;
        int samples = size / 2;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((block[2 * i] & 0xff) | (block[2 * i + 1] << 8));
            sum += sample * (double) sample;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }

    /** Opens a RIFF/WAVE file positioned at the start of its data chunk. */
    private static InputStream openWavData(File wav) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(wav));
        in.skipBytes(12);
        while (true) {
            int tag = in.readInt();
            int size = Integer.reverseBytes(in.readInt());
            if (tag == 0x64617461 /* data */) {
                return in;
            }
            in.skipBytes(size);
        }
    }

    private void writeWavHeader(RandomAccessFile out, long dataBytes) throws IOException {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * bitsPerSample / 8)
                .putShort((short) (channels * bitsPerSample / 8)).putShort((short) bitsPerSample)
                .put("data".getBytes()).putInt((int) dataBytes);
        out.seek(0);
        out.write(header.array());
    }
}
