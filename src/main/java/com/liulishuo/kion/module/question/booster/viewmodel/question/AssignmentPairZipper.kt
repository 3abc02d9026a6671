/*
 * Combiner that joins an assignment and its redo response into one Pair for an RxJava zip, with
 * the assignment always first and nothing else changed.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import io.reactivex.functions.BiFunction

object AssignmentPairZipper : BiFunction<AssignmentQuestionsBean, BoosterPaperRedoResp, Pair<AssignmentQuestionsBean, BoosterPaperRedoResp>> {
    override fun apply(t1: AssignmentQuestionsBean, t2: BoosterPaperRedoResp): Pair<AssignmentQuestionsBean, BoosterPaperRedoResp> {
        return Pair(t1, t2)
    }
}
