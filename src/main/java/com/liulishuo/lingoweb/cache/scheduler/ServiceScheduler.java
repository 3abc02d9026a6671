/*
 * Implements the ManifestManager scheduler by starting the fetch and download services with the
 * stored context. Fetch requests go to FetchManifestService, while changed manifests and
 * cancellation go to DownloadManifestService. cacheDir and serviceClass are returned exactly as
 * given to the constructor.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import android.content.Context;

import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;

import app.jsbridge.Logger;

public class ServiceScheduler implements ManifestManager.ManifestScheduler {

    private Context context;
    private String cacheDir;
    private Class serviceClass;

    public ServiceScheduler(Context context, String cacheDir, Class serviceClass) {
        this.context = context;
        this.cacheDir = cacheDir;
        this.serviceClass = serviceClass;
    }

    @Override
    public void cancel() {
        Logger.d("cancelDownload");
        // Starts the download service with no manifest, which stops its thread and its retry
        // alarm.
        DownloadManifestService.requestCancel(context);
    }

    @Override
    public void onManifestChanged(Manifest manifest) {
        Logger.d("scheduleDownload manifest " + manifest);
        // A null manifest starts nothing, leaving any current download running.
        if (manifest != null) {
            DownloadManifestService.scheduleDownload(context, manifest);
        }
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public void fetch() {
        Logger.d("scheduleFetch");
        FetchManifestService.requestFetch(context);
    }

    @Override
    public Class getProviderClass() {
        return serviceClass;
    }
}
