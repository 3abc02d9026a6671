/*
 * Base screen for entering a nickname: the views are looked up lazily, initView wires the input
 * and the submit button, and subclasses decide what a valid submit does. Typing toggles the submit
 * button, and a click runs the validator before calling the subclass hook or showing an
 * explanatory dialog.
 */
package com.liulishuo.kion.activity.login.nickname

import android.app.AlertDialog
import android.support.annotation.CallSuper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.extension.clickWithTrigger
import com.liulishuo.kion.util.NicknameValidator
import com.liulishuo.kion.util.keyboard.KeyboardUtil

abstract class BaseNicknameActivity : BaseActivity() {
    // 命名：fooLazy: Lazy<VT>，foo2: VT

    private val containerLayoutLazy : Lazy<View>
        = lazy {
            findViewById<View>(R.id.containerLayout)
    }
    private val containerLayout2 : View
        get() = containerLayoutLazy.value

    private val etNicknameLazy : Lazy<EditText>
        = lazy {
            findViewById<EditText>(R.id.etNickname)
    }
    private val etNickname2 : EditText
        get() = etNicknameLazy.value

    private val tvSubmitLazy : Lazy<TextView>
        = lazy {
            findViewById<TextView>(R.id.tvSubmit)
    }
    private val tvSubmit2 : TextView
        get() = tvSubmitLazy.value

    /**
     * Overrides must call super, or the text watcher and submit click handler are never installed.
     */
    @CallSuper
    protected override fun initView() {
        KeyboardUtil.attachTo(containerLayout2)
        etNickname2.requestFocus()
        etNickname2.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null editable counts as empty, so the button stays disabled until at least one
                // character is present.
                tvSubmit2.isEnabled = editable?.isNotEmpty() ?: false
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }
        })
        tvSubmit2.clickWithTrigger {
            // Non-empty text can still fail here; only text accepted by NicknameValidator reaches
            // onClickTvSubmit.
            if (NicknameValidator.isValid(etNickname2.text.toString())) {
                onClickTvSubmit()
            } else {
                showIllegalDialog()
            }
        }
    }

    abstract fun onClickTvSubmit()

    private fun showIllegalDialog() {
       // The positive button only cancels the dialog, leaving the entered text in place for
       // correction.
       AlertDialog.Builder(this, R.style.AlertDialogStyleCommon)
           .setMessage("姓名支持汉字，字母大小写，数字，符号仅支持“ · ”且不得超过8个字符。")
           .setPositiveButton("我知道了") { dialog, _ -> dialog.cancel() }
           .create().show()
    }

}
