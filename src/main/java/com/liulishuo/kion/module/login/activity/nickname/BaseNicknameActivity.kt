/*
 * Base screen for entering a nickname: it sets up the container, focuses the input and watches its
 * text, and on submit validates the name before delegating to the subclass or showing an
 * explanation dialog.
 */
package com.liulishuo.kion.module.login.activity.nickname

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.CallSuper

import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.util.NameValidator
import com.liulishuo.kion.util.layout.ViewUtils

abstract class BaseNicknameActivity : BaseActivity() {

    private val containerLayout by lazy {
        findViewById<View>(R.id.containerLayout)
    }

    private val etNickname by lazy {
        findViewById<EditText>(R.id.etNickname)
    }

    internal val tvSubmit by lazy {
        findViewById<TextView>(R.id.tvSubmit)
    }

    /**
     * Called only after NameValidator accepts the current nickname text.
     */
    abstract fun onClickTvSubmit()

    /**
     * Subclasses overriding initView must call super, otherwise focus, the watcher and submit
     * validation are never set up.
     */
    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        ViewUtils.setupContainer(containerLayout)
        etNickname.requestFocus()
        etNickname.addTextChangedListener(SubmitEnableWatcher(this))
        tvSubmit.clickWithTrigger {
            if (NameValidator.isValidName(etNickname.text.toString())) {
                onClickTvSubmit()
            } else {
                showIllegalDialog()
            }
        }
    }

    /**
     * Shown when validation fails; the message lists the allowed characters and an 8-character
     * limit.
     */
    private fun showIllegalDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogStyleCommon)
            .setMessage("姓名支持汉字，字母大小写，数字，符号仅支持“ · ”且不得超过8个字符。")
            .setPositiveButton("我知道了", CancelDialogListener)
            .create().show()
    }
}
