/*
 * Single source that emits the cached privacy policy from SpStore when it parses and has non-empty
 * content text. Otherwise it reads the bundled asset JSON, parses and caches it through
 * PrivacyPolicyParser, and emits the result via PrivacyPolicySuccessConsumer.
 */
package com.liulishuo.kion.util

import com.google.gson.Gson
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore

/**
 * 尝试获取缓存的政策，如果没有，则读取打包中的json
 */
internal object PrivacyPolicyCacheSource : io.reactivex.SingleOnSubscribe<CheckPrivacyPolicyVo> {

    override fun subscribe(emitter: io.reactivex.SingleEmitter<CheckPrivacyPolicyVo>) {
        // 优先取缓存，如果没有，则取内置文件
        val cachedPolicy = SpStore.getCommon(SPKeyEnum.NewestPrivacyPolicy, "")?.let {
            if (it.isEmpty()) {
                null
            } else {
                try {
                    Gson().fromJson(it, CheckPrivacyPolicyVo::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
        // A cache that is missing, empty, unparseable, or has null or empty content falls back to
        // the asset.
        if (cachedPolicy?.content?.content?.isNotEmpty() == true) {
            emitter.onSuccess(cachedPolicy)
        } else {
            AppFileHelper.readAssetTextAsync("config/privacy_policy.json")
                .map(PrivacyPolicyParser)
                .subscribe(PrivacyPolicySuccessConsumer(emitter))
        }
    }

}
