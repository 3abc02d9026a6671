/*
 * Android service that downloads the files of a manifest on a background DownloadTask thread and
 * retries through AlarmManager. Every start first interrupts any running download and cancels the
 * pending retry. It then reads the manifest either as the Serializable "manifest" extra from
 * scheduleDownload or as the "manifestJson" extra that the retry alarm carries. DownloadTask calls
 * back into scheduleRetry when a resource could not be fetched, and START_NOT_STICKY keeps the
 * system from restarting the service on its own after it is killed.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;

import app.jsbridge.Logger;

import okhttp3.OkHttpClient;

public class DownloadManifestService extends Service {
    private Thread thread;
    OkHttpClient httpClient = new OkHttpClient();
    /**
     * Cleared by cancelRetry on every start, so the next scheduleRetry builds a PendingIntent
     * carrying the manifest being downloaded at that time.
     */
    private PendingIntent retryIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void cancelRetry() {
        Logger.d("cancelRetry downloadManifestService");
        if (retryIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(retryIntent);
            retryIntent = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void scheduleRetry(@NonNull Manifest manifest) {
        Logger.d("scheduleRetry downloadManifestService");
        // The intent is built only once per start; further calls in the same run reuse it along
        // with its manifest JSON.
        if (retryIntent == null) {
            final Intent serviceIntent = new Intent(getApplicationContext(), DownloadManifestService.class);
            serviceIntent.putExtra("manifestJson", manifest.toJson());
            retryIntent = PendingIntent.getService(getApplicationContext(), 2, serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Fires first 15 minutes (900000 ms) from now, then repeats inexactly at that interval on
        // elapsed time until a later start cancels it.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() +
            1000 * 60 * 15, 1000 * 60 * 15, retryIntent);
    }

    private void interruptDownload() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
            Logger.d("cancel download");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first means that after each start there is at most one download thread and
        // one retry alarm.
        interruptDownload();
        cancelRetry();
        Manifest manifest = (Manifest) intent.getSerializableExtra("manifest");
        if (manifest == null) {
            manifest = Manifest.fromJson(intent.getStringExtra("manifestJson"));
        }
        String cacheDir = ManifestManager.getInstance().getCacheDir();
        if (manifest != null) {
            thread = new Thread(new DownloadTask(this, cacheDir, manifest));
            thread.start();
        }

        return START_NOT_STICKY;
    }

    // Starting the service without a manifest only stops the running download and pending retry
    public static void requestCancel(Context context) {
        try {
            context.startService(new Intent(context, DownloadManifestService.class));
        } catch (Exception e) {
            Logger.e("cancelDownload", e);
        }
    }

    public static void scheduleDownload(Context context, Manifest manifest) {
        try {
            Intent intent = new Intent(context, DownloadManifestService.class);
            intent.putExtra("manifest", manifest);
            context.startService(intent);
        } catch (Exception e) {
            Logger.e("scheduleDownload", e);
        }
    }
}
