/*
 * Re-sends the current manifest to the scheduler and starts a fetch when connectivity broadcasts
 * show a change from non-wifi to wifi.
 */
package com.liulishuo.lingoweb.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.jsbridge.Logger;
import app.jsbridge.common.utils.NetworkUtils;

class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Whether the device was on wifi at the previous broadcast. It stays null until the first
     * broadcast, so that one never triggers a fetch.
     */
    private Boolean lastConnected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 网络切换到 wifi, 自动进行检测和后台下载
        if (lastConnected != null && !lastConnected && NetworkUtils.isWifi(context)) {
            Logger.d("NetworkChange change to wifi now schedule fetch and download");
            ManifestManager.ManifestScheduler scheduler = ManifestManager.getInstance().getScheduler();
            if (scheduler != null) {
                scheduler.onManifestChanged(ManifestManager.getInstance().get());
                scheduler.fetch();
            }
        }

        // Updated after the check so the comparison uses the previous state; wifi to wifi does not
        // fetch again.
        lastConnected = NetworkUtils.isWifi(context);
    }
}
