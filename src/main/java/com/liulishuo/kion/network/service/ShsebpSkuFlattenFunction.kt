/*
 * Copies each SKU's provinceName onto every city in its cityList. The entries are changed in
 * place, and the same list is returned, so callers see the mutated objects.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.ShsebpSkuResp

internal object ShsebpSkuFlattenFunction : io.reactivex.functions.Function<List<ShsebpSkuResp>, List<ShsebpSkuResp>> {
    override fun apply(it: List<ShsebpSkuResp>): List<ShsebpSkuResp> {
        it.forEach { shsebpSkuResp ->
            shsebpSkuResp.cityList.forEach { cityResp ->
                cityResp.provinceName = shsebpSkuResp.provinceName
            }
        }
        return it
    }
}
