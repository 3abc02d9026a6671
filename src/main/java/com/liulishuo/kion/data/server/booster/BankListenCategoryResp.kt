/*
 * Listening-bank categories cached as JSON: putUserSP serialises the whole response with a new
 * Gson under SPKeyEnum.BankListenCategory, and getFromUserSP parses it back.
 */
package com.liulishuo.kion.data.server.booster

import com.google.gson.Gson
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import java.io.Serializable

/**
 * 听力题库分类; the last one loaded is kept in the user's preferences
 */
data class BankListenCategoryResp(val categories: List<CategoryResp>) : Serializable {

    data class CategoryResp(
        val kind: String,
        val title: String,
        val description: String?,
        val estimatedTimeInSecond: Long,
        val completedQuestionPkgCount: Int,
        /** 完成进度, 0 to 1 */
        val progress: Float
    ) : Serializable

    companion object {
        fun putUserSP(resp: BankListenCategoryResp) = SpStore.putUser(SPKeyEnum.BankListenCategory, Gson().toJson(resp))

        /**
         * The stored value defaults to empty, and a null or empty value returns null instead of
         * being parsed, so callers must handle having no cache.
         */
        fun getFromUserSP(): BankListenCategoryResp? = SpStore.getUser(SPKeyEnum.BankListenCategory, "")
            ?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, BankListenCategoryResp::class.java) }
    }
}
