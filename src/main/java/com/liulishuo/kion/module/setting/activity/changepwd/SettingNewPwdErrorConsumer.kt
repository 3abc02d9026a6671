/*
 * Forwards any set-password error to the new-password activity's onSetPasswordError.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import io.reactivex.functions.Consumer

class SettingNewPwdErrorConsumer(private val activity: SettingNewPwdActivity) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        activity.onSetPasswordError()
    }
}
