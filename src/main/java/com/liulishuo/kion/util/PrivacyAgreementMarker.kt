/*
 * Sets hasAgreedPrivacy on a privacy policy object and hands it to
 * PrivacyPolicyManager.cachePrivacyPolicy; it works either as a direct call or as an Rx map step
 * returning Unit.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import io.reactivex.functions.Function

/**
 * 标记同意隐私协议
 */
internal object PrivacyAgreementMarker : Function<CheckPrivacyPolicyVo, Unit> {
    override fun apply(it: CheckPrivacyPolicyVo) {
        markPrivacyAgreed(it)
    }

    fun markPrivacyAgreed(it: CheckPrivacyPolicyVo) {
        // The flag is set before caching so that the stored JSON includes it.
        it.hasAgreedPrivacy = true
        PrivacyPolicyManager.cachePrivacyPolicy(it)
    }
}
