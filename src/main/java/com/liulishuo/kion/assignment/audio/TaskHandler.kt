/*
 * Main-looper handler for the submit timeout. A message whose what equals messageId means no
 * status arrived in time, and it sets taskState to Failure only while a user is logged in.
 */
package com.liulishuo.kion.assignment.audio

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.liulishuo.kion.util.session.UserSession

class TaskHandler(private val presenter: AssignmentPresenterViewModel, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message?) {
        // 超时未收到任务进度时，视为提交失败
        msg?.let {
            if (it.what == presenter.messageId) {
                presenter.logTask("lll startTask recode ---> handleMessage ")
                if (UserSession.isLoggedIn()) {
                    presenter.taskState.value = SubmitAssignmentStatus.Failure
                }
            }
        }
    }
}
