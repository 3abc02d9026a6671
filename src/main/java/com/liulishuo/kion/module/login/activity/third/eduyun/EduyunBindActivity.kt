/*
 * Binds a phone number to an Eduyun OAuth account and requests an SMS code for that number. The
 * Eduyun response arrives as an intent extra put there by start(). parseIntent restores it, and
 * initView reads its nickname for the welcome text. tvCommitEnable copies validPhoneNumber onto
 * the commit button. triggerLoginSms is the public entry to the private loginSmsCode, whose
 * request joins the privacy policy fetch in compositeDisposable.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.data.server.login.eduyun.EduyunOauthInfoResp
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.util.PrivacyPolicyManager
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.VerificationParamsFactory
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 补充手机号，绑定
 */
class EduyunBindActivity : BaseActivity(), AuthEnv by AppSdkConfig, RxJava2Api {

    companion object {
        /**
         * Shared by start() and parseIntent; the response only round-trips if both use this key.
         */
        private const val KEY_EDUYUN_INFO = "key_eduyun_info"

        /**
         * The response is stored as a Parcelable extra, which parseIntent casts back.
         */
        fun start(context: Context, eduyunOauthInfoResp: EduyunOauthInfoResp) {
            val intent = Intent(context, EduyunBindActivity::class.java).apply {
                putExtra(KEY_EDUYUN_INFO, eduyunOauthInfoResp)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Of the two flags, only this one decides whether the commit button is enabled; tvCommitEnable
     * reads it.
     */
    internal var validPhoneNumber: Boolean = false
    internal var validCheckBox: Boolean = false
    override val layoutResId: Int
        get() = R.layout.activity_eduyun_login
    /**
     * Set in parseIntent; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var eduyunOauthInfoResp: EduyunOauthInfoResp

    override fun initData() {
        // 清除登录状态
        LoginManager.logout(this)
        // 获取隐私协议
        PrivacyPolicyManager.fetchPrivacyPolicy(compositeDisposable)
    }

    /**
     * Needs eduyunOauthInfoResp already set, because the welcome line formats its nickname.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 欢迎文案
        findViewById<TextView>(ViewIds.tvLoginTips).text =
            getString(R.string.eduyun_login_welcome, eduyunOauthInfoResp.nickname)

        findViewById<ConstraintLayout>(ViewIds.containerLayout).let { ViewUtils.setupLayout(it) }

        // 手机号码输入框
        findViewById<ClearEditText>(ViewIds.etPhoneNumber).addTextChangedListener(BindPhoneTextWatcher(this))
        // 协议，隐私政策
        findViewById<CheckBox>(ViewIds.checkboxAgree).setOnCheckedChangeListener(AgreeCheckedListener(this))
        // Both links use this one colour, and each gets its own click span built with this
        // activity.
        val textColor = ContextCompat.getColor(this, R.color.colorTextGreen)
        SpanUtils.with(findViewById(ViewIds.tvAgreement))
            .append("我已阅读并同意 ")
            .append("服务使用协议")
            .setUnderline()
            .setForegroundColor(textColor)
            .setClickSpan(UserAgreementSpan(this))
            .append(" 和 ")
            .append("隐私政策")
            .setUnderline()
            .setForegroundColor(textColor)
            .setClickSpan(PrivacyPolicySpan(this))
            .create()
        // 发送登入验证码
        findViewById<CommonPressTextView>(ViewIds.tvCommit).setOnClickListener(
            GetSmsCodeClickListener(
                this
            )
        )
    }

    /**
     * 登入按钮是否可用
     */
    fun tvCommitEnable() {
        // The agreement checkbox flag is not part of this check.
        findViewById<CommonPressTextView>(ViewIds.tvCommit).isEnabled = validPhoneNumber
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_INPUT_PHONE

    /**
     * Re-running the check on resume makes the button match the current phone flag whenever the
     * screen returns.
     */
    override fun onResume() {
        super.onResume()
        // 手机号码是否有效
        tvCommitEnable()
    }

    /**
     * 发送手机验证码
     */
    private fun loginSmsCode() {
        // The request goes through ErrorHandlers and is observed on the main thread, so
        // DismissLoadingConsumer (on error) and SendSmsSucceedConsumer (on success) both run
        // there. The subscription is added to compositeDisposable.
        val tvCommit = findViewById<CommonPressTextView>(ViewIds.tvCommit)
        // Disabling before sending stops repeated taps from firing more requests while one is
        // pending.
        tvCommit.isEnabled = false

        // 发送短信验证码
        compositeDisposable.add(
            VerificationParamsFactory.getSmsStep2().build().toSingle(
                InitiateSms(findViewById<ClearEditText>(ViewIds.etPhoneNumber).getText().toString(), true),
                this
            ).compose(ErrorHandlers.errorHandler()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(DismissLoadingConsumer(this))
                .subscribe(SendSmsSucceedConsumer(this))
        )

    }

    /**
     * Non-private wrapper that lets callers outside the class start the private SMS request.
     */
    fun triggerLoginSms() {
        loginSmsCode()
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()
    }

    override fun parseIntent(intent: Intent, bundle: Bundle?) {
        // getParcelableExtra gives null when the extra is missing, and assigning null to this
        // non-null type throws. The activity therefore has to be launched through start().
        val parcelableExtra: Parcelable = intent.getParcelableExtra(KEY_EDUYUN_INFO)
        eduyunOauthInfoResp = parcelableExtra as EduyunOauthInfoResp
    }


}
