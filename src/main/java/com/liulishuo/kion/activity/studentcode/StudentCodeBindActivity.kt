/*
 * Shows a student name and code handed over by the launching screen and lets the user either
 * re-enter the code or bind it to the account. launch packs code, password and name into the
 * Intent, and the lazy fields read them back on first use. Tapping bind sends code and password to
 * the server and branches on the returned result value. Two known error values show a toast, while
 * any other value saves the code locally and opens the info screen.
 */
package com.liulishuo.kion.activity.studentcode

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.BindResult
import com.liulishuo.kion.data.server.login.StudentCode
import com.liulishuo.kion.network.request.BindStudentCodeReq
import com.liulishuo.kion.network.service.NetworkApi
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_student_code_bind.*

class StudentCodeBindActivity : BaseActivity() {

    companion object {

        private const val KEY_STUDENT_CODE = "key_student_code"
        private const val KEY_PSW = "key_psw"
        private const val KEY_NAME = "key_name"

        /**
         * The password travels as a plain Intent extra next to the code, so it must be supplied
         * here for binding to work later.
         */
        fun launch(activity: Activity, studentCode: String, password: String, studentName: String) {
            val intent = Intent(activity, StudentCodeBindActivity::class.java)
            intent.putExtra(KEY_STUDENT_CODE, studentCode)
            intent.putExtra(KEY_PSW, password)
            intent.putExtra(KEY_NAME, studentName)
            activity.startActivity(intent)
        }
    }

    // Lazy because the intent is only readable after the activity is created; without launch these
    // values come back null.
    private val studentCode by lazy { intent.getStringExtra(KEY_STUDENT_CODE) }
    private val password by lazy { intent.getStringExtra(KEY_PSW) }
    private val studentName by lazy { intent.getStringExtra(KEY_NAME) }

    override val layoutResId: Int
        get() = R.layout.activity_student_code_bind

    // If either layout lookup returns null, the title is silently left unset.
    override fun initToolbar() {
        getToolbarLayout()?.getInnerLayout()?.let {
            it.setTitle("绑定准考证号")
        }
    }

    override fun initView() {
        studentNameTv.text = studentName
        studentCodeTv.text = studentCode
        inputAgainView.setBackgroundResource(R.drawable.bg_stroke_main_color_with_10dp)
        inputAgainView.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
        // This activity stays on the stack, so going back from the check screen returns here.
        inputAgainView.setOnClickListener {
            doUmsAction(UmsAction.CLICK_RESET_NUMBER_BUTTON)
            startActivity(Intent(this, StudentCodeCheckActivity::class.java))
        }

        bindView.setOnClickListener {
            doUmsAction(UmsAction.CLICK_BIND_NUMBER_BUTTON)
            bindStudentCodeAndJump()
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_CONFIRM_EXAM_NUMBER

    private fun bindStudentCodeAndJump() {
        NetworkApi
                .bindStudentCode(BindStudentCodeReq(studentCode, password))
                .m(AndroidSchedulers.mainThread())
                .subscribe {
                    val bindResult = it
                            .result
                    // Only the two listed error values are failures; every other result, including
                    // unexpected ones, takes the success branch.
                    when (bindResult) {
                        BindResult.PASSWORD_ERROR.bindValue ->
                            ToastUtil.show(R.string.error_student_code_psw)
                        BindResult.BEEN_BINDED.bindValue ->
                            ToastUtil.show(R.string.error_student_code_binded)
                        else -> {
                            // Bound successfully: remember the student code and show its info
                            UserManager.saveStudentCode(StudentCode(studentCode, studentName))
                            StudentCodeInfoActivity.launch(this, studentCode, studentName, true)
                        }
                    }
                }
                .let { getCompositeDisposable().b(it) }
    }

}
