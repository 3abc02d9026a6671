/*
 * Extracts the policy version from a CheckPrivacyPolicyVo, using 0 when content or version is
 * null.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import io.reactivex.functions.Function

/** 取隐私政策版本 */
internal object PrivacyPolicyVersionMapper : Function<CheckPrivacyPolicyVo, Int> {

    override fun apply(it: CheckPrivacyPolicyVo): Int {
        return it.content?.version ?: 0
    }

}
