/*
 * Carries a spoken answer identified by question and part IDs, together with its algorithm score
 * metadata.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.vo

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class LarBoosterAnswerVo(
  val questionId: String,
  val questionPartId: String,
  val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta
) : AnswerValidator {
  /**
   * Accepts every answer, and no field is checked.
   */
  override fun checkValidAnswer(): Pair<Boolean, String> {
    return Pair(true, "")
  }
}
