/*
 * Opens the default EGL display, picks one config with 8-bit red, green and blue that can render
 * GLES 2, and creates a GLES 2 context on it, all in the constructor. SurfaceRenderer reads the
 * three through the getters for every surface it creates, binds and swaps, so those surfaces are
 * released before release here ends the display.
 */
package com.liulishuo.lingoplayer.gl.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * The EGL display, config and GLES 2 context that the window surfaces of one renderer draw with.
 */
public class FrameBufferPool {
    private final EGLDisplay display;
    private final EGLConfig config;
    private final EGLContext context;

    public FrameBufferPool() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is asked for; count[0] receives how many matched, and configs[0] is
        // taken as the choice.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    public EGLDisplay getDisplay() {
        return display;
    }

    public EGLConfig getConfig() {
        return config;
    }

    public EGLContext getContext() {
        return context;
    }

    public void release() {
        // Unbinds the context from this thread first, since EGL frees a context only once it is no
        // longer current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
