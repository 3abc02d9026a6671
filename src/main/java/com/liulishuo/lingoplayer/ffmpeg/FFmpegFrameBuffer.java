/*
 * Holds one decoded video frame for the FFmpeg decoder as a single direct ByteBuffer carved into
 * Y, U and V plane views. The decoder calls init with a mode, then one of the two package-private
 * sizing methods, which record the frame geometry, grow or reuse the backing buffer and rebuild
 * the plane slices and strides. For I420 the frame gets three separate planes. For NV12 it gets a
 * Y plane and one interleaved UV plane. release hands the buffer back to its owning decoder, so
 * instances are recycled and their buffers reused.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.video.ColorInfo;

import java.nio.ByteBuffer;

public final class FFmpegFrameBuffer extends OutputBuffer {

  public static final int COLORSPACE_BT709 = 2;
  public static final int COLORSPACE_UNKNOWN = 0;
  public static final int COLORSPACE_BT601 = 1;
  public static final int COLORSPACE_BT2020 = 3;
  public static final int PIXEL_FORMAT_NV12 = 2;
  public static final int PIXEL_FORMAT_I420 = 1;
  public int mode;

  public int width;
  public int height;
  public int colorspace;
  /**
   * Set by the sizing methods: initForYuvFrame writes I420 and initForNv12Frame writes NV12.
   */
  public int pixelFormat;  // PIXEL_FORMAT_I420 or PIXEL_FORMAT_NV12
  public ByteBuffer data;
  public ColorInfo colorInfo;
  public ByteBuffer[] yuvPlanes;
  public int[] yuvStrides;
  /**
   * The decoder that created this buffer and takes it back in release.
   */
  private final FFmpegDecoder owner;

  public FFmpegFrameBuffer(FFmpegDecoder owner) {
    this.owner = owner;
  }

  /**
   * A new direct buffer is allocated only when the current one is missing or too small. A reused
   * buffer is rewound and limited to size, so the slices taken next see exactly the new frame's
   * bytes.
   */
  private void initData(int size) {
    if (data == null || data.capacity() < size) {
      data = ByteBuffer.allocateDirect(size);
    } else {
      data.position(0);
      data.limit(size);
    }
  }

  /**
   * True only when both values are non-negative and a*b stays below Integer.MAX_VALUE. A zero b is
   * always accepted.
   */
  private boolean isSafeToMultiply(int a, int b) {
    return a >= 0 && b >= 0 && (b <= 0 || a < (Integer.MAX_VALUE / b));
  }

  /**
   * Makes the buffer's flag lookup callable from outside the decoder package.
   */
  public boolean hasFlag(int flag) {
    return getFlag(flag);
  }

  public void init(int mode) {
    this.mode = mode;
  }

  boolean initForNv12Frame(
      int width, int height, int yPlaneWidth, int avOffWidth, int colorspace) {
    this.width = width;
    this.height = height;
    this.colorspace = colorspace;
    pixelFormat = PIXEL_FORMAT_NV12;

    // based on video dimension to init
    // to simplify the problem, assume 4:2:0 YUV

    long heightD = height;
    // Rounds up, so odd heights keep their last chroma row: height 5 gives uvHeight 3.
    long uvHeight = (heightD + 1) / 2;

    if (!isSafeToMultiply(yPlaneWidth, height)
        || !isSafeToMultiply(avOffWidth, (int) uvHeight)) {
      return false;
    }
    int yPlaneHeight = yPlaneWidth * height;  // w*h
    int uvPlaneHeight = (int) (avOffWidth * uvHeight); // w*h / 2

    // Y plane then one interleaved UV plane. Example: yPlaneWidth 8, height 5, avOffWidth 8 gives
    // 40 + 8*3 = 64 bytes.
    int yuvSize = yPlaneHeight + uvPlaneHeight;
    // A negative sum means the addition wrapped past Integer.MAX_VALUE, so the frame is rejected.
    if (!isSafeToMultiply(uvPlaneHeight, 2) || yuvSize < yPlaneHeight) {
      return false;
    }
    initData(yuvSize);

    if (yuvPlanes == null) {
      yuvPlanes = new ByteBuffer[3];
    }

    // data sits at position 0 after initData, so this slice starts at the Y plane.
    yuvPlanes[0] = data.slice();
    yuvPlanes[0].limit(yPlaneHeight);

    // This moves data's position, so the next slice begins at the UV bytes.
    data.position(yPlaneHeight);
    yuvPlanes[1] = data.slice();
    yuvPlanes[1].limit(uvPlaneHeight);   // u to v in nv12

    if (yuvStrides == null) {
      yuvStrides = new int[3];
    }

    yuvStrides[0] = yPlaneWidth;
    yuvStrides[1] = avOffWidth;
    yuvStrides[2] = avOffWidth;

    return true;
  }

  /**
   * @param width       frame width
   * @param height      frame height
   * @param yPlaneWidth yPlane width in real data
   * @param uPlaneWidth uPlane and vPlane width in real data
   * @param colorspace  frame colorspace
   * @return Returns whether the buffer was initialized successfully.
   */
  boolean initForYuvFrame(int width, int height, int yPlaneWidth, int uPlaneWidth, int colorspace) {
    this.width = width;
    this.height = height;
    pixelFormat = PIXEL_FORMAT_I420;
    this.colorspace = colorspace;
    // based on video dimension to init
    // to simplify the problem, assume 4:2:0 YUV

    long heightD = height;
    long uvHeight = (heightD + 1) / 2;

    if (!isSafeToMultiply(yPlaneWidth, height)
        || !isSafeToMultiply(uPlaneWidth, (int) uvHeight)) {
      return false;
    }
    int yPlaneHeight = yPlaneWidth * height;
    int uvPlaneHeight = (int) (uPlaneWidth * uvHeight);

    // Example: yPlaneWidth 8, height 5, uPlaneWidth 4 gives 40 + 2*(4*3) = 64 bytes.
    int yuvSize = yPlaneHeight + 2 * uvPlaneHeight;
    if (!isSafeToMultiply(uvPlaneHeight, 2) || yuvSize < yPlaneHeight) {
      return false;
    }
    initData(yuvSize);

    if (yuvPlanes == null) {
      yuvPlanes = new ByteBuffer[3];
    }

    yuvPlanes[0] = data.slice();
    yuvPlanes[0].limit(yPlaneHeight);

    data.position(yPlaneHeight);
    yuvPlanes[1] = data.slice();
    yuvPlanes[1].limit(uvPlaneHeight);

    // The V plane starts right after U, using the same stride and length.
    data.position(yPlaneHeight + uvPlaneHeight);
    yuvPlanes[2] = data.slice();
    yuvPlanes[2].limit(uvPlaneHeight);

    if (yuvStrides == null) {
      yuvStrides = new int[3];
    }

    yuvStrides[0] = yPlaneWidth;
    yuvStrides[1] = uPlaneWidth;
    yuvStrides[2] = uPlaneWidth;

    return true;
  }

  /**
   * The buffer is not cleared here. It goes back to the owning decoder through releaseFrameBuffer.
   */
  @Override
  public void release() {
    owner.releaseFrameBuffer(this);
  }
}
