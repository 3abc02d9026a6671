/*
 * The player calls onPrepare with the uri being prepared, which lets the listener start a fresh
 * record before that uri's events arrive.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * The player's own analytics listener: besides the player's events it is told of every prepare.
 */
interface AuthContext extends AnalyticsListener {

    void onPrepare(Uri uri);
}
