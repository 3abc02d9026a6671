/*
 * Copies each entry's province onto every city listed under it, changing the response in place, so
 * a city object alone tells which province it belongs to.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import io.reactivex.functions.Function

object ExamCitiesProvinceMapper :
    Function<BoosterExamCitiesResp, BoosterExamCitiesResp> {
    override fun apply(it: BoosterExamCitiesResp): BoosterExamCitiesResp {
        it.data.forEach { respData ->
            respData.cities.forEach { city ->
                city.province = respData.province
            }
        }
        return it
    }
}
