/*
 * Receives the bind response, which StudentCodeBindActivity delivers on the main thread, and turns
 * its result code into feedback. A wrong password or an already-bound code each shows a toast. Any
 * other result stores the code and name in UserSession and opens the info screen, flagged as
 * coming from binding.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.data.server.home.BindResult
import com.liulishuo.kion.data.server.login.StudentCode
import com.liulishuo.kion.data.server.studentcode.BindStudentCodeResp
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Consumer

internal class BindResultHandler(private val activity: StudentCodeBindActivity) : Consumer<BindStudentCodeResp> {
    override fun accept(resp: BindStudentCodeResp) {
        with(resp.result) {
            when (this) {
                BindResult.PASSWORD_ERROR.bindValue -> ToastUtils.show(R.string.error_student_code_psw)
                BindResult.BEEN_BINDED.bindValue -> ToastUtils.show(R.string.error_student_code_binded)
                // Any other result counts as a successful bind
                else -> {
                    // The session is updated before the info screen opens. Both read the code and
                    // name from the bind activity's intent extras, where a missing extra becomes
                    // an empty string.
                    UserSession.updateStudentCode(StudentCode(
                            StudentCodeBindActivity.studentCodeOf(activity),
                            StudentCodeBindActivity.studentNameOf(activity)))
                    // Passing true sets the info screen's from-bind flag, which its back handling
                    // reads.
                    StudentCodeInfoActivity.launch(activity,
                            StudentCodeBindActivity.studentCodeOf(activity),
                            StudentCodeBindActivity.studentNameOf(activity),
                            true)
                }
            }
        }
    }
}
