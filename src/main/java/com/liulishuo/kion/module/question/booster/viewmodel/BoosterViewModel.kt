package com.liulishuo.kion.module.question.booster.viewmodel

import android.content.Context
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelQuestionResp
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelResp
import com.liulishuo.kion.data.server.booster.BankListenCategoryResp
import com.liulishuo.kion.data.server.booster.BoosterLearningDaysResp
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.network.service.ShopService
import com.liulishuo.kion.util.lesson.CurrentLessonState
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BoosterViewModel : BaseViewModel() {

    /**
     * 按选中的 sku 拉取信息，完成后回调 onFinallyBlock
     */
    fun loadSkuInfo(context: Context, selectedSku: String, onFinallyBlock: () -> Unit) {
        val disposable = ShopService.createShareSession(selectedSku)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(onFinallyBlock)
                .subscribe(ShareSessionConsumer(context))
        compositeDisposable.add(disposable)
    }

    /**
     * 拉取 Shsebp 汇总数据，useCache 时先用本地缓存回调
     */
    fun loadShsebpSummary(useCache: Boolean, onSucceedBlock: (ShsebpSummaryResp) -> Unit) {
        // Read even when useCache is false. The consumer always receives this value.
        val userSP = ShsebpSummaryResp.getFromUserSP()
        // With a cache hit, onSucceedBlock can run twice: cached, then network.
        if (useCache && userSP != null) {
            onSucceedBlock.invoke(userSP)
        }

       val disposable = BoosterService.getShsebpSummary()
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(ShsebpSummaryConsumer(userSP, onSucceedBlock))
        compositeDisposable.add(disposable)
    }

    /**
     * 获取学习天数
     */
    fun loadLearningDays(onSucceedBlock: (BoosterLearningDaysResp) -> Unit) {
        val disposable = BoosterService.getLearningDays()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LearningDaysConsumer(onSucceedBlock))
        compositeDisposable.add(disposable)
    }

    /**
     * 拉取 Shsebp 信息
     *
     * [useCache] 是否用本地数据进行回调
     * [onFinallyBlock] 请求完成之后进行的回调（无论成功还是失败）
     */
    fun loadShsebpInfo(useCache: Boolean = true,
                       onFinallyBlock: () -> Unit = {},
                       onSucceedBlock: (ShsebpInfoResp) -> Unit) {

        // Cached and network responses both pass through here, so both update the Beijing flag. A
        // null isBeijing leaves CurrentLessonState unchanged.
        val onBean: (ShsebpInfoResp) -> Unit = {
            it.isBeijing?.let { isBj -> CurrentLessonState.setBeijing(isBj) }
            onSucceedBlock.invoke(it)
        }
        // Stays null when useCache is false, so ShsebpInfoConsumer receives null.
        var local: ShsebpInfoResp? = null
        if (useCache) {
            local = ShsebpInfoResp.getFromUserSP()
            local?.let(onBean)
        }

        // onFinallyBlock runs once the request succeeds, fails or is disposed.
        val disposable = BoosterService.getShsebpInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(onFinallyBlock)
                .subscribe(ShsebpInfoConsumer(local, onBean), PackageInfoErrorConsumer(this))
        compositeDisposable.add(disposable)
    }

    /**
     * 读取单个关卡对应的问题
     */
    fun getListeningSpecialLevelQuestions(context: Context,
                                          useCache: Boolean,
                                          questionPkgId: String,
                                          onSucceedBlock: (BankListenCategoryLevelQuestionResp) -> Unit) {

        // useCache only picks launchWithLoading over launch. Both branches always request from
        // BoosterService and never read local data.
        if (useCache) {
            launchWithLoading(context) {
                val resp = BoosterService.getBankListenCategoryLevelQuestions(questionPkgId)
                onSucceedBlock.invoke(resp)
            }
        } else {
            launch {
                val resp = BoosterService.getBankListenCategoryLevelQuestions(questionPkgId)
                onSucceedBlock.invoke(resp)
            }
        }

    }

    /**
     * 读取题库听力关卡，先走本地缓存，再走网络
     */
    fun getBankListenCategory(useCache: Boolean = true, onSucceedBlock: (BankListenCategoryResp) -> Unit) {
        launch {
            // The user SP is read on the IO dispatcher, even when useCache is false.
            val local = withContext(Dispatchers.IO) {
                BankListenCategoryResp.getFromUserSP()
            }
            // The callback can fire twice, first with cached data and then with the network
            // response. A cache with no categories is skipped.
            if (useCache && local != null && local.categories.isNotEmpty()) {
                onSucceedBlock.invoke(local)
            }

            val resp = BoosterService.getBankListenCategories()
            // The network result is saved so that the next call with useCache has a cache to read.
            BankListenCategoryResp.putUserSP(resp)
            onSucceedBlock.invoke(resp)
        }
    }

    /**
     * 读取题库听力关卡下的关卡
     */
    fun getBankListenCategoryLevel(context: Context,
                                   useCache: Boolean,
                                   categoryKind: String,
                                   onSucceedBlock: (BankListenCategoryLevelResp) -> Unit) {

        // As above, useCache only picks the loading variant. Every call hits the network.
        if (useCache) {
            launchWithLoading(context) {
                val resp = BoosterService.getBankListenCategoryLevel(categoryKind)
                onSucceedBlock.invoke(resp)
            }
        } else {
            launch {
                val resp = BoosterService.getBankListenCategoryLevel(categoryKind)
                onSucceedBlock.invoke(resp)
            }
        }
    }
}
