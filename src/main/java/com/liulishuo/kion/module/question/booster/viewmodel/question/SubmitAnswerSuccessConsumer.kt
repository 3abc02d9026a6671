/*
 * Handles a successful submission. It saves the returned answer version onto the request, runs the
 * caller's callback, posts the answered event, and may then show a category guide.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.util.dialog.BoosterGuideDialogHelper
import com.liulishuo.kion.util.eventbus.EventBusPoster
import io.reactivex.functions.Consumer

class SubmitAnswerSuccessConsumer(
    private val request: BoosterSubmitAnswerReq,
    private val succeedBlock: (resp: BoosterSubmitAnswerResp) -> Unit
) : Consumer<BoosterSubmitAnswerResp> {
    override fun accept(resp: BoosterSubmitAnswerResp) {
        // Copied before the callback runs, so succeedBlock already sees the updated request.
        request.answerVersion = resp.answerVersion
        succeedBlock.invoke(resp)
        EventBusPoster.postBoosterListeningAnswered()
        BoosterGuideDialogHelper.showCategoryGuideIfNeeded()
    }
}
