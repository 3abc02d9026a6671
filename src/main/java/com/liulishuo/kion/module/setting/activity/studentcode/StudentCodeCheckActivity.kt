/*
 * Collects a student code and password, and on confirm queries the student-code service with them.
 * Results arrive on the main thread and are handed to a consumer together with the password. The
 * subscription is kept in the activity's composite disposable, and inputs are cleared whenever the
 * activity receives a new intent.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.content.Intent
import android.os.Bundle

import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.request.QueryStudentCodeInfoRequest
import com.liulishuo.kion.network.service.StudentCodeService

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_exam_code_check.*

class StudentCodeCheckActivity : BaseActivity() {
    override val layoutResId: Int
        get() = R.layout.activity_exam_code_check

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon().centerTitle(getString(R.string.title_exam_code_tip_step_one))
    }

    // No extras are read, so the screen always starts with empty inputs.
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // One watcher serves both inputs, so confirm stays disabled until each holds text.
        val editTextWatcher = EnsureButtonTextWatcher(this)
        examCodeEt.addTextChangedListener(editTextWatcher)
        examPswEt.addTextChangedListener(editTextWatcher)
        ensureView.setOnClickListener(SubmitClickListener(this))
        // Focus starts on the code field, the first of the two inputs.
        examCodeEt.requestFocus()
    }

    companion object {
        /**
         * Being in the companion lets outside classes reach the private checkCodeAndJump through
         * this entry point.
         */
        fun submit(activity: StudentCodeCheckActivity, code: String, psw: String) {
            activity.checkCodeAndJump(code, psw)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //清空输入数据
        examCodeEt.setText("")
        examPswEt.setText("")
    }

    // The password is passed on to the consumer because the bind screen is launched with it,
    // together with the returned student code and name.
    private fun checkCodeAndJump(code: String, psw: String) {
        val disposable = StudentCodeService
            .queryStudentCodeInfo(QueryStudentCodeInfoRequest(code, psw))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StudentCodeQueryConsumer(this, psw))
        compositeDisposable.add(disposable)
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_INPUT_EXAM_NUMBER
    }
}
