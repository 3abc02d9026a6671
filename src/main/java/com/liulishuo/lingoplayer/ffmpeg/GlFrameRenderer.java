/*
 * Hands decoded frames to the GL thread for drawing. queueFrame puts the newest buffer into an
 * atomic one-frame slot and releases any frame that was never drawn. onDrawFrame takes that frame,
 * releases the one shown before, and draws it. The last frame is kept, so a draw with no new frame
 * repeats the same image.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/* package */ class GlFrameRenderer implements GLSurfaceView.Renderer {

    private final GlVideoRenderer glRenderer;
    /**
     * The one-frame slot shared by queueFrame and onDrawFrame, so queueFrame can run on a thread
     * other than the GL thread; it holds at most one undrawn frame.
     */
    private final AtomicReference<FFmpegFrameBuffer> pendingFrame;
    /**
     * Read and written only in onDrawFrame, and kept between draws so they can repeat the last
     * image.
     */
    private FFmpegFrameBuffer currentFrame;

    public GlFrameRenderer() {
        glRenderer = new GlVideoRenderer();
        pendingFrame = new AtomicReference<>();
    }

    public void queueFrame(FFmpegFrameBuffer frame) {
        FFmpegFrameBuffer oldFrame = pendingFrame.getAndSet(frame);
        if (oldFrame != null) {
            // The old frame was never rendered.
            oldFrame.release();
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        FFmpegFrameBuffer frame = pendingFrame.getAndSet(null);
        if (frame == null && currentFrame == null) {
            // There isn't anything to render.
            return;
        }

        if (frame != null) {
            if (currentFrame != null) {
                currentFrame.release();
            }
            currentFrame = frame;
        }

        glRenderer.renderFrame(currentFrame);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        glRenderer.setSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        glRenderer.init();
    }
}
