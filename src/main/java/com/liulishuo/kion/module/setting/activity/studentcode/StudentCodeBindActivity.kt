/*
 * Shows a student code and name passed in by intent, and lets the user either re-enter them or
 * bind them to the account. launch packs the code, password and name into extras, and the lazy
 * properties read them back. The bind button's listener calls startBind, which sends the code and
 * password through StudentCodeService and hands the response to BindResultHandler on the main
 * thread. The companion accessors let those separate listener and handler classes reach this
 * activity's private members.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.request.BindStudentCodeRequest
import com.liulishuo.kion.network.service.StudentCodeService
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_student_code_bind.*

class StudentCodeBindActivity : BaseActivity() {
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon().centerTitle("绑定准考证号")
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_CONFIRM_EXAM_NUMBER
    }

    override fun initView(savedInstanceState: Bundle?) {
        studentNameTv.text = studentName
        studentCodeTv.text = studentCode
        inputAgainView.setBackgroundResource(R.drawable.bg_stroke_main_color_with_10dp)
        inputAgainView.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
        inputAgainView.setOnClickListener(ResetNumberClickListener(this))
        bindView.setOnClickListener(BindClickListener(this))
    }

    override val layoutResId: Int
        get() = R.layout.activity_student_code_bind

    private fun bindStudentCodeAndJump() {
        val req = BindStudentCodeRequest(studentCode, password)
        val disposable = StudentCodeService.bindStudentCode(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindResultHandler(this))
        // Adding the subscription to the inherited compositeDisposable keeps it tracked with the
        // activity's other subscriptions.
        compositeDisposable.add(disposable)
    }

    // These are lazy so the intent is read only when first used, after the activity has been
    // created. A missing extra becomes an empty string, and that empty value is what would be sent
    // and stored on bind.
    private val studentCode by lazy { intent.getStringExtra(STUDENT_CODE_KEY) ?: "" }
    private val password by lazy { intent.getStringExtra(PASSWORD_KEY) ?: "" }
    private val studentName by lazy { intent.getStringExtra(STUDENT_NAME_KEY) ?: "" }

    companion object {
        fun launch(activity: Activity, studentCode: String, password: String, studentName: String) {
            Intent(activity, StudentCodeBindActivity::class.java).let {
                it.putExtra(STUDENT_CODE_KEY, studentCode)
                it.putExtra(PASSWORD_KEY, password)
                it.putExtra(STUDENT_NAME_KEY, studentName)
                activity.startActivity(it)
            }
        }

        fun studentCodeOf(activity: StudentCodeBindActivity) = activity.studentCode

        /**
         * BindClickListener calls this because bindStudentCodeAndJump is private.
         */
        fun startBind(activity: StudentCodeBindActivity) {
            activity.bindStudentCodeAndJump()
        }

        fun studentNameOf(activity: StudentCodeBindActivity) = activity.studentName

        /**
         * The code and name keys have the same values as StudentCodeInfoActivity's constants. The
         * password key is used only by this screen.
         */
        private const val STUDENT_CODE_KEY = "key_student_code"
        private const val PASSWORD_KEY = "key_psw"
        private const val STUDENT_NAME_KEY = "key_name"
    }
}
