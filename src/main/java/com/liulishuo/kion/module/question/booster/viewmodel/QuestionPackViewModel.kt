/*
 * Fetches a pack's question summaries and exposes them as read-only LiveData; results arrive on
 * the main thread and set the value, while errors only get logged.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 提升包-题包题目概要的ViewModel
 */
class QuestionPackViewModel : BaseViewModel() {
  /**
   * Internal and mutable so QuestionSummariesConsumer can assign it; created lazily on first
   * access.
   */
  internal val questionSummariesInPkgResp: MutableLiveData<QuestionSummariesInPkgResp> by lazy {
    MutableLiveData<QuestionSummariesInPkgResp>()
  }

  /**
   * 获取题包列表
   */
  fun loadSummaries(pkgId: String, userId: String, studentShsebpId: String) {
    // Each call adds one more subscription to compositeDisposable.
    compositeDisposable.add(BoosterService.getQuestionSummariesInPkg(
      pkgId, userId, studentShsebpId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(QuestionSummariesConsumer(this), SummariesErrorConsumer))
  }

  /**
   * 题包题目概要的LiveData
   */
  val summaries: LiveData<QuestionSummariesInPkgResp>
    get() = questionSummariesInPkgResp
}
