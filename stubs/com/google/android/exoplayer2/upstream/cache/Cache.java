/* Stand-in for ExoPlayer 2.10/2.11: a media cache. */
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
