/* Stand-in for ExoPlayer 2.10/2.11: a decoder output buffer with flags, handed back by release(). */
package com.google.android.exoplayer2.decoder;

public abstract class OutputBuffer {
  protected int flags;

  public final boolean getFlag(int flag) {
    return (flags & flag) == flag;
  }

  public abstract void release();
}
