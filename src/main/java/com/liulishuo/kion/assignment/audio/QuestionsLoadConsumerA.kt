/*
 * Publishes loaded questions to questionsLiveData, then starts their asset download with
 * startAssetDownload; the LiveData write needs the main thread.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import io.reactivex.functions.Consumer

class QuestionsLoadConsumerA(private val viewModel: AssignmentViewModel) : Consumer<AssignmentQuestionsBean> {
    override fun accept(bean: AssignmentQuestionsBean) {
        viewModel.questionsLiveData.value = bean
        viewModel.startAssetDownload(bean)
    }
}
