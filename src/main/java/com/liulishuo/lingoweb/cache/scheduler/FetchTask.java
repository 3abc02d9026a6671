/*
 * Runnable that asks the manifest provider for a new manifest, hands it to ManifestManager, and
 * always re-arms the service's retry alarm.
 */
package com.liulishuo.lingoweb.cache.scheduler;

import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;

import app.jsbridge.Logger;

class FetchTask implements Runnable {
    final FetchManifestService service;
    FetchTask(FetchManifestService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Manifest manifest = ManifestManager.getInstance().createManifestProvider().fetchManifest();
            // An interrupted fetch has been superseded by a newer start, so its result is dropped.
            if (manifest != null && !Thread.currentThread().isInterrupted()) {
                Logger.d("FetchManifestService fetch manifest success");
                ManifestManager.getInstance().updateManifest(manifest);
            }
        } catch (Exception e) {
            Logger.e("FetchManifestService fetch manifest error", e);
        } finally {
            // Runs on success and failure alike, so fetching keeps recurring on schedule.
            service.scheduleRetry();
        }
    }
}
