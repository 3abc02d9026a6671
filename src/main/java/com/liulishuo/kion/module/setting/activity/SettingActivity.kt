/*
 * Builds the settings screen, where each row gets its click target in initView. Every onResume
 * reloads the masked mobile number and the cache size, and each reply reaches a consumer class on
 * the main thread. pwdExist, held by SwitchChangeObserver, drives both the change-password label
 * (onSwitchChanged) and which password screen opens. Clearing the cache runs through
 * InitViewListener and its confirm dialog and ends in onCacheCleared, which re-reads the size.
 */
package com.liulishuo.kion.module.setting.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.login.activity.NoOpErrorConsumer
import com.liulishuo.kion.module.setting.activity.changepwd.ChangePwdByMobileActivity
import com.liulishuo.kion.module.setting.activity.changepwd.ChangePwdByOldActivity
import com.liulishuo.kion.module.setting.activity.security.SecurityCenterActivity
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 设置: the account's mobile, change password, security centre, cache size and clearing, about us
 * and logout.
 */
class SettingActivity : BaseActivity() {

    companion object {
        /** Brings back a running hub (closing the screens above it) or opens a new one. */
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    /** A dialog shown while the cache is cleared; it is closed on the next frame. */
    class SettingDialogHolder(val dialog: Dialog) {
        fun show() = dialog.show()

        fun dismissLoading() {
            // Posting to the decor view lets the dialog close after the current frame; when there
            // is no window or decor view, the dialog is dismissed at once instead.
            dialog.window?.decorView?.post(DialogDismissTask(this)) ?: dialog.dismiss()
        }
    }

    /**
     * Built on first use, so a visit that never clears the cache never creates the dialog.
     */
    internal val loadingDialog by lazy { SettingDialogHolder(DialogUtil.getLoadingDialog(this)) }

    /** Whether the account has a password; it picks the change-password screen. */
    var pwdExist: Any? by SwitchChangeObserver(false, false, this)

    override val layoutResId: Int
        get() = R.layout.activity_setting

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("设置")
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.layoutAccount).setOnClickListener(UserAccountClickListener(this))
        findViewById<View>(R.id.tvChangePassword).clickWithTrigger {
            // pwdExist is Any?, so only a Boolean true opens the old-password screen; null, false
            // or any other value opens the mobile one.
            if (pwdExist == true) ChangePwdByOldActivity.launch(this) else ChangePwdByMobileActivity.start(this)
        }
        findViewById<View>(R.id.tvSecurityCenter).clickWithTrigger { SecurityCenterActivity.start(this) }
        findViewById<View>(R.id.layoutClearCache).setOnClickListener(InitViewListener(this))
        findViewById<View>(R.id.tvAboutUs).clickWithTrigger { AboutUsActivity.start(this) }
        findViewById<View>(R.id.tvLogout).clickWithTrigger {
            DialogUtil.showAlertDialog(this, null, "确定退出登录吗？", DefaultDialogListener())
        }
        // Sets the label from pwdExist's starting value before any reply has come in.
        onSwitchChanged()
    }

    override fun onResume() {
        super.onResume()
        // Both reloads run on every resume, so a mobile or cache change made on a screen opened
        // from here shows when the user comes back.
        loadPhoneInfo()
        loadCacheSize()
    }

    private fun loadPhoneInfo() {
        compositeDisposable.add(LoginRepository.getRussellInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhoneInfoConsumer<Any>(this), GroupMobileErrorConsumer<Any>(this)))
    }

    private fun loadCacheSize() {
        compositeDisposable.add(AppFileHelper.getCacheSizeAsync(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CacheSizeConsumer<Any>(this), NoOpErrorConsumer))
    }

    fun showMobile(phone: String?) {
        // A null phone is masked as an empty string.
        findViewById<TextView>(R.id.tvMobile).text = StringFormatUtil.maskMobile(phone ?: "")
    }

    fun onSwitchChanged() {
        findViewById<TextView>(R.id.tvChangePassword).text = if (pwdExist == true) "修改密码" else "设置密码"
    }

    fun onCacheCleared() {
        ToastUtils.showMessage("清除成功")
        // Re-reading the size updates the cache row after clearing.
        loadCacheSize()
    }
}
