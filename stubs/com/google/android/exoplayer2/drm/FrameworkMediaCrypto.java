/* Stand-in for ExoPlayer 2.10/2.11: the framework's media crypto. */
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
