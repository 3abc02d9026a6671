/*
 * Builds the two transformers used on Retrofit Singles. loadingTransformer makes a new loading
 * dialog on each call. unwrapTransformer hands out the one shared UnwrapTransformer for every T.
 */
package com.liulishuo.kion.network.mapper

import android.content.Context
import com.liulishuo.kion.data.server.BaseResp
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.SingleTransformer

/**
 * 响应转换器工厂
 * 
 * 提供统一的数据提取和加载状态转换器
 */
object ResponseTransformers {

    /**
     * 创建带加载状态的转换器
     * 
     * 在请求期间显示加载对话框
     */
    fun <T> loadingTransformer(context: Context): SingleTransformer<T, T> {
        val loadingDialog = DialogUtil.getLoadingDialog(context)
        return LoadingTransformer(loadingDialog)
    }

    /**
     * 创建数据解包转换器
     * 
     * 从 BaseResp 中提取 data 字段
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> unwrapTransformer(): SingleTransformer<BaseResp<T>, T> {
        // Generic types are erased at runtime, so the single instance typed with Any can serve any
        // T. The cast is not checked.
        return UnwrapTransformer as SingleTransformer<BaseResp<T>, T>
    }
}
