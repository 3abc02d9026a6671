/*
 * Shows a diagnostic screen of user, app, OS, device, network, IP and local-time rows, and lets
 * the user copy gathered text to the clipboard. initView registers each row through addRow with a
 * lambda that builds the value string. The IP row is the exception: its lookup runs on an io
 * thread and its row is added on the main thread only after the lookup succeeds. appInfo is the
 * buffer the copy button reads, filled only through appendText.
 */
package com.liulishuo.kion.activity.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateFormat
import android.widget.Button
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.kion.R
import com.liulishuo.kion.base.DeviceInfoHelper
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.util.user.UserManager
import com.liulishuo.kion.util.IpAddressUtil
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.ToastUtil
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.TimeZone

class AppInfoActivity : BaseActivity() {

    /**
     * Holds everything passed to appendText, in call order, and is never cleared, so the copy
     * button copies the full accumulated text.
     */
    private val appInfo = StringBuilder()

    fun appendText(text: String) {
        appInfo.append(text)
    }

    override val layoutResId: Int
        get() {
            return R.layout.activity_app_info
        }

    /**
     * Reads nothing from the intent, so launch needs no extras.
     */
    override fun parseIntent(intent: Intent) {
    }

    override fun initToolbar() {
        // Skipped entirely when the base class has no toolbar.
        toolbar?.run {
            setup()
            setTitleText("信息检测")
        }
    }

    override fun initView() {

        addRow(R.id.app_info_user, R.string.app_info_user) {
            UserManager.instance.getUserId().toString()
        }

        addRow(R.id.app_info_app_version, R.string.app_info_app_version) {
            "${DeviceInfoHelper.appVersionName(this)}(${DeviceInfoHelper.appVersionCode(this)})"
        }

        addRow(R.id.app_info_os_version, R.string.app_info_os_version) {
            "Android ${DeviceInfoHelper.osVersion()}(API ${Build.VERSION.SDK_INT})"
        }
        addRow(R.id.app_info_phone_name, R.string.app_info_phone_name) {
            Build.BRAND
        }

        addRow(R.id.app_info_phone_serial, R.string.app_info_phone_serial) {
            "${Build.MODEL}(${Build.DEVICE})"
        }

        addRow(R.id.app_info_device_id, R.string.app_info_device_id) {
            DeviceInfoHelper.getDeviceId(this)
        }

        addRow(R.id.app_info_net_type, R.string.app_info_net_type) {
            // A network type name of the form NET_X is shown as X; a name without that prefix
            // passes through unchanged.
            NetWorkHelper.getNetworkType(this).name.removePrefix("NET_")
        }

        // IP address is looked up in the background and shown on the main thread
        Single.create(IpAddressSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    // Runs asynchronously, so this row can be added after the rows set up below
                    // it; on failure no IP row is added at all.
                    addRow(R.id.app_info_ip_address, R.string.app_info_ip_address) { it }
                }, IpErrorLogger)
                .let { compositeDisposable.add(it) }

        addRow(R.id.app_info_user_time_locale, R.string.app_info_user_time_locale) {
            // Gives month-day and 24-hour time without a year, followed by the default time zone
            // id.
            val currentTime = DateFormat.format(
                    "MM-dd HH:mm:ss",
                    Date()
            )
            "$currentTime ${TimeZone.getDefault().id}"
        }

        // 添加 copy 按钮
        findViewById<Button>(R.id.copy_view)?.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(
                    "DebugNetWorkResult",
                    appInfo.toString()
            )
            // Replaces whatever the clipboard held before.
            clipboard.primaryClip = clip
            ToastUtil.instance.show("已复制")
        }
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, AppInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    private object IpAddressSource : SingleOnSubscribe<String> {
        override fun subscribe(emitter: SingleEmitter<String>) {
            emitter.onSuccess(IpAddressUtil.instance.getIpAddress())
        }
    }

    /**
     * Only logs the failure; the screen shows no error to the user.
     */
    private object IpErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            LogUtil.instance.e("appInfoActivity", "get ip failure", t)
        }
    }
}
