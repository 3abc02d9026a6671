/*
 * Runs startup work on a background thread. It loads the saved manifest into the manager, then
 * deletes cache entries for any other version, or the whole cache directory when nothing was
 * saved. It then passes the manifest to the scheduler and starts a fetch. Finally it registers a
 * connectivity receiver and, on the main thread, a process lifecycle observer that repeats the
 * notify-and-fetch each time the app returns to the foreground.
 */
package com.liulishuo.lingoweb.cache;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.jsbridge.common.utils.FileUtils;

import java.io.File;

class ManifestLoader extends Thread {
    final ManifestManager manager;

    ManifestLoader(ManifestManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        manager.manifest =  manager.load();

        if (manager.manifest != null) {
            // Only the entry named exactly after the current version survives; every other file or
            // directory under the cache dir is deleted.
            File[] files = new File(manager.cacheDir).listFiles();
            if (files != null) {
                for (File file: files) {
                    if (!manager.manifest.getVersion().equals(file.getName())) {
                        FileUtils.delete(file);
                    }
                }
            }
        } else {
            FileUtils.delete(new File(manager.cacheDir));
        }

        // Called even when the manifest is null, so the scheduler must cope with null.
        manager.scheduler.onManifestChanged(manager.manifest);
        manager.scheduler.fetch();

        manager.mContext.registerReceiver(
            new NetworkChangeReceiver(),
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        );

        // The lifecycle takes observers on the main thread only.
        new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            // Adding an observer replays the current state, so an already-started app delivers
            // ON_START at once; this flag skips that first event because run has just fetched.
            private boolean hasStarted = false;

            @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
            public void onAppForeground() {
                if (hasStarted) {
                    manager.scheduler.onManifestChanged(manager.manifest);
                    manager.scheduler.fetch();
                }
                hasStarted = true;
            }

            @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
            public void onAppBackground() {}
        }));
    }
}
