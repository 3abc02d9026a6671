/*
 * Exam cities grouped by province, written and read as Gson JSON under SPKeyEnum.BoosterExamCities
 * in the store shared by all users.
 */
package com.liulishuo.kion.data.server.booster

import com.google.gson.Gson
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import java.io.Serializable

/**
 * 中考城市, by province; the last list loaded is kept in the common preferences
 */
data class BoosterExamCitiesResp(val data: List<DataResp>) : Serializable {

    data class DataResp(val province: String, val cities: List<CityResp>) : Serializable {

        /**
         * province is a var, unlike the other fields, so a city's province can be reassigned after
         * parsing.
         */
        data class CityResp(val cityCode: String, var province: String, val city: String) : Serializable
    }

    companion object {
        fun putDefaultSP(resp: BoosterExamCitiesResp) = SpStore.putCommon(SPKeyEnum.BoosterExamCities, Gson().toJson(resp))

        /**
         * A missing or empty cached string returns null rather than being passed to Gson.
         */
        fun getFromDefaultSP(): BoosterExamCitiesResp? = SpStore.getCommon(SPKeyEnum.BoosterExamCities, "")
            ?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, BoosterExamCitiesResp::class.java) }
    }
}
