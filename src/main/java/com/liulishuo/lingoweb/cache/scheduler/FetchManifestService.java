/*
 * Android service that fetches a fresh manifest on a background FetchTask thread while on Wi‑Fi,
 * and otherwise waits for a retry alarm. Each start interrupts the previous fetch thread and
 * cancels the pending alarm before deciding what to do. FetchTask re-arms the alarm when it
 * finishes, so fetches repeat about every 15 minutes.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.NetworkUtils;

public class FetchManifestService extends Service {
    private PendingIntent retryIntent;
    private Thread thread;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void cancelRetry() {
        Logger.d("cancelRetry FetchManifestService");
        if (retryIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(retryIntent);
            retryIntent = null;
        }
    }

    final void scheduleRetry() {
        if (retryIntent == null) {
            Intent serviceIntent = new Intent(getApplicationContext(), FetchManifestService.class);
            // The retry intent has no extras; when it fires, onStartCommand simply runs again.
            retryIntent = PendingIntent.getService(getApplicationContext(), 1, serviceIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // First delay and interval are both 900000 ms on elapsed time, and the repeats are
        // inexact.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() +
                1000 * 60 * 15, 1000 * 60 * 15, retryIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        cancelRetry();
        // Without Wi‑Fi, no thread is started and only the alarm is set.
        if (NetworkUtils.isWifi(this)) {
            thread = new Thread(new FetchTask(this));
            thread.start();
        } else {
            Logger.d("wifi is not available schedule retry fetch");
            scheduleRetry();
        }
        return START_NOT_STICKY;
    }

    public static void requestFetch(Context context) {
        try {
            context.startService(new Intent(context, FetchManifestService.class));
        } catch (Exception e) {
            Logger.e("scheduleFetch", e);
        }
    }
}
