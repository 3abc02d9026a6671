/* Stand-in for ExoPlayer 2.10/2.11: a data source factory that reads through a cache (the stand-in hands on to the upstream factory). */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
  public final Cache cache;
  private final DataSource.Factory upstreamFactory;
  public final int flags;

  public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
    this.flags = flags;
  }

  @Override
  public DataSource createDataSource() {
    // Cache and flags unused; ExoPlayer's CacheDataSource reads and fills the cache.
    return upstreamFactory.createDataSource();
  }
}
