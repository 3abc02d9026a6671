/*
 * Receives the looked-up IP string and asks AppInfoActivity to append it under the IP address
 * label, with the lambda supplying the text.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.R
import io.reactivex.functions.Consumer

/**
 * Shows the looked-up IP address as one more info row; it arrives after the rows set in initView.
 */
internal class AppInfoUserConsumer(private val activity: AppInfoActivity) : Consumer<String> {
    override fun accept(ip: String) {
        activity.appendInfoText(R.id.app_info_ip_address, R.string.app_info_ip_address) { ip }
    }
}
