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
     * Returns data on a success code; any other code throws its KionError (BaseResp.getData).
     */
    override fun apply(t: BaseResp<Any>): Any {
        return t.getData()
    }
}
