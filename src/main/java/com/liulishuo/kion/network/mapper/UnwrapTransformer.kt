/*
 * Maps each BaseResp through DataExtractor, so a Single emits the data field or fails with the
 * error it throws.
 */
package com.liulishuo.kion.network.mapper

import com.liulishuo.kion.data.server.BaseResp
import io.reactivex.Single
import io.reactivex.SingleTransformer

/**
 * 数据解包转换器
 * 
 * 用于处理常规的服务器响应，自动提取 data 字段
 */
internal object UnwrapTransformer : SingleTransformer<BaseResp<Any>, Any> {
    override fun apply(upstream: Single<BaseResp<Any>>): Single<Any> {
        return upstream.map(DataExtractor)
    }
}
