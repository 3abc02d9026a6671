/* Stand-in for ExoPlayer 2.10/2.11: the cache data source's flags. */
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {
  public static final int FLAG_BLOCK_ON_CACHE = 1;

  private CacheDataSource() {
  }
}
