/*
 * Routes URLs requested from web pages to screens. A URL whose scheme is not kion-student opens in
 * WebViewActivity. Otherwise the URI host picks an action, which reads its arguments from the
 * matching sub-model of NavigateParamModel or, for repeat practice, from CurrentLessonState. Some
 * branches finish the current activity after starting the next screen, some post an EventBus event
 * instead, and an unknown host or a missing sub-model does nothing.
 */
package com.liulishuo.kion.util

import android.app.Activity
import com.liulishuo.kion.module.chunking.ui.activity.report.AssignmentSRChunkingResultActivity
import com.liulishuo.kion.module.chunking.ui.activity.sr.AssignmentSRChunkingActivity
import com.liulishuo.kion.module.chunking.ui.activity.sr.BoosterSRChunkingActivity
import com.liulishuo.kion.module.question.booster.BoosterAnswerManager
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperRedoSingleQuestionActivity
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.module.web.jsmodel.navigate.NavigateParamModel
import com.liulishuo.kion.util.eventbus.event.RepeatEvent
import com.liulishuo.kion.util.eventbus.event.ChunkingNextEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState
import org.greenrobot.eventbus.EventBus
import java.net.URI

/**
 * 拦截Url请求跳转
 */
object DeepLinkNavigator {

    /**
     * Marks an in-app route; any other scheme, http or https included, falls through to the web
     * view.
     */
    private const val studentScheme = "kion-student"

    fun <T> navigate(activity: Activity, navigateParamModel: NavigateParamModel<T>) {
        // A null url ends navigation silently; java.net.URI throws URISyntaxException on a
        // malformed string, and that propagates to the caller.
        val url = navigateParamModel.url ?: return

        val uri = URI(url)
        LogUtil.e("拦截URL:" + uri.host)

        if (uri.scheme != studentScheme) {
            WebViewActivity.start(activity, url)
        } else {
            when (uri.host) {
                "startToChunkingResult" -> {
                    //跳转成分报告
                    navigateParamModel.assignmentChunkModel?.let {
                        // The current activity is kept here; startDoAssignmentChunking below reads
                        // the same model but also finishes it.
                        AssignmentSRChunkingResultActivity.start(
                                activity,
                                it.studentAssignmentId,
                                it.assignmentType,
                                it.questionId
                        )
                    }

                }

                "startDoShsebpChunking" -> {
                    //跳转强化包机制
                    //课后成分跳转
                    navigateParamModel.boosterChunkModel?.let {
                        // Takes hasNext and answerSelectionRule from the model and leaves the
                        // current screen open.
                        BoosterSRChunkingActivity.start(
                                activity,
                                it.studentShsebpId,
                                it.questionId,
                                it.hasNext,
                                it.answerSelectionRule
                        )
                    }

                }

                "redoBoosterPaperQuestion" -> {
                    //重做强化包单题
                    navigateParamModel.redoBoosterPaperQuestionModel?.let {
                        BoosterPaperRedoSingleQuestionActivity.startSingleQuestion(
                                activity,
                                it.studentAssignmentId,
                                it.questionId
                        )
                    }

                }
                "startShsebpToNext" -> {
                    //强化包跳到下一题
                    activity.finish()
                    // The current screen is finished first; moving to the next question is left to
                    // whoever receives ChunkingNextEvent.
                    EventBus.getDefault().post(ChunkingNextEvent())
                }
                "startDoShsebpRepeat" -> {
                    //重新练习
                    val isPendingSync = CurrentLessonState.hasPendingSyncFlag()
                    // With the pending sync flag set and auto play on, the repeat is left to
                    // RepeatEvent subscribers; in every other combination the speaking question
                    // screen starts with the package, question and shsebp ids from
                    // CurrentLessonState.
                    if (isPendingSync) {
                        if (CurrentLessonState.isAutoPlayEnabled()) {
                            EventBus.getDefault().post(RepeatEvent())
                        } else {
                            BoosterBankSpeakingQuestionActivity.start(
                                    activity,
                                    CurrentLessonState.getCurrentPkgId(),
                                    CurrentLessonState.getCurrentQuestionId(),
                                    CurrentLessonState.studentShsebpId
                            )
                        }
                    } else {
                        BoosterBankSpeakingQuestionActivity.start(
                                activity,
                                CurrentLessonState.getCurrentPkgId(),
                                CurrentLessonState.getCurrentQuestionId(),
                                CurrentLessonState.studentShsebpId
                        )
                    }
                    // Runs after both branches, so the current screen closes whether a RepeatEvent
                    // was posted or a new activity was started.
                    activity.finish()
                }

                "redoBoosterPaper" -> {
                    //重做课后拔高单元
                    navigateParamModel.redoBoosterPaperModel?.let {
                        // Hands the question count to the continue-or-restart dialog, with the
                        // last argument passed as true.
                        BoosterAnswerManager.showContinueOrRestartDialog(
                                activity,
                                it.studentAssignmentId,
                                it.questionCount,
                                true
                        )
                    }
                }

                "startDoAssignmentChunking" -> {
                    //作业跳转成分
                    navigateParamModel.assignmentChunkModel?.let {
                        AssignmentSRChunkingActivity.start(
                                activity,
                                it.studentAssignmentId,
                                it.assignmentType,
                                it.questionId
                        )
                        // Finish sits inside let, so with no assignmentChunkModel nothing starts
                        // and the current activity stays open.
                        activity.finish()
                    }

                }
            }
        }
    }

}
