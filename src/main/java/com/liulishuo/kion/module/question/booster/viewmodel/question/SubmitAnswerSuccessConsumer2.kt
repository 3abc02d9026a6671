/*
 * Handles a successful answer submit by first copying the server's answerVersion back onto the
 * request and posting a refresh event on the default EventBus. When every question is done, it
 * also posts a switch event carrying the package score and the newly unlocked package and level.
 * It calls succeedBlock last.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterSwitchEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class SubmitAnswerSuccessConsumer2(private val request: BoosterSubmitAnswerReq,
                                            private val succeedBlock: (BoosterSubmitAnswerResp) -> Unit) : Consumer<BoosterSubmitAnswerResp> {


    override fun accept(resp: BoosterSubmitAnswerResp) {
        request.answerVersion = resp.answerVersion

        EventBus.getDefault().post(BoosterRefreshEvent(resp.allQuestionsDone))

        if (resp.allQuestionsDone) {
            EventBus.getDefault().post(BoosterSwitchEvent(resp.getPkgAvgScoreInt(), resp.newUnlockQuestionPkgId, resp.newUnlockLevel))
        }
        succeedBlock(resp)
    }
}
