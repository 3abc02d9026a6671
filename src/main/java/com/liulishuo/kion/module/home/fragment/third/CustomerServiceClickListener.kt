/*
 * Opens the customer-service chat on click and passes the user's unique id, app version, OS
 * string, device model and network type as chat parameters.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.os.Build
import android.view.View
import com.kf5.sdk.im.ui.KF5ChatActivity
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.util.sdk.kf5.KfSupport
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 点击在线客服
 */
class CustomerServiceClickListener(
        private val fragment: HomeThirdTabFragment
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // With no context, nothing opens, but the click is still reported at the end.
        fragment.context?.let { context ->
            val uniqueId = UserSession.getKionUniqueId()
            val version = ContextHelper.getAppVersion(context)
            val model = ContextHelper.getOsVersion()
            val osVersion = "Android $model(API ${Build.VERSION.SDK_INT})"
            val phoneInformation = "${Build.MODEL}(${Build.DEVICE})"
            val type = NetWorkHelper.getNetWorkType(context)
            // NET_INVALID is shown as 无网络; any other type drops its NET_ prefix, so a type named
            // NET_WIFI becomes WIFI.
            val networkType = when (type) {
                NetWorkHelper.NetWorkType.NET_INVALID -> "无网络"
                else -> type.name.removePrefix("NET_")
            }
            // The chat screen starts inside the callback given to KfSupport.updateUserInfo, so it
            // opens only when that callback runs.
            KfSupport.updateUserInfo {
                KF5ChatActivity.startWithParams(
                    fragment.activity, uniqueId, version, osVersion, phoneInformation, networkType
                )
            }
        }
        ViewClickReporter.reportClick(v)
    }
}
