/*
 * Implemented by the host so the player can fetch the shared cache it reads http media through.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * Hands a player the cache its http media is read through.
 */
public interface UnlockDialogCancelListener {

    Cache getCache();
}
