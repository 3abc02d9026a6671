package com.liulishuo.kion.network.mapper

import com.liulishuo.kion.data.server.BaseResp
import io.reactivex.J
import io.reactivex.Q

/**
 * 数据解包转换器
 * 
 * 用于处理常规的服务器响应，自动提取 data 字段
 */
internal object UnwrapTransformer : Q<BaseResp<Any>, Any> {
    /**
     * A stateless singleton, so one instance serves every element type through the cast in
     * ResponseTransformers.
     */
    override fun a(upstream: J<BaseResp<Any>>): J<Any> {
        return upstream.map(DataExtractor)
    }
}
