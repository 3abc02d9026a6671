package com.liulishuo.kion.activity.studentcode

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.BindResult
import com.liulishuo.kion.data.server.studentcode.QueryStudentCodeInfoResp
import com.liulishuo.kion.network.request.StudentCodeCheckRequest
import com.liulishuo.kion.network.api.NetworkApi
import com.liulishuo.kion.util.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_exam_code_check.*

class StudentCodeCheckActivity : BaseActivity() {
    override val layoutResId: Int
        get() = R.layout.activity_exam_code_check

    override fun initToolbar() {
        toolbarLayout?.apply {
            reset()
            setTitleText(getString(R.string.title_exam_code_tip_step_one))
        }
    }

    override fun initView() {
        val editTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Both fields are read directly instead of s, so one watcher serves both inputs
                // and confirm stays disabled until each holds text.
                ensureView.isEnabled = !examCodeEt.text.isNullOrEmpty() && !examPswEt.text.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        examCodeEt.addTextChangedListener(editTextWatcher)
        examPswEt.addTextChangedListener(editTextWatcher)
        ensureView.setOnClickListener {
            checkCodeAndJump(examCodeEt.text.toString(), examPswEt.text.toString())
        }
        examCodeEt.requestFocus()
    }

    override fun onNewIntent(intent: Intent?) {
        // Clearing both fields below also fires the watcher, which disables confirm again.
        super.onNewIntent(intent)
        //清空输入数据
        examCodeEt.setText("")
        examPswEt.setText("")
    }

    // The password is passed on to handleResp because the bind screen is launched with it,
    // together with the returned student code and name.
    private fun checkCodeAndJump(code: String, psw: String) {
        val disposable = NetworkApi
            .queryStudentCodeInfo(StudentCodeCheckRequest(code, psw))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resp ->
                handleResp(resp, psw)
            }
        disposables.add(disposable)
    }

    private fun handleResp(it: QueryStudentCodeInfoResp, psw: String) {
        // Defaults describe the success path: result becomes "0" only for a wrong password, and
        // registered becomes "1" only when the code is already bound.
        var result = "1"
        var registered = "0"
        when {
            it.result == BindResult.PASSWORD_ERROR.bindValue -> {
                result = "0"
                ToastUtil.show(R.string.error_student_code_psw)
            }
            it.result == BindResult.BEEN_BINDED.bindValue -> {
                registered = "1"
                ToastUtil.show(R.string.error_student_code_binded)
            }
            else -> StudentCodeBindActivity.launch(
                this,
                it.studentCode,
                psw,
                it.studentName
            )
        }
        // Sent for every response, including the one that opens the bind screen.
        doUmsAction(
            UmsAction.CLICK_CONFIRM_BUTTON,
            mapOf(
                "result" to result,
                "registered" to registered
            )
        )
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_INPUT_EXAM_NUMBER
    }
}
