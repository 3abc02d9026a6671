/*
 * Shows a loading dialog while a Single runs. Subscribing on the main thread makes show() run
 * there. Results are delivered on the main thread, and doFinally dismisses the dialog after
 * success, error or disposal.
 */
package com.liulishuo.kion.network.mapper

import android.app.Dialog
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 带加载状态的转换器
 * 
 * 在网络请求期间显示加载对话框
 */
internal class LoadingTransformer<T>(private val loadingDialog: Dialog) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): Single<T> {
        return upstream
            .doOnSubscribe { loadingDialog.show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loadingDialog.dismiss() }
    }
}
