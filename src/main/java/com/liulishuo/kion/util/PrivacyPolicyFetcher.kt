/*
 * Rx flatMap step that turns a privacy policy version number into the Single returned by
 * LoginRepository.checkPrivacyPolicy, adding no logic of its own.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 获取隐私协议内容
 */
internal object PrivacyPolicyFetcher :
    Function<Int, Single<CheckPrivacyPolicyVo>> {
    override fun apply(it: Int) = LoginRepository.checkPrivacyPolicy(it)
}
