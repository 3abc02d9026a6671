/* Stand-in for ExoPlayer 2.10/2.11: factory of http data sources with a user agent. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory extends HttpDataSource.BaseFactory {
  public final String userAgent;

  public DefaultHttpDataSourceFactory(String userAgent) {
    this.userAgent = userAgent;
  }

  @Override
  protected HttpDataSource createDataSourceInternal() {
    // Empty source; ExoPlayer returns one opening HTTP connections.
    return new HttpDataSource() {
    };
  }
}
