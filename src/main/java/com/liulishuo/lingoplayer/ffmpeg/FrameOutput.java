/*
 * Declares one callback that receives a decoded frame buffer for output.
 */
package com.liulishuo.lingoplayer.ffmpeg;

public interface FrameOutput {

  void setOutputBuffer(FFmpegFrameBuffer outputBuffer);
}
