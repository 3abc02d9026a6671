/*
 * Closes the edit-nickname activity once a ProfileWrapper arrives; the value itself is ignored.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.data.server.login.ProfileWrapper
import io.reactivex.functions.Consumer

internal class NicknameSavedConsumer(private val activity: EditNicknameActivity) : Consumer<ProfileWrapper> {
    override fun accept(it: ProfileWrapper?) {
        activity.finish()
    }
}
