package com.liulishuo.kion.module.question.base.booster.bank

import com.liulishuo.kion.common.timemachine.TimeVo

/** The answer's playback: the user's recording with its timing, and the recommended pronunciation. */
data class ContentWithTimingVo(
    val myRecordURL: String?,
    val myRecordTimingVo: List<TimeVo>?,
    val recommendPronounceURL: String?
)
