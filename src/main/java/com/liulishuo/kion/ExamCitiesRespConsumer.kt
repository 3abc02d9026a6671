/*
 * Rx consumer that hands each exam-cities response to BoosterExamCitiesResp.putDefaultSP during
 * SplashActivity's preload.
 */
package com.liulishuo.kion

import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import io.reactivex.functions.Consumer

object ExamCitiesRespConsumer : Consumer<BoosterExamCitiesResp> {
    override fun accept(t: BoosterExamCitiesResp) {
        BoosterExamCitiesResp.putDefaultSP(t)
    }
}
