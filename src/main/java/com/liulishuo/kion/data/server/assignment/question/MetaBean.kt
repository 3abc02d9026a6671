/*
 * Per-question metadata; difficulty arrives as a nullable Int and DifficultyEnum turns it into a
 * labelled level.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class MetaBean(val articleTitle: String?, val difficulty: Int?) : Serializable {

    enum class DifficultyEnum(val difficulty: Int, val stringText: String) {
        None(0, ""),
        Easy(1, "简单"),
        Medium(2, "中等"),
        Hard(3, "困难");

        /**
         * getDifficultyEnum(2) gives Medium; 0, 4 or null give None with empty text.
         */
        companion object {
            /** Null or unknown difficulty gives None */
            fun getDifficultyEnum(difficulty: Int?): DifficultyEnum =
                values().firstOrNull { it.difficulty == difficulty } ?: None
        }
    }
}
