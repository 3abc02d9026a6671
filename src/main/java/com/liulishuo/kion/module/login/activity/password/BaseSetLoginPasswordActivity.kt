/*
 * Base screen for setting a login password, where subclasses supply only commitPassword. initView
 * focuses the password field, attaches the listeners and lets the next button call commitPassword
 * only after SetPassword.isPasswordValid accepts the text. Whether the button is enabled depends
 * only on whether the field is empty, and this is recomputed on resume and by hideLoading.
 * findCachedView keeps an id-to-view map, created on first use, which clearViewCache empties.
 */
package com.liulishuo.kion.module.login.activity.password

import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.SetPassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api

/**
 * @desc 设置登录密码页面基类
 */
abstract class BaseSetLoginPasswordActivity : BaseActivity(),RxJava2Api,AuthEnv by AppSdkConfig{

    override val layoutResId: Int
        get() = R.layout.activity_setting_login_password

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?){

    }

    override fun initToolbar(toolbarLayout: ToolbarLayout){

    }

    /**
     * Subclasses that override initView must call super, or focus, listeners and the click check
     * are never set up.
     */
    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        ViewUtils.setupContainer(findCachedView(R.id.containerLayout) as ConstraintLayout)

        passwordInput().requestFocus()

        // 没有输入内容时不显示小眼睛
        passwordInput().addTextChangedListener(PasswordInputWatcher(this))

        seePasswordView.setOnClickListener(SeePasswordClickListener(this))

        nextButton().clickWithTrigger {
            // If the text is rejected, a toast is shown and the handler returns without calling
            // commitPassword.
            if (!SetPassword.isPasswordValid(passwordInput().text.toString())) {
                ToastUtils.showMessage("密码为8到16位，且必须包含数字和字母。")
                return@clickWithTrigger
            }

                commitPassword()
        }
    }

    override fun onResume() {
        super.onResume()

        updateButtonState()
    }

    abstract fun commitPassword()

    fun updateButtonState() {
        // Only emptiness is checked here; for example "a" enables the button, but clicking it
        // shows the toast.
        nextButton().isEnabled = !TextUtils.isEmpty(passwordInput().text)
    }

    /** Ends the wait after a failed step: the next button is usable again. */
    fun hideLoading() {
        updateButtonState()
    }

    /* eyes */
    val seePasswordView: ImageView by lazy {
        findViewById<ImageView>(R.id.ivPwdEyes)
    }

    /* etPassword */
    fun passwordInput(): EditText = findViewById<EditText>(R.id.etPassword)

    /* tvNext */
    fun nextButton(): TextView = findViewById<TextView>(R.id.tvNext)

    /**
     * 清除界面缓存
     */
    open fun clearViewCache(){
        // Does nothing if findCachedView has not yet created the map.
        viewCache?.clear()
    }
    private var viewCache: HashMap<Int, View>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // A null lookup result is stored as null, which fails this check again, so missing views
        // are looked up on every call.
        if (viewCache!![id] == null) {
            viewCache!![id] = findViewById(id)
        }

        return viewCache!![id]
    }
}
