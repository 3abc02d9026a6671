/*
 * A bare enum: each constant carries no fields, only its name and ordinal.
 */
package com.liulishuo.kion.customview.question.answer

/** What [ReadingResultMultiStatusLayout] shows with a result: both replays, the record only, or the original/reference answer. */
enum class ResultShowMode {
    BOTH,
    RECORD,
    OriginOrRefAnswer
}
