/*
 * Builds one audio and one video renderer for each player. Each renderer stores the FrameOutput
 * delivered to it in a message of type MSG_SET_FRAME_OUTPUT.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.liulishuo.lingoplayer.ffmpeg.FrameOutput;

/**
 * Gives every player one audio and one video renderer; the video renderer takes the frame output
 * sent to it (message 10000, see LingoVideoPlayer.setVideoSink).
 */
class LingoRenderersFactory implements RenderersFactory {
    static final int MSG_SET_FRAME_OUTPUT = 10000;

    LingoRenderersFactory(Context context) {
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler) {
        // New renderers are made on every call, so each player gets its own frameOutput slot.
        return new Renderer[]{new TrackRenderer(C.TRACK_TYPE_AUDIO), new TrackRenderer(C.TRACK_TYPE_VIDEO)};
    }

    static final class TrackRenderer implements Renderer {
        private final int trackType;
        /**
         * Null until a MSG_SET_FRAME_OUTPUT message arrives; package-private so other classes in
         * the package can read it.
         */
        FrameOutput frameOutput;

        TrackRenderer(int trackType) {
            this.trackType = trackType;
        }

        @Override
        public int getTrackType() {
            return trackType;
        }

        @Override
        public void handleMessage(int messageType, Object payload) {
            // Every other message type is ignored. The payload must be a FrameOutput, or the cast
            // throws ClassCastException.
            if (messageType == MSG_SET_FRAME_OUTPUT) {
                frameOutput = (FrameOutput) payload;
            }
        }
    }
}
