/* Stand-in for ExoPlayer 2.10/2.11: an http data source and the base of its factories. */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

  abstract class BaseFactory implements Factory {
    @Override
    public final HttpDataSource createDataSource() {
      return createDataSourceInternal();
    }

    protected abstract HttpDataSource createDataSourceInternal();
  }
}
