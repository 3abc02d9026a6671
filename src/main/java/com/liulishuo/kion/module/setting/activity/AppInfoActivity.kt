package com.liulishuo.kion.module.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.kion.R
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.TimeZone

/**
 * Diagnostic screen: each row shows one device, app or network value, and copy_view copies the
 * collected text.
 */
class AppInfoActivity: BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AppInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Filled only through appendText and never cleared here, so text accumulates.
     */
    internal val appInfo = StringBuilder()

    fun appendText(text: String) {
        appInfo.append(text)
    }

    override val layoutResId: Int
        get() = R.layout.activity_app_info

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("信息检测")
    }


    override fun initView(savedInstanceState: Bundle?) {


        appendInfoText(R.id.app_info_user, R.string.app_info_user) {
            UserSession.kionUniqueId
        }

        appendInfoText(R.id.app_info_app_version, R.string.app_info_app_version) {
            ContextHelper.getVerName(this)
        }

        appendInfoText(R.id.app_info_os_version, R.string.app_info_os_version) {
            "Android ${ContextHelper.getOsVersionName()}(API ${Build.VERSION.SDK_INT})"
        }
        appendInfoText(R.id.app_info_phone_name, R.string.app_info_phone_name) {
            Build.BRAND
        }
        appendInfoText(R.id.app_info_phone_serial, R.string.app_info_phone_serial) {
            Build.MODEL + "(${Build.DEVICE})"
        }
        appendInfoText(R.id.app_info_device_id, R.string.app_info_device_id) {
            ContextHelper.getDeviceId(this)
        }
        appendInfoText(R.id.app_info_net_type, R.string.app_info_net_type) {
            val netType = NetWorkHelper.getNetWorkType(this)
            if (netType == NetWorkHelper.NetWorkType.NET_INVALID) {
                // NET_INVALID gets its own text so it never shows up as "INVALID".
                return@appendInfoText "无网络"
            }
            // Strips only a leading "NET_", so a name like "NET_X" shows as "X" and other names
            // stay as they are.
            return@appendInfoText netType.name.removePrefix("NET_")
        }

        // Runs StringEmitter on Schedulers.io() and delivers the result on the main thread, so
        // the consumer can touch views. Registering it in disposables() lets it be disposed with
        // the others.
        val disposable = Single.create(StringEmitter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppInfoUserConsumer(this), IpErrorLogger)
        compositeDisposable.add(disposable)

        // Pattern gives month-day and 24-hour time, followed by the default zone id.
        appendInfoText(R.id.app_info_user_time_locale, R.string.app_info_user_time_locale) {
            "${DateFormat.format("MM-dd HH:mm:ss", Date())} ${TimeZone.getDefault().id}"
        }

        // If the layout has no copy_view, the safe call skips the listener.
        findViewById<TextView>(R.id.copy_view)?.setOnClickListener(CopyDebugInfoClickListener(this))
    }

    /**
     * start() passes no extras, so there is nothing to read.
     */
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }
}
