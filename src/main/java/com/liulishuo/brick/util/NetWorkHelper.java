/*
 * Classifies the active connection. Both public methods read the active NetworkInfo through
 * activeNetwork. getNetWorkType checks Wi-Fi first, then sorts mobile subtypes into 2G, 3G and 4G,
 * and maps everything else to unknown.
 */
package com.liulishuo.brick.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetWorkHelper {

    private NetWorkHelper() {
    }

    /**
     * The kind of connection; toInt is the code the reports carry.
     */
    public enum NetWorkType {
        /**
         * Codes run from 0 to 5: a disconnected device is 0 and anything unclassified is 5.
         */
        NET_INVALID(0), NET_WIFI(1), NET_2G(2), NET_3G(3), NET_4G(4), NET_UNKNOWN(5);

        private final int value;

        NetWorkType(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be connected, not just connecting: one still coming up gives false.
        return info != null && info.isConnected();
    }

    public static NetWorkType getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetWorkType.NET_INVALID;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.NET_WIFI;
        }
        // Any other transport, such as ethernet or Bluetooth, is unknown (5).
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.NET_UNKNOWN;
        }
        // Mobile links go by subtype; for example, LTE gives NET_4G (code 4) and EDGE gives NET_2G
        // (code 2).
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetWorkType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkType.NET_4G;
            // Subtypes not listed, including NR, fall to NET_UNKNOWN (5).
            default:
                return NetWorkType.NET_UNKNOWN;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network gives null, which both callers treat as
        // disconnected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
