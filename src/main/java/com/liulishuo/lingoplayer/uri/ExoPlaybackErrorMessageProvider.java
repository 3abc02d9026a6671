/*
 * Turns an ExoPlaybackException into a user-facing message. Only renderer errors caused by a
 * MediaCodec decoder initialization failure get a specific text. Every other failure falls back to
 * "Playback failed". The integer in the returned pair is always 0.
 */
package com.liulishuo.lingoplayer.uri;

import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class ExoPlaybackErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {
  @Override
  public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
    String errorString = "Playback failed";
    // Other exception types skip the whole branch and keep the default text.
    if (e.type == ExoPlaybackException.TYPE_RENDERER) {
      Exception cause = e.getRendererException();
      if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
        // Special case for decoder initialization failures.
        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
            (MediaCodecRenderer.DecoderInitializationException) cause;
        // A null decoderName means no decoder was picked. The text then says whether the decoder
        // query failed, a secure decoder was missing or no decoder exists for the MIME type.
        if (decoderInitializationException.decoderName == null) {
          if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
            errorString = "Unable to query device decoders";
          } else if (decoderInitializationException.secureDecoderRequired) {
            errorString =
                "This device does not provide a secure decoder for "
                    + decoderInitializationException.mimeType + " ";
          } else {
            errorString =
                "This device does not provide a decoder for "
                    + decoderInitializationException.mimeType + " ";
          }
        } else {
          errorString =
              "Unable to instantiate decoder " + decoderInitializationException.decoderName;
        }
      }
    }
    return Pair.create(0, errorString);
  }
}
