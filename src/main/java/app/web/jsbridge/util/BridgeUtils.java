/*
 * Builds the network label and the user-agent suffix that the web bridge reports.
 */
package app.web.jsbridge.util;

import android.content.Context;

import com.liulishuo.brick.util.NetWorkHelper;

public class BridgeUtils {

    /** The connection type the page is told about, e.g. "WIFI", "4G" or "INVALID". */
    public static String getNetworkType(Context context) {
        // Only a leading NET_ is removed, e.g. NET_4G gives "4G"; other names pass through
        // unchanged.
        return NetWorkHelper.getNetWorkType(context).name().replaceFirst("^NET_", "");
    }

    /** The part the bridge appends to the web view's user agent, e.g. "kion/1.2.0 NetType/WIFI". */
    public static String buildUserAgent(String networkType, String appName, String appVersion) {
        return String.format("%s/%s NetType/%s", appName, appVersion, networkType);
    }
}
