/*
 * A stateless singleton that stores each received SKU list through ShsebpSkuResp.putDefaultSP and
 * does no UI work.
 */
package com.liulishuo.kion.module.home.fragment.third

import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import io.reactivex.functions.Consumer

/**
 * 缓存套餐数据
 */
object SkuResponseConsumer : Consumer<List<ShsebpSkuResp>> {
    override fun accept(t: List<ShsebpSkuResp>) {
        ShsebpSkuResp.putDefaultSP(t)
    }
}
