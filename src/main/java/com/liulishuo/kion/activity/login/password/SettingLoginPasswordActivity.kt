/*
 * Screen where the user sets a login password and is then routed by whether the account is already
 * a registered user. On start it asks checkKionRegister only to label the next button. On commit
 * it chains SetPassword.process, the register check through PasswordSetCheckMapper, ErrorHandler
 * and analytics logging. A registered result fetches the login user and hands it to
 * LoginSessionManager, while any other result opens nickname input. Subscriptions are added to
 * compositeDisposable, and both the toolbar back icon and the back key are disabled.
 */
package com.liulishuo.kion.activity.login.password

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.login.nickname.NicknameInputActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.utils.ums.constant.UmsParamValues
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.user.LoginSessionManager
import com.liulishuo.kion.util.user.UserManager
import com.liulishuo.russell.SetPassword
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_set_login_password.*

class SettingLoginPasswordActivity : BaseSetLoginPasswordActivity() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_SET_PASSWORD

    // No extras are read, matching launch, which sends a bare intent.
    override fun parseIntent(intent: Intent) {

    }

    override fun initToolbar() {
        toolbarLayout?.hideBackIcon()
    }

    override fun initView() {
        super.initView()
        tvSettingPwdWay.text = "设置密码"
        val nickName = LoginSessionManager.getNickname()
        // The tip resource is a format string filled with the nickname held by the login session.
        tvSettingPwdTips.text = String.format(getString(R.string.login_setting_pwd_tips), nickName)
        // Default label, which fetchCheckRegister may replace once its reply arrives.
        tvNext2.text = "下一步"
        compositeDisposable.add(fetchCheckRegister())
    }

    private fun fetchCheckRegister(): Disposable {
        return LoginApi.checkKionRegister()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Registered users are logged straight in after commit, hence the enter-app label;
                // others keep next, which leads to nickname input.
                tvNext2.text = if (it.isKionUser) "进入示例应用" else "下一步"
            }
    }

    override fun commitPassword() {
        // Disabled to block repeated submits while the request chain runs.
        tvNext2.isEnabled = false
        // Errors from the set-password and check steps reach setItemUmsResult after ErrorHandler;
        // the inner getLoginUser call reports its own errors through doOnError to onCommitFailed.
        compositeDisposable.add(
            SetPassword
                .process(
                    SetPassword.WithPWD(
                        UserManager.token,
                        username = "", // 此处的密码设置，username 传递空字符串即可
                        password = etPassword2.text.toString()
                    ),
                    this
                )
                .flatMap(PasswordSetCheckMapper.instance)
                .compose(ErrorHandler.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .setItemUmsResult()
                .subscribe { checkResult ->
                    if (checkResult.isKionUser) {
                        //老用户
                        compositeDisposable.add(
                            LoginApi.getLoginUser()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError { onCommitFailed() }
                                .subscribe { loginResult ->
                                    LoginSessionManager.onLoginSuccess(this, loginResult)
                                }
                        )
                    } else {
                        //走起名流程
                        NicknameInputActivity.launch(this)
                    }
                }
        )

    }

    // Logs CLICK_NEXT_STEP with result true on success or false on error, and the error branch
    // also calls onCommitFailed.
    private fun Single<CheckKionRegisterVo>.setItemUmsResult(): Single<CheckKionRegisterVo> {
        return this.doOnSuccess {
            logUmsAction(
                UmsAction.CLICK_NEXT_STEP,
                arrayOf(
                    "result" to UmsParamValues.fromBoolean(true)
                )
            )
        }.doOnError {
            onCommitFailed()
            logUmsAction(
                UmsAction.CLICK_NEXT_STEP,
                arrayOf(
                    "result" to UmsParamValues.fromBoolean(false)
                )
            )
        }
    }

    // Left empty so the back key does nothing on this screen.
    override fun onBackPressedSupport() {
        // 屏蔽返回键
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingLoginPasswordActivity::class.java))
        }
    }
}
