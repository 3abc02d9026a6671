/*
 * On click, reads the exam code and password from the activity's two input fields, hands them to
 * the activity's submit routine, and then reports the click.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.view.View
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class SubmitClickListener(private val activity: StudentCodeCheckActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both fields are read as strings at click time. The values go to submit exactly as they
        // were typed.
        val examCode = activity.findViewById<ClearEditText>(ViewIds.id.examCodeEt).text.toString()
        val psw = activity.findViewById<ClearEditText>(ViewIds.id.examPswEt).text.toString()
        StudentCodeCheckActivity.submit(activity, examCode, psw)

        ViewClickReporter.reportClick(view)
    }

}
