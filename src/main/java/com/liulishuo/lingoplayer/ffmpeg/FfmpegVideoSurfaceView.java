/*
 * A GLSurfaceView that shows decoded FFmpeg frames through a GlFrameRenderer. Each frame passed to
 * setOutputBuffer is queued on the renderer, followed by a render request. It uses
 * RENDERMODE_WHEN_DIRTY, so drawing happens only on those requests. The OpenGL ES 2 context
 * version must be set before setRenderer.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class FfmpegVideoSurfaceView extends GLSurfaceView implements FrameOutput {
  // simple use GlSurfaceView directly

  private final GlFrameRenderer renderer;

  public FfmpegVideoSurfaceView(Context context) {
    this(context, null);
  }

  public FfmpegVideoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    renderer = new GlFrameRenderer();
    setPreserveEGLContextOnPause(true);
    setEGLContextClientVersion(2);
    setRenderer(renderer);
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  @Override
  public void setOutputBuffer(FFmpegFrameBuffer image) {
    renderer.queueFrame(image);
    requestRender();
  }
}
