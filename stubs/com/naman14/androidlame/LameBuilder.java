/* Stand-in for TAndroidLame's LameBuilder (a native LAME wrapper, not served), under the callers'
 * obfuscated setter names: Ok input sample rate, Rk output channels, Qk output bitrate (kbit/s),
 * Sk output sample rate, Tk quality. */
package com.naman14.androidlame;

public class LameBuilder {
    int inSampleRate = 44100;
    int outChannels = 2;
    int outBitrate = 128;
    int outSampleRate;
    int quality = 5;

    public LameBuilder Ok(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder Rk(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder Qk(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    public LameBuilder Sk(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public LameBuilder Tk(int quality) {
        this.quality = quality;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
