/* Stand-in for ExoPlayer 2.10/2.11: factory of extractors. */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
