/* Stand-in for ExoPlayer 2.10/2.11: a media source for one uri read through a data source. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

  public interface EventListener {
  }

  public final Uri uri;
  public final DataSource.Factory dataSourceFactory;
  public final String customCacheKey;

  public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
      Handler eventHandler, EventListener eventListener) {
    this(uri, dataSourceFactory, extractorsFactory, eventHandler, eventListener, null);
  }

  /**
   * Drops extractorsFactory, eventHandler and eventListener, which ExoPlayer uses to parse
   * containers and report load errors.
   */
  public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
      Handler eventHandler, EventListener eventListener, String customCacheKey) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
    this.customCacheKey = customCacheKey;
  }
}
