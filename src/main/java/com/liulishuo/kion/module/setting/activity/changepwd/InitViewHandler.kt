/*
 * Handles the commit tap on the change-password screen. It checks the new password, disables the
 * commit button, and sends the old and new passwords with the session token through SetPassword.
 * The reply comes back on the main thread through the shared error handler, and
 * InitViewCompleteAction runs on both success and error. The success and failure consumers each
 * see their own case, and only success reaches SetPasswordSuccessConsumer. Every tap is reported,
 * a rejected one included.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.russell.SetPassword
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The commit tap of ChangePwdByOldActivity: the new password is checked, then the old and the new
 * one go to the sign-in service with the current token.
 */
class InitViewHandler(val activity: ChangePwdByOldActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val newPwd = activity.findViewById<EditText>(R.id.etNewPwd).text.toString()
        // The length check only enables the button; the full rule is checked here.
        if (!SetPassword.isPasswordValid(newPwd)) {
            ToastUtils.showMessage("密码为8到16位，且必须包含数字和字母。")
            ViewClickReporter.reportClick(view)
            return
        }
        activity.findViewById<TextView>(R.id.tvCommit).isEnabled = false
        val oldPwd = activity.findViewById<EditText>(R.id.etOldPwd).text.toString()
        // with(activity) makes the activity the second argument of toSingle.
        val disposable = with(activity) { SetPassword.toSingle(SetPassword.WithPWD(UserSession.getToken(), oldPwd, newPwd), this) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ErrorHandlers.errorHandler())
            .doOnTerminate(InitViewCompleteAction(this))
            .doOnSuccess(SetPasswordSuccessUmsConsumer(this))
            .doOnError(SetPasswordFailureUmsConsumer(this))
            .subscribe(SetPasswordSuccessConsumer(this))
        activity.compositeDisposable.add(disposable)
        ViewClickReporter.reportClick(view)
    }
}
