/*
 * Rx consumer that stores each SKU list through ShsebpSkuResp.putDefaultSP during SplashActivity's
 * preload.
 */
package com.liulishuo.kion

import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import io.reactivex.functions.Consumer

object SkuRespConsumer : Consumer<List<ShsebpSkuResp>> {
    override fun accept(skuResp: List<ShsebpSkuResp>) {
        ShsebpSkuResp.putDefaultSP(skuResp)
    }
}
