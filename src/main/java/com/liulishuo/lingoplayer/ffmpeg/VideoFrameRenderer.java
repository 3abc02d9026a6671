/*
 * Draws decoded frames straight onto an Android Surface with its own surface renderer and GL video
 * renderer. The first render to a new Surface releases the old resources and builds a new pool,
 * surface renderer and GL renderer. Every render then draws the frame and swaps buffers to show
 * it.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.view.Surface;

import com.liulishuo.lingoplayer.gl.egl.FrameBufferPool;
import com.liulishuo.lingoplayer.gl.surface.SurfaceRenderer;

/**
 * Renders decoded frames onto a {@link Surface}.
 */
public class VideoFrameRenderer {
    private Surface surface;
    private GlVideoRenderer glRenderer;
    private FrameBufferPool frameBufferPool;

    private SurfaceRenderer surfaceRenderer;

    public void setSurfaceSize(int width, int height) {
        if (glRenderer != null) {
            glRenderer.setSurfaceSize(width, height);
        }
    }

    public void render(FFmpegFrameBuffer frame, Surface surface) {
        if (surface != null) {
            // Compares by reference, so any different Surface object forces a full rebuild;
            // makeCurrent must run before glRenderer.init so the GL setup happens on this
            // surface's context.
            if (this.surface != surface) {
                release();

                frameBufferPool = new FrameBufferPool();
                surfaceRenderer = new SurfaceRenderer(frameBufferPool, surface);
                surfaceRenderer.makeCurrent();

                glRenderer = new GlVideoRenderer();
                glRenderer.init();

                this.surface = surface;
            }

            glRenderer.renderFrame(frame);

            surfaceRenderer.swapBuffers();
        }
    }

    public void release() {
        if (surface != null) {
            surfaceRenderer.release();
            surfaceRenderer = null;

            frameBufferPool.release();
            frameBufferPool = null;

            surface = null;
        }
    }
}
