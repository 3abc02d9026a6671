/*
 * RxJava consumer for a profile response that reads its exam city code, skipping a null profile.
 */
package com.liulishuo.kion.util.dialog

import com.liulishuo.kion.data.server.login.ProfileWrapper
import io.reactivex.functions.Consumer

/**
 * 读取返回Profile中的考试城市
 */
internal object ProfileExamCityConsumer : Consumer<ProfileWrapper> {
    override fun accept(it: ProfileWrapper) {
        it.profile?.examCityCode
    }
}
