/* Stand-in for ExoPlayer 2.10/2.11: MediaCodec renderer; only its decoder initialization error is used. */
package com.google.android.exoplayer2.mediacodec;

/**
 * ExoPlayer's MediaCodecRenderer extends BaseRenderer; this stub extends nothing.
 */
public abstract class MediaCodecRenderer {

  public static class DecoderInitializationException extends Exception {
    public final String mimeType;
    public final boolean secureDecoderRequired;
    public final String decoderName;

    public DecoderInitializationException(String message, Throwable cause, String mimeType,
        boolean secureDecoderRequired, String decoderName) {
      super(message, cause);
      this.mimeType = mimeType;
      this.secureDecoderRequired = secureDecoderRequired;
      this.decoderName = decoderName;
    }
  }
}
