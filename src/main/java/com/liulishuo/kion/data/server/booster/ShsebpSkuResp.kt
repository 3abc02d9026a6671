/*
 * Stores the province and city sku list in the common preferences as JSON, and looks up a city's
 * sku in it. getSkuByCityCode finds nothing until putDefaultSP has stored a list. Every lookup
 * parses the whole stored string again.
 */
package com.liulishuo.kion.data.server.booster

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore

/**
 * 提分商品, by province and city; the last list loaded is kept in the common preferences
 */
data class ShsebpSkuResp(val provinceName: String, val cityList: List<CityResp>) {

    data class CityResp(val cityCode: String, val cityName: String, val skuId: String) {
        /** Filled in from the province by ShsebpSkuFlattenFunction */
        var provinceName: String = ""
    }

    companion object {
        /**
         * Overwrites the stored list as a whole, so a later call replaces the earlier list rather
         * than merging with it.
         */
        fun putDefaultSP(skuList: List<ShsebpSkuResp>) = SpStore.putCommon(SPKeyEnum.ShsebpSku, Gson().toJson(skuList))

        /** The sku sold in the city, "" when none is known */
        fun getSkuByCityCode(cityCode: String?): String {
            val json = SpStore.getCommon(SPKeyEnum.ShsebpSku, "")
            if (json.isNullOrEmpty()) return ""
            // The TypeToken keeps the List's element type, which a plain class literal would lose
            // to erasure.
            val skuList: List<ShsebpSkuResp> = Gson().fromJson(json, object : TypeToken<List<ShsebpSkuResp>>() {}.type)
            // Searches the cities of all provinces in order, so when a city code appears twice the
            // first match wins.
            return skuList.flatMap { it.cityList }.firstOrNull { it.cityCode == cityCode }?.skuId ?: ""
        }
    }
}
