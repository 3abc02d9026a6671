/*
 * Mock paper list. Gson matches each item's status enum by constant name, so the server strings
 * must equal these names exactly.
 */
package com.liulishuo.kion.data.server.booster

import java.io.Serializable

/**
 * 模拟卷列表
 */
data class BoosterPaperListResp(val items: List<ItemResp>) : Serializable {

    data class ItemResp(
        val studentAssignmentId: String,
        val name: String,
        val questionCount: Int,
        val status: ItemStatus
    ) : Serializable {

        enum class ItemStatus {
            MOCK_EXAM_ASSIGNMENT_STATUS_UNKNOWN,
            MOCK_EXAM_ASSIGNMENT_STATUS_LOCKED,
            MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED,
            MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED
        }
    }
}
