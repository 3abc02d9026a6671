/*
 * Final step of a password reset. The screen reads a ResetWithoutPassword object and a mobile
 * number from its intent and shows the new-password form. On commit it submits the typed password
 * through that object and saves the resulting authentication. Unregistered users then go to
 * nickname input, while registered ones have their login user fetched and saved.
 */
package com.liulishuo.kion.activity.login.password

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ResourceIds
import com.liulishuo.kion.activity.login.nickname.NicknameInputActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.session.LoginSessionManager
import com.liulishuo.russell.ResetWithoutPassword
import io.reactivex.android.schedulers.AndroidSchedulers

class ResetLoginPasswordActivity : BaseSetLoginPasswordActivity() {
    override fun umsInitPage(): UmsPage = UmsPage.PAGE_FORGET_RESET_PASSWORD

    companion object {
        private const val KEY_RESPOND_SMS_WITHOUT_CODE = "key_respond_sms_without_code"

        private const val KEY_MOBILE = "key_mobile"

        /**
         * Starts this screen with the ResetWithoutPassword object and the mobile number as extras;
         * parseIntent reads them back under the same keys, the object as a Parcelable.
         */
        fun launch(
            context: Context,
            respondSMSWithoutCode: ResetWithoutPassword,
            mobile: String
        ) {
            Intent(context, ResetLoginPasswordActivity::class.java).apply {
                putExtra(KEY_RESPOND_SMS_WITHOUT_CODE, respondSMSWithoutCode)
                putExtra(KEY_MOBILE, mobile)
            }.let {
                context.startActivity(it)
            }
        }
    }

    /**
     * Stays null if the intent lacks the extra, in which case commitPassword submits nothing.
     */
    private var respondSMSWithoutCode: ResetWithoutPassword? = null

    private lateinit var mobile: String

    override fun parseIntent(intent: Intent) {
        respondSMSWithoutCode =
                intent.getParcelableExtra(KEY_RESPOND_SMS_WITHOUT_CODE)

        // A missing number becomes an empty string, so the lateinit field is set once parseIntent
        // runs.
        mobile = intent.getStringExtra(KEY_MOBILE) ?: ""
    }

    override fun initToolbar() {
        toolbarLayout()?.apply {
            applyNavigationStyle()
            applyTitleStyle()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(ResourceIds.Id.tvSettingPwdWay).apply {
            text = "设置新密码"
        }
        findViewById<TextView>(ResourceIds.Id.tvSettingPwdTips).apply {
            // The tips string is a format template, and the mobile number is inserted into it.
            text = String.format(getString(R.string.login_setting_pwd_tips), mobile)
        }
        tvNext.apply {
            text = "登录"
        }
    }

    /**
     * The button is disabled for the whole request. Only the error paths call updateTvNextEnabled,
     * so a successful request leaves it disabled.
     */
    override fun commitPassword() {
        tvNext.isEnabled = false
        respondSMSWithoutCode?.let {
            compositeDisposable().apply {
                // Invoking the object yields the step that takes the typed password.
                // AuthResultMapper then saves the authentication and returns the register check.
                // Results move to the main thread before ErrorHandler's transformer and the
                // callbacks run. Success tracks result 1 and failure tracks result 0.
                add(
                        it()
                            .processWithContext(etPassword.text.toString(), this@ResetLoginPasswordActivity)
                            .flatMap(AuthResultMapper)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(ErrorHandler.singleTransformer())
                            .doOnError { updateTvNextEnabled() }
                            .doOnSuccess { trackAction(UmsAction.CLICK_NEXT_STEP, "result" to "1") }
                            .doOnError { trackAction(UmsAction.CLICK_NEXT_STEP, "result" to "0") }
                            .subscribe { vo ->
                                if (!vo.isKionUser) {
                                    // 跳起昵称录入页
                                    NicknameInputActivity.launch(this@ResetLoginPasswordActivity)
                                } else {
                                    // 触发登录
                                    compositeDisposable().apply {
                                        // Registered users need their profile: fetchLoginUser's
                                        // result is saved through saveLoginUser, and this request
                                        // joins the same composite disposable as the outer one.
                                        add(
                                                LoginApi.fetchLoginUser()
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .doOnError { updateTvNextEnabled() }
                                                        .subscribe { loginUserModel ->
                                                            LoginSessionManager.saveLoginUser(
                                                                    this@ResetLoginPasswordActivity,
                                                                    loginUserModel
                                                            )
                                                        }
                                        )
                                    }
                                }
                            }
                )
            }
        }
    }

    /**
     * Tracks the back click after the base handling runs.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        trackAction(UmsAction.CLICK_BACK_BUTTON)
    }

}
