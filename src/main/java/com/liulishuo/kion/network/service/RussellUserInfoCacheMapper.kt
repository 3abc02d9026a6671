/*
 * Saves each RussellUserInfoVo into UserSession as a side effect and emits the same object, so
 * caching happens only on a successful emission.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.RussellUserInfoVo
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Function

object RussellUserInfoCacheMapper : Function<RussellUserInfoVo, RussellUserInfoVo> {

    override fun apply(it: RussellUserInfoVo): RussellUserInfoVo {
        //缓存RussellUserInfo
        UserSession.updateRussellUserInfo(it)
        return it
    }
}
