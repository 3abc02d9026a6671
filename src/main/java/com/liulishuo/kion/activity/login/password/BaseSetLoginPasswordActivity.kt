package com.liulishuo.kion.activity.login.password

import android.content.Intent
import android.support.annotation.CallSuper
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppAuthEnv
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsParamValues
import com.liulishuo.kion.extension.clickDelay
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.view.KeyboardUtil
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.SetPassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import java.util.HashMap

/**
 * @desc 设置登录密码页面基类
 */
abstract class BaseSetLoginPasswordActivity : BaseActivity(),RxJava2Api,AuthEnv by AppAuthEnv{

    override val layoutResId: Int
        get() = R.layout.activity_setting_login_password

    override fun parseIntent(intent: Intent){

    }

    override fun initToolbar(){

    }

    @CallSuper
    override fun initView() {
        // This throws if containerLayout is missing or is not a ConstraintLayout.
        KeyboardUtil.setupHideOnTouch(findCachedView(R.id.containerLayout) as ConstraintLayout)

        etPassword.requestFocus()

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvNextEnable()

                // 没有输入内容时不显示小眼睛
                ivPwdEyes.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        ivPwdEyes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The selected state is the visibility flag. Toggle it first, because the next two
                // lines read the new value.
                ivPwdEyes.isSelected = !ivPwdEyes.isSelected

                KeyboardUtil.setPasswordVisible(etPassword, ivPwdEyes.isSelected)
                doUmsAction(UmsAction.CLICK_SEE_PASSWORD, "result" to UmsParamValues.fromBoolean(ivPwdEyes.isSelected))
            }
        })

        tvNext.clickDelay {
            // The button is enabled for any non-empty text, so the full password rule is checked
            // only here, and commitPassword runs only when it passes.
            if (!SetPassword.isPasswordValid(etPassword.text.toString())) {
                ToastUtil.show("密码为8到16位，且必须包含数字和字母。")
                return@clickDelay
            }

                commitPassword()
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-evaluated on resume so the button state matches the field's current text even when no
        // edit has fired the watcher.
        tvNextEnable()
    }

    abstract fun commitPassword()

    fun tvNextEnable() {
        tvNext.isEnabled = !TextUtils.isEmpty(etPassword.text)
    }

    /* eyes */
    val ivPwdEyes: ImageView by lazy {
        findViewById<ImageView>(R.id.ivPwdEyes)
    }

    /* etPassword */
    val etPassword: EditText by lazy {
        findViewById<EditText>(R.id.etPassword)
    }

    /* tvNext */
    val tvNext: TextView by lazy {
        findViewById<TextView>(R.id.tvNext)
    }

    /**
     * 清除界面缓存
     */
    open fun clearViewCache(){
        // After clearing, each id is looked up again on its next request.
        viewCache?.clear()
    }
    private var viewCache: HashMap<Int, View>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // A missing view is stored as null, so that id is looked up again on every call.
        if (viewCache!![id] == null) {
            viewCache!![id] = findViewById(id)
        }

        return viewCache!![id]
    }
}
