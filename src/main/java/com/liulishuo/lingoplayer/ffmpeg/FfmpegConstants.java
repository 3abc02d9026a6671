/*
 * Shared default buffer size: 8 MiB (8,388,608 bytes).
 */
package com.liulishuo.lingoplayer.ffmpeg;

public class FfmpegConstants {
  public final static int DEFAULT_BUFFER_SIZE = (1 << 10) * 1024 * 8;
}
