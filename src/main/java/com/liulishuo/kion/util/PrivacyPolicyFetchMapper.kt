/*
 * Turns a policy version number into LoginRepository's check-privacy-policy request and returns
 * that Single unchanged, for use in a flatMap.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.functions.Function

/** 从联网获取隐私政策内容 */
internal object PrivacyPolicyFetchMapper : Function<Int, io.reactivex.Single<CheckPrivacyPolicyVo>> {

    override fun apply(newestPrivacyVersion: Int): io.reactivex.Single<CheckPrivacyPolicyVo> {
        return LoginRepository.checkPrivacyPolicy(newestPrivacyVersion)
    }

}
