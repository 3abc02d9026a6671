/* Stand-in for ExoPlayer 2.10/2.11: one side-loaded sample, such as a subtitle file. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stores its arguments only; ExoPlayer's class loads the sample from uri.
 */
public final class SingleSampleMediaSource implements MediaSource {
  public final Uri uri;
  public final DataSource.Factory dataSourceFactory;
  public final Format format;
  public final long durationUs;

  public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
    this.format = format;
    this.durationUs = durationUs;
  }
}
