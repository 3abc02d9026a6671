/*
 * Displays a bound student code and name, and chooses where back navigation goes. launch stores
 * the code, name and a from-bind flag in the intent. initView shows the code and name, and
 * onBackPressedSupport reads the flag. Only BindResultHandler passes true, so the other launches
 * keep the default back behaviour.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.module.home.activity.HomeActivity
import kotlinx.android.synthetic.main.activity_student_code_info.*

class StudentCodeInfoActivity : BaseActivity() {
    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon().centerTitle("绑定准考证号")
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_EXAM_NUMBER_DETAIL
    }

    override fun initView(savedInstanceState: Bundle?) {
        studentNameTv.text = studentName
        studentCodeTv.text = studentCode
    }

    override val layoutResId: Int
        get() = R.layout.activity_student_code_info

    override fun onBackPressedSupport() {
        // Coming straight from binding, back leads home instead of the bind screen
        if (intent.getBooleanExtra(FROM_BIND_KEY, false)) {
            HomeActivity.launchClearTop(this)
        } else {
            super.onBackPressedSupport()
        }
    }

    // Unlike the bind screen, a missing extra stays null here instead of becoming an empty string.
    private val studentCode by lazy { intent.getStringExtra(STUDENT_CODE_KEY) }
    private val studentName by lazy { intent.getStringExtra(STUDENT_NAME_KEY) }

    companion object {
        private const val STUDENT_CODE_KEY = "key_student_code"
        private const val STUDENT_NAME_KEY = "key_name"
        private const val FROM_BIND_KEY = "key_from_bind"

        /**
         * With a null activity the intent is still built, but nothing is started, so the call has
         * no effect.
         */
        fun launch(activity: Activity?, studentCode: String, studentName: String, fromBind: Boolean = false) {
            Intent(activity, StudentCodeInfoActivity::class.java).let {
                it.putExtra(STUDENT_CODE_KEY, studentCode)
                it.putExtra(STUDENT_NAME_KEY, studentName)
                it.putExtra(FROM_BIND_KEY, fromBind)
                activity?.startActivity(it)
            }
        }
    }
}
