package com.liulishuo.kion.network.mapper

import com.liulishuo.kion.data.server.BaseResp
import io.reactivex.functions.Function

/**
 * 数据提取器
 * 
 * 从 BaseResp 中提取 data 字段
 */
internal object DataExtractor : Function<BaseResp<Any>, Any> {
    /**
     * Returns data unchanged, with no check on the response's other fields.
     */
    override fun apply(t: BaseResp<Any>): Any {
        return t.data
    }
}
