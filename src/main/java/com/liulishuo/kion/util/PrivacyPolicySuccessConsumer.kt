/*
 * Completes the wrapping Single with the policy parsed from the asset by passing it to the
 * emitter.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import io.reactivex.functions.Consumer

/** 成功 */
internal class PrivacyPolicySuccessConsumer(
        private val emitter: io.reactivex.SingleEmitter<CheckPrivacyPolicyVo>
) : Consumer<CheckPrivacyPolicyVo> {

    override fun accept(policy: CheckPrivacyPolicyVo) {
        emitter.onSuccess(policy)
    }

}
