/*
 * Starts a reset-by-SMS flow for a given mobile number. A click disables the commit button and
 * requests a ResetPwd flow from the password service. On success it opens the SMS verification
 * screen, passing the returned value and the mobile.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.PasswordRequests
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

class SubmitClickListener(private val activity: ChangePwdByMobileActivity, private val mobile: String) : View.OnClickListener {

    override fun onClick(view: View) {
        val tvCommit = activity.findViewById<CommonPressTextView>(R.id.tvCommit)
        // The button is disabled before the request so repeated taps cannot send duplicates. Only
        // the error path enables it again.
        tvCommit.isEnabled = false
        // Results arrive on the main thread because both callbacks touch views or start an
        // activity. The final false fills the argument that the resend path takes from isSignup.
        activity.compositeDisposable.add(with(activity) { PasswordRequests.getPassword().toSingle(
                InitiatePassword(mobile, InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, false),
                activity) }.compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { activity.findViewById<CommonPressTextView>(R.id.tvCommit).isEnabled = true }
                .subscribe { code ->
                    VerifySmsCodeChangePwdActivity.start(activity, code, mobile)
                })
        ViewClickReporter.reportClick(view)
    }
}
