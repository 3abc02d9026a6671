/*
 * On click, requests an account-deletion SMS code for the given mobile number and keeps the commit
 * view disabled until the request ends. On success it opens the code-entry screen with the server
 * response.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

internal class SendSmsCodeClickListener(private val activity: DeleteAccountByMobileActivity, private val mobile: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tvCommit: TextView = activity.findViewById<CommonPressTextView>(R.id.tvCommit)
        // Disabling before the request blocks repeated taps from sending duplicate requests.
        // doFinally re-enables the view whether the request succeeds or fails.
        tvCommit.isEnabled = false
        LoginRepository.getRussellSmsWithDeleteAccount(mobile)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    val tvCommitRef: TextView = activity.findViewById<CommonPressTextView>(R.id.tvCommit)
                    tvCommitRef.isEnabled = true
                }
                .subscribe {
                    VerifySmsCodeDeleteAccountActivity.start(activity, it, mobile)
                }
        // The analytics event and click report are sent as soon as the request is issued, before
        // its outcome is known.
        activity.umsAction(UmsAction.GET_SMS_CODE)
        ViewClickReporter.reportClick(v)
    }
}
