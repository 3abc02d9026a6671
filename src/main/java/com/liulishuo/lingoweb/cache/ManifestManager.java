/*
 * A process-wide singleton holding the current manifest, resource cache directory and scheduler.
 * init stores these, creates a ServiceScheduler, checks the provider class, and starts
 * ManifestLoader; until the loader finishes, get returns null. updateManifest ignores an unchanged
 * version. For a new version it cancels scheduled work, moves still-valid files into the new
 * version's directory, then persists the manifest and hands it to the scheduler. The
 * package-private fields are written directly by ManifestLoader.
 */
package com.liulishuo.lingoweb.cache;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.FileUtils;

import com.liulishuo.lingoweb.cache.scheduler.ServiceScheduler;

import java.io.File;
import java.lang.reflect.Constructor;

public class ManifestManager {

    public interface ManifestProvider {
        Manifest fetchManifest();
    }

    public interface ManifestScheduler {
        String getCacheDir();

        Class getProviderClass();

        void fetch();

        /**
         * 添加一个新的 manifest 来触发一些操作
         */
        void onManifestChanged(Manifest newManifest);

        void cancel();
    }

    @SuppressLint("StaticFieldLeak")
    private static ManifestManager sInstance;
    Context mContext;
    ManifestScheduler scheduler;
    Manifest manifest;
    String cacheDir;

    private String getManifestPath() {
        // The manifest object is kept in the app cache directory, separate from the resource
        // cacheDir.
        return new File(mContext.getCacheDir(), "manifest").getAbsolutePath();
    }

    public static ManifestManager getInstance() {
        if (sInstance == null) {
            sInstance = new ManifestManager();
        }
        return sInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(Application context, String cacheDir, Class manifestProvider) {
        this.mContext = context;
        this.cacheDir = cacheDir;
        // init manifest fetching scheduler
        this.scheduler = new ServiceScheduler(this.mContext, this.cacheDir, manifestProvider);

        if (!ManifestProvider.class.isAssignableFrom(manifestProvider)) {
            throw new IllegalArgumentException("manifestFetchProviderClass must implement ManifestFetchProvider");
        }

        new ManifestLoader(this, "ManifestManager").start();
    }

    public ManifestScheduler getScheduler() {
        return scheduler;
    }

    public ManifestProvider createManifestProvider() {
        // Calls the provider class's first public constructor with no arguments, so that
        // constructor must take none. Any failure, or a missing scheduler, is logged or skipped
        // and gives null.
        try {
            if (scheduler != null) {
                Constructor provider = scheduler.getProviderClass().getConstructors()[0];
                return (ManifestProvider) provider.newInstance();
            }
        } catch (Exception e) {
            Logger.e("create ManifestFetchProvider error", e);
        }
        return null;
    }

    public Manifest get() {
        return manifest;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public Manifest load() {
        return (Manifest) FileUtils.readObject(getManifestPath());
    }

    private void migrateResources(@NonNull Manifest oldManifest, @NonNull Manifest newManifest) {
        // Only resources whose URL the old manifest also resolves, exactly or by regex, are moved.
        // The body and its headers file are renamed into the new directory when the old body
        // passes the md5 check or the resource has no md5. Names come from the new resource, so a
        // changed regex gives a different name and its old files are not found. The old directory
        // is left behind for ManifestLoader to delete on a later start.
        File oldDir = new File(cacheDir, oldManifest.getVersion());
        File newDir = new File(cacheDir, newManifest.getVersion());
        newDir.mkdirs();

        Manifest.Resource resource;
        for (int i = 0; i < newManifest.getResources().size(); i++) {
            resource = newManifest.getResources().get(i);
            if (oldManifest.contains(resource.getUrl())) {
                String name = resource.getName();
                File oldResourceBodyFile = new File(oldDir, String.format("%s.1", name));
                if (oldResourceBodyFile.exists() &&
                        (TextUtils.isEmpty(resource.getMd5()) || resource.getMd5().equals(FileUtils.md5(oldResourceBodyFile)))
                ) {
                    oldResourceBodyFile.renameTo(new File(newDir, String.format("%s.1", name)));
                    new File(oldDir, String.format("%s.0", name)).renameTo(new File(newDir, String.format("%s.0", name)));
                }
            }
        }
    }

    public void updateManifest(@NonNull Manifest newManifest) {
        if (this.manifest != null) {
            if (this.manifest.getVersion().equals(newManifest.getVersion())) {
                // manifest retrieved is the same as current with version checking
                Logger.d("manifest is not changed");
                return;
            }

            // cancel any work in progress since manifest will change
            scheduler.cancel();
            this.migrateResources(this.manifest, newManifest);
            Logger.d("manifest is changed, try to migrate");
        }

        // save new manifest
        FileUtils.writeObject(newManifest, getManifestPath());
        // set new manifest
        this.manifest = newManifest;
        // Called after the field is set, so get() already returns the manifest the scheduler
        // receives.
        scheduler.onManifestChanged(newManifest);
    }
}
