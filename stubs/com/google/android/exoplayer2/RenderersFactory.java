/* Stand-in for ExoPlayer 2.10/2.11: builds the player's renderers. */
package com.google.android.exoplayer2;

import android.os.Handler;

public interface RenderersFactory {
  Renderer[] createRenderers(Handler eventHandler);
}
