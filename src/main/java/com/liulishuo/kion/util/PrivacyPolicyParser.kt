/*
 * Parses policy JSON with Gson and caches the object through PrivacyPolicyManager before returning
 * it; a parse failure throws and nothing is cached.
 */
package com.liulishuo.kion.util

import com.google.gson.Gson
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import io.reactivex.functions.Function

/** 解析获取隐私政策对象 */
internal object PrivacyPolicyParser : Function<String, CheckPrivacyPolicyVo> {

    override fun apply(it: String): CheckPrivacyPolicyVo {
        return Gson().fromJson(it, CheckPrivacyPolicyVo::class.java).also {
            // 解析后保存到本地设置中
            PrivacyPolicyManager.cachePrivacyPolicy(it)
        }
    }

}
