/*
 * Builds a change-password screen where the user enters the old and the new password, with an eye
 * toggle per field, a forgotten-password link and a commit button. Input handling lives in
 * separate listener and watcher classes, each built with this activity. The two validity flags are
 * backed by property delegates, and the commit button's enabled state is derived from both flags.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api

class ChangePwdByOldActivity : BaseActivity(), AuthEnv by AppSdkConfig, RxJava2Api {

    companion object {
        /**
         * Starts the screen with a bare intent and no extras, which is why parseIntent reads
         * nothing.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ChangePwdByOldActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_change_pwd_by_old

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("修改密码")
    }

    // Any change of validity re-evaluates whether the commit button is enabled
    var oldPwdValid: Boolean by OldPwdValidProperty(false, this)

    /**
     * Starts false like oldPwdValid, so the commit button state computes to disabled until both
     * flags become true.
     */
    var newPwdValid: Boolean by NewPwdValidProperty(false, this)

    override fun initView(savedInstanceState: Bundle?) {
        ViewUtils.setupContainer(findViewById(R.id.containerLayout))

        // Each handler gets only this activity as its argument.
        findViewById<ImageView>(R.id.ivOldPwdEyes).setOnClickListener(OldPwdEyesClickListener(this))
        findViewById<EditText>(R.id.etOldPwd).addTextChangedListener(OldPwdTextWatcher(this))
        findViewById<ImageView>(R.id.ivNewPwdEyes).setOnClickListener(NewPwdEyesClickListener(this))
        findViewById<EditText>(R.id.etNewPwd).addTextChangedListener(NewPwdTextWatcher(this))

        // Opens the mobile-based password change first, then logs the click.
        findViewById<TextView>(R.id.tvForgetPassword).clickWithTrigger {
            ChangePwdByMobileActivity.start(this)
            umsAction(UmsAction.CLICK_FORGET_PASSWORD)
        }

        findViewById<TextView>(R.id.tvCommit).setOnClickListener(InitViewHandler(this))
    }

    fun refreshCommitState() {
        // Both fields must reach eight characters before the button is enabled.
        findViewById<TextView>(R.id.tvCommit).isEnabled = newPwdValid && oldPwdValid
    }

    override fun onNavigationClick() {
        // Runs the base navigation behaviour before logging the back click.
        super.onNavigationClick()
        umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    /**
     * Names the page that analytics actions from this screen are reported under.
     */
    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_RESET_NEW_PASSWORD
}
