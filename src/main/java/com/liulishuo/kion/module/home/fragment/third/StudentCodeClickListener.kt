/*
 * On click, picks a screen by whether the user has a student code: none logs registered=0 and
 * opens the code check screen, otherwise logs registered=1 and opens the info screen.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.content.Intent
import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.studentcode.StudentCodeCheckActivity
import com.liulishuo.kion.module.setting.activity.studentcode.StudentCodeInfoActivity
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 点击学员编号
 */
class StudentCodeClickListener(
        private val fragment: HomeThirdTabFragment
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val studentCode = UserSession.getUser()?.studentCode?.studentCode

        if (studentCode.isNullOrEmpty()) {
            // 数据是空的, 去增加
            fragment.trackActionWithPairs(UmsAction.CLICK_EXAM_NUMBER, Pair("registered", "0"))
            fragment.startActivity(Intent(fragment.context, StudentCodeCheckActivity::class.java))
        } else if (studentCode.isNotEmpty()) {
            fragment.trackActionWithPairs(UmsAction.CLICK_EXAM_NUMBER, Pair("registered", "1"))
            // 做修改
            UserSession.getUser()?.studentCode?.let {
                StudentCodeInfoActivity.launch(
                    fragment.activity,
                    it.studentCode.orEmpty(),
                    it.studentName.orEmpty()
                )
            }
        }
        // Reported in both branches, after any screen has been started.
        ViewClickReporter.reportClick(v)
    }
}
