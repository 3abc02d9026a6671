/*
 * Validates activity data and loads assignment responses from JSON assets. checkData logs each
 * item's content check, then fails if any content's own checkData returns false or that loop
 * throws. For simulation tests, it also fails unless the subject result for the province and city
 * contains every activity type.
 */
package com.liulishuo.kion.data

import com.google.gson.Gson
import com.liulishuo.kion.common.AssetReader
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.subject.ActivityData
import com.liulishuo.kion.data.server.subject.AssignmentResponse
import com.liulishuo.kion.fragment.subject.config.SubjectAnswerManager
import com.liulishuo.kion.util.LogUtil

object MockFactory {
    private const val TAG = "MockFactory"

    fun checkData(provinceCode: String?, cityCode: String?, assignmentType: String?, source: List<ActivityData>?): Boolean {
        try {
            source?.forEach {
                if (it.content == null) {
                    LogUtil.d("${TAG}type = ${it.type} check not pass")
                } else if (it.content!!.isValidData(it.type)) {
                    LogUtil.d("${TAG}type = ${it.type} passed")
                } else {
                    LogUtil.d("${TAG}type = ${it.type} check not pass")
                }
                // Null content is only logged as not passing; it does not fail here.
                if (!(it.content?.checkData() ?: true)) return false
            }
        } catch (e: Exception) {
            return false
        }
        // A null source returns true.
        if (assignmentType == AssignmentTypeEnum.SIMULATION_TEST.type) {
            val subjectResult = SubjectAnswerManager.getResultBySubject(provinceCode, cityCode)
            source?.forEach {
                // If no subject result is found, any non-empty source fails.
                if (subjectResult?.containsType(it.type) != true) return false
            }
        }

        return true
    }

    fun getAssignmentFromAsset(assetFileName: String): AssignmentResponse {
        val dataStr = AssetReader.readAssetText(assetFileName)
        // Gson maps the asset's JSON text onto AssignmentResponse by field name.
        return Gson().fromJson(dataStr, AssignmentResponse::class.java)
    }
}
