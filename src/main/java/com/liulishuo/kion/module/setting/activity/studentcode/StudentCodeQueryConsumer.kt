/*
 * Handles a student-code query response. A password error or an already-registered code only shows
 * a toast. Any other result opens the bind screen with the returned code and name plus the exam
 * code this consumer was built with. Whichever branch runs, it then reports a confirm-button click
 * carrying result and registered flags.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.home.BindResult
import com.liulishuo.kion.data.server.studentcode.QueryStudentCodeInfoResp
import io.reactivex.functions.Consumer

class StudentCodeQueryConsumer(
    private val activity: StudentCodeCheckActivity,
    private val examCode: String
) : Consumer<QueryStudentCodeInfoResp> {
    override fun accept(resp: QueryStudentCodeInfoResp) {
        val result = resp.result
        // The defaults mean success and not registered, and each branch changes at most one of
        // them. A registered code therefore reports result "1" with registered "1", and a password
        // error reports "0" and "0".
        var success = "1"
        var registered = "0"
        when (result) {
            BindResult.PASSWORD_ERROR.bindValue -> {
                //密码错误
                success = "0"
                ToastUtils.show(R.string.error_student_code_psw)
            }

            BindResult.BEEN_BINDED.bindValue -> {
                //该学籍号已经注册
                registered = "1"
                ToastUtils.show(R.string.error_student_code_binded)
            }

            else -> {
                //准备跳转
                val studentCode = resp.studentCode
                val studentName = resp.studentName
                // Any result other than the two named ones, including unknown values, leads to the
                // bind screen.
                StudentCodeBindActivity.launch(activity, studentCode, examCode, studentName)
            }
        }

        // This runs after every branch, so the event is logged whether or not navigation happened.
        activity.umsAction(
            UmsAction.CLICK_CONFIRM_BUTTON,
            mutableMapOf("result" to success, "registered" to registered)
        )
    }
}
