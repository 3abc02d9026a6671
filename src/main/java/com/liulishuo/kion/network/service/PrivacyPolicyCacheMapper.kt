/*
 * Hands each privacy-policy response to PrivacyPolicyManager.cachePrivacyPolicy as a side effect,
 * then emits the same object unchanged.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.util.PrivacyPolicyManager
import io.reactivex.functions.Function

object PrivacyPolicyCacheMapper : Function<CheckPrivacyPolicyVo, CheckPrivacyPolicyVo> {

    override fun apply(it: CheckPrivacyPolicyVo): CheckPrivacyPolicyVo {
        PrivacyPolicyManager.cachePrivacyPolicy(it)
        return it
    }
}
