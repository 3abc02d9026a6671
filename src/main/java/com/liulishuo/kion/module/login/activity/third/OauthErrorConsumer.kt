/*
 * Handles a failed oauth-info request. If the mapped error is the invalid-ticket API error, it
 * returns to the splash screen and closes the activity. Otherwise it shows a retry dialog.
 */
package com.liulishuo.kion.module.login.activity.third

import com.liulishuo.kion.SplashActivity
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.error.ErrorMessages
import com.liulishuo.kion.util.error.KionError
import io.reactivex.functions.Consumer

internal class OauthErrorConsumer(val activity: RouterActivity, val ticket: String) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        val error = ErrorMessages.mapHttpError(e)
        if (error is KionError.ApiError.EduyunTicketInvalid) {
            SplashActivity.start(activity)
            activity.finish()
        } else {
            // Passing this consumer lets the retry listener reach its activity and ticket.
            DialogUtil.showRetryAlertDialog(activity, e, RetryDialogListener(this))
        }
    }
}
