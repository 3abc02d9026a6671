/*
 * Holds the learner's booster summary and caches it as JSON in the per-user preferences. putUserSP
 * writes the summary and getFromUserSP reads the last stored one back.
 */
package com.liulishuo.kion.data.server.booster

import com.google.gson.Gson
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import java.io.Serializable

/**
 * 提分概况; the last one loaded is kept in the user's preferences
 */
data class ShsebpSummaryResp(
    /** 已购买且在有效期内 */
    val studentShsebpValid: Boolean,
    val finishedPretest: Boolean,
    val pretestAssignmentId: String,
    val studentShsebpId: String,
    val showFreeListen: Boolean,
    val mockExam: MockExamResp?
) : Serializable {

    /**
     * Mock exam progress, given as the number completed out of the total.
     */
    data class MockExamResp(val totalAssignmentCount: Int, val completedAssignmentCount: Int) : Serializable

    companion object {
        fun putUserSP(resp: ShsebpSummaryResp) = SpStore.putUser(SPKeyEnum.ShsebpSummary, Gson().toJson(resp))

        /**
         * Null when the stored string is null or empty; otherwise Gson parses the string into a
         * summary.
         */
        fun getFromUserSP(): ShsebpSummaryResp? = SpStore.getUser(SPKeyEnum.ShsebpSummary, "")
            ?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, ShsebpSummaryResp::class.java) }
    }
}
