/* Stand-in for ExoPlayer 2.10/2.11: DRM session manager. */
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
