/*
 * Lets a signed-in user set a login password for the mobile number reported by LoginManager.
 * initView fills the tips text and sets a default next-step label. It then asks LoginRepository
 * whether the user is a Kion user and hands the answer to NextButtonTextConsumer on the main
 * thread. commitPassword disables the button and sends the typed password with the session token
 * through SetPassword. The response is mapped by SetPasswordResponseMapper, and outcomes go to the
 * setting consumers.
 */
package com.liulishuo.kion.module.login.activity.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.russell.SetPassword
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingLoginPasswordActivity : BaseSetLoginPasswordActivity() {

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_SET_PASSWORD
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tvSettingPwdWay).setText("设置密码")
        val mobile: String = LoginManager.getLoginMobile()
        findViewById<TextView>(R.id.tvSettingPwdTips).setText(
            String.format(
                getString(R.string.login_setting_pwd_tips),
                mobile
            )
        )
        nextButton().setText("下一步")

        // The check starts after the default label is set, so whatever NextButtonTextConsumer does
        // with the answer is applied after that label.
        compositeDisposable.add(
            LoginRepository.checkKionUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NextButtonTextConsumer(this))
        )
    }


    override fun commitPassword() {
        // Disabled before the request is built, so repeated taps cannot send the password twice.
        nextButton().isEnabled = false

        compositeDisposable.add(
            SetPassword
                .toSingle(
                    SetPassword.WithPWD(UserSession.getToken(), "", passwordInput().text.toString()),
                    this)
                .flatMap(SetPasswordResponseMapper)
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(SettingNextStepSuccessConsumer(this))
                .doOnError(SettingNextStepErrorConsumer(this))
                .subscribe(SettingCheckRegisterConsumer(this))
        )
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    /**
     * The empty body means a back press runs no base handling on this screen.
     */
    override fun onBackPressedSupport() {
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, SettingLoginPasswordActivity::class.java))
        }
    }
}
