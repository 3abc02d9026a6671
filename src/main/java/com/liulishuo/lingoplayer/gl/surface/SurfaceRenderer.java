/*
 * Wraps one Android Surface in an EGL window surface on the pool's display and config; drawing
 * means makeCurrent on the drawing thread, then GL calls, then swapBuffers to show the frame.
 */
package com.liulishuo.lingoplayer.gl.surface;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.liulishuo.lingoplayer.gl.egl.FrameBufferPool;

/**
 * An EGL window surface on a Surface, drawn with the pool's context.
 */
public class SurfaceRenderer {
    private final FrameBufferPool pool;
    private final EGLSurface eglSurface;

    public SurfaceRenderer(FrameBufferPool pool, Surface surface) {
        this.pool = pool;
        this.eglSurface = EGL14.eglCreateWindowSurface(pool.getDisplay(), pool.getConfig(), surface,
                new int[]{EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(pool.getDisplay(), eglSurface, eglSurface, pool.getContext());
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(pool.getDisplay(), eglSurface);
    }

    /**
     * Only this surface is destroyed; the pool's context and display stay for other renderers.
     */
    public void release() {
        EGL14.eglDestroySurface(pool.getDisplay(), eglSurface);
    }
}
