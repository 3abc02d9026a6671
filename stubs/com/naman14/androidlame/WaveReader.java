/* Stand-in for TAndroidLame's WaveReader (not served), under the callers' obfuscated names: fY()
 * opens the file and reads its RIFF/WAVE header (16-bit PCM); a(..) reads samples, split per channel
 * for stereo, and returns the number of samples per channel read (0 at the end). */
package com.naman14.androidlame;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WaveReader {
    private final File file;
    private DataInputStream in;
    private int sampleRate;
    private int channels;
    private long dataRemaining;

    public WaveReader(File file) {
        this.file = file;
    }

    public void fY() throws IOException {
        in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        if (readTag() != 0x52494646 /* RIFF */) {
            throw new IOException("not a RIFF file");
        }
        readLittleInt();
        if (readTag() != 0x57415645 /* WAVE */) {
            throw new IOException("not a WAVE file");
        }
        while (true) {
            int tag = readTag();
            long size = readLittleInt() & 0xffffffffL;
            if (tag == 0x666d7420 /* "fmt " */) {
                int format = readLittleShort();
                channels = readLittleShort();
                sampleRate = readLittleInt();
                in.skipBytes(6);
                int bits = readLittleShort();
                if (format != 1 || bits != 16) {
                    throw new IOException("only 16-bit PCM is read");
                }
                in.skipBytes((int) size - 16);
            } else if (tag == 0x64617461 /* data */) {
                dataRemaining = size;
                return;
            } else {
                in.skipBytes((int) size);
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int a(short[] dst, int numSamples) throws IOException {
        int read = 0;
        while (read < numSamples && dataRemaining >= 2) {
            dst[read++] = readSample();
        }
        return read;
    }

    public int a(short[] left, short[] right, int numSamples) throws IOException {
        int read = 0;
        while (read < numSamples && dataRemaining >= 4) {
            left[read] = readSample();
            right[read++] = readSample();
        }
        return read;
    }

    private short readSample() throws IOException {
        dataRemaining -= 2;
        return (short) readLittleShort();
    }

    private int readTag() throws IOException {
        return in.readInt();
    }

    private int readLittleInt() throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private int readLittleShort() throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }
}
