/*
 * Ignores the profile emitted after the exam city code is saved and simply moves the activity to
 * its next screen.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.chooseregion

import com.liulishuo.kion.data.server.login.ProfileWrapper
import io.reactivex.functions.Consumer

internal class ProfileLoadedConsumer(
    private val listener: ConfirmClickListener
) : Consumer<ProfileWrapper> {

    override fun accept(t: ProfileWrapper) {
        listener.activity.goNextActivity()
    }
}
