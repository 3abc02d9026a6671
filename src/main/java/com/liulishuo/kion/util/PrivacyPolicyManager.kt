/*
 * Reads, caches and refreshes the privacy policy. Each flow starts from getNewestPrivacyPolicy2, a
 * Single built from PrivacyPolicyCacheSource on the io scheduler; the version is mapped from that
 * result and then passed to a fetch step. The only write shown is cachePrivacyPolicy, which stores
 * the object as Gson JSON under SPKeyEnum.NewestPrivacyPolicy, and PrivacyAgreementMarker sets the
 * agreed flag before calling it.
 */
package com.liulishuo.kion.util

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.kion.data.server.login.CheckPrivacyPolicyVo
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

object PrivacyPolicyManager {
    private const val PRIVACY_POLICY_ASSET_PATH = "config/privacy_policy.json"
    private const val SERVICE_POLICY_ASSET_PATH = "config/service_policy.html"

    /**
     * 获得最新的隐私协议版本号
     */
    private fun getNewestPrivacyVersion(): Single<Int> =
        getNewestPrivacyPolicy2().map(PrivacyPolicyVersionMapper)

    /**
     * Registering in the composite lets the caller cancel the check. doAfterTerminate runs after
     * success or error, not after disposal. It runs on the main thread, because observeOn comes
     * before it.
     */
    fun checkPrivacyPolicyUpdate(context: Context, compositeDisposable: CompositeDisposable) {
        getNewestPrivacyVersion().flatMap(PrivacyPolicyFetchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(PrivacyPolicyCheckAction(context))
            .doOnSubscribe(DisposableAdder(compositeDisposable))
            .subscribe()
    }

    /**
     * 缓存[CheckPrivacyPolicyVo]到本地
     */
    fun cachePrivacyPolicy(checkPrivacyPolicy: CheckPrivacyPolicyVo) {
        checkPrivacyPolicy.apply {
            // Stores only when needUpdate is exactly true (null counts as false) and the nested
            // content text is non-null and non-empty; otherwise nothing is written and any earlier
            // cached value stays in place.
            if (needUpdate == true && !content?.content.isNullOrEmpty()) {
                SpStore.putCommon(SPKeyEnum.NewestPrivacyPolicy, Gson().toJson(checkPrivacyPolicy))
            }
        }
    }

    /**
     * 获得最新的隐私协议内容
     */
    fun getNewestPrivacyPolicy2(): Single<CheckPrivacyPolicyVo> {
        // Single.create delays the cache read until subscription, and subscribeOn moves that read
        // onto the io scheduler.
        return Single.create(PrivacyPolicyCacheSource)
            .subscribeOn(Schedulers.io())
    }

    /**
     * 读取本地服务协议网页
     */
    fun getServicePolicy(): Single<String> {
        return AppFileHelper.readAssetTextAsync(SERVICE_POLICY_ASSET_PATH)
    }

    fun agreePrivacyPolicy() {
        // Marking and caching run on the io thread chosen in getNewestPrivacyPolicy2, because no
        // observeOn follows.
        getNewestPrivacyPolicy2().map(PrivacyAgreementMarker).subscribe()
    }

    fun fetchPrivacyPolicy(compositeDisposable: CompositeDisposable) {
        // Unlike checkPrivacyPolicyUpdate there is no observeOn here, so the fetch result arrives
        // on whatever thread emits it; registering in the composite still lets the caller cancel.
        getNewestPrivacyVersion().flatMap(PrivacyPolicyFetcher)
            .doOnSubscribe(DisposableAddConsumer(compositeDisposable)).subscribe()
    }
}
