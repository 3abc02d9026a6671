/*
 * Logs package-info request failures under the view model's tag; a null message is concatenated as
 * the text null.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.util.LogUtil
import io.reactivex.functions.Consumer

/**
 * 获取中考包信息异常
 */
internal class PackageInfoErrorConsumer(private val viewModel: BoosterViewModel) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    LogUtil.errorTagged(viewModel.tagName, "获取中考包信息异常:" + e.message)
  }
}
