/* Stand-in for ExoPlayer 2.10/2.11: a source of media data and its factory (the stand-in player reads through MediaPlayer). */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

  interface Factory {
    DataSource createDataSource();
  }
}
