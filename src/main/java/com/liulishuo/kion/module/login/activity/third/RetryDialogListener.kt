/*
 * Retry action for the oauth error dialog: it reruns the oauth-info request on the same activity
 * with the same ticket.
 */
package com.liulishuo.kion.module.login.activity.third

import android.content.DialogInterface
import com.liulishuo.kion.util.dialog.DialogUtil

internal class RetryDialogListener(val consumer: OauthErrorConsumer) : DialogUtil.RetryListener {
    override fun onRetry(dialog: DialogInterface) {
        RouterActivity.requestOauthInfo(consumer.activity, consumer.ticket)
    }
}
