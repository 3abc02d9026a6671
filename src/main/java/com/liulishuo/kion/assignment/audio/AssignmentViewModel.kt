/*
 * Loads an assignment's questions, downloads their audio and picture assets, and queues answers
 * for submission. Questions come either from AssignmentService or, by question type, from
 * MockDataManager, and the results go to consumer objects built with this view model. When
 * questionsLiveData already holds questions, both load calls skip fetching and start the asset
 * download again. Download progress reaches observers through progressLiveData via
 * AssetsDownloadListener. The running DownloadContext is kept so that onCleared can stop it.
 */
package com.liulishuo.kion.assignment.audio

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.base.viewmodel.ViewState
import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.assignment.question.ExerciseQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.network.service.AssignmentService
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.android.schedulers.AndroidSchedulers

class AssignmentViewModel : BaseViewModel(), QuestionAssets {

    val questionsLiveData = MutableLiveData<AssignmentQuestionsBean>()

    val progressLiveData = MutableLiveData<ViewState<Int>>()

    val saveResultLiveData = MutableLiveData<Boolean>()

    /**
     * Holds only the most recent queue; each startAssetDownload call that has assets replaces it.
     */
    private var downloadTask: DownloadContext? = null

    fun loadQuestions(context: Context, studentAssignmentId: String) {
        val element = questionsLiveData.value
        // A cached bean skips the request and goes straight to downloading assets.
        if (element != null) {
            startAssetDownload(element)
            return
        }
        val disposable = AssignmentService
                .getAssignmentQuestions(studentAssignmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformers.loadingTransformer(context))
                .subscribe(QuestionsLoadConsumerA(this), ErrorConsumer(this))
        // Tracked so the subscription is held alongside the view model's other subscriptions.
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Null when no queue was ever started, so nothing is stopped.
        downloadTask?.stop()
    }

    fun loadQuestionByType(questionType: String) {
        val element = questionsLiveData.value
        if (element != null) {
            startAssetDownload(element)
            return
        }
        // The type string is tried as an exercise type first and only then as a simulation type;
        // if neither matches, nothing is loaded and no LiveData changes.
        val exerciseType = ExerciseQuestionTypeEnum.buildByQuestionType(questionType)
        if (exerciseType != ExerciseQuestionTypeEnum.Invalid) {
            val disposable = MockDataManager.getExerciseQuestion()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(QuestionsLoadConsumerB(this), QuestionsErrorConsumerA(this))
            compositeDisposable.add(disposable)
        } else {
            val simulationType = SimulationQuestionTypeEnum.buildByQuestionType(questionType)
            if (simulationType != SimulationQuestionTypeEnum.Invalid) {
                val disposable = MockDataManager.getSimulationQuestion(simulationType.regionEnum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(QuestionsLoadConsumerC(this), QuestionsErrorConsumerB(this))
                compositeDisposable.add(disposable)
            }
        }
    }

    /**
     * All audio and picture assets go into one queue under the user files dir (where QuestionAssets reads them), with progress callbacks
     * throttled to one per 200 ms.
     */
    fun startAssetDownload(bean: AssignmentQuestionsBean) {
        val downloadDir = AppFileHelper.getUserFilesDir()
        val builder = DownloadContext
                .QueueSet()
                .setParentPathFile(downloadDir)
                .setMinIntervalMillisCallbackProcess(200)
                .commit()
        // Each pair is (url, filename), and the filename may be null.
        val pairs = mutableListOf<Pair<String, String?>>()
        val assets = bean.assignmentContent.assets
        // audio
        assets?.audioAssets?.forEach {
            pairs.add(Pair(it.value.url, it.value.filename))
        }
        // image
        assets?.pictureAssets?.forEach {
            // Picture URLs pass through adaptPicUrlForDownload, while audio URLs are used as they
            // are.
            pairs.add(Pair(adaptPicUrlForDownload(it.value.url), it.value.filename))
        }
        pairs.forEach {
            // Each task saves into the same user files dir, under its pair's filename.
            val task = DownloadTask
                    .Builder(it.first, downloadDir.absolutePath, it.second)
                    .Xd(true)
            builder.bind(task)
        }
        // With no assets, no queue is built and success(100) is posted at once, the same state
        // queueEnd posts after a fully successful queue.
        if (pairs.isNotEmpty()) {
            builder.setListener(AssetsDownloadListener(this, pairs))
            downloadTask = builder.build()
            // In okdownload the false flag runs the tasks in parallel, and the null per-task
            // listener leaves all reporting to the context listener set above.
            downloadTask?.start(null, false)
        } else {
            progressLiveData.value = ViewState.success(100)
        }
    }

    /**
     * Returns and posts false when no AssignmentAsyncTask exists for the answer's
     * studentAssignmentId; otherwise it tags the answer as the Assignment type and reports
     * whatever enqueueAnswer returns.
     */
    fun saveAnswer(answer: SubmitQuestionAnswerRealm): Boolean {
        val asyncTask = AssignmentAsyncTask
                .getInstance(answer.studentAssignmentId)
        var result = false
        if (asyncTask != null) {
            answer.type = SubmitQuestionAnswerRealmType.Assignment.ordinal
            result = asyncTask.enqueueAnswer(answer)
        }
        // postValue allows a call from any thread, so observers get the result later, while the
        // return value is immediate.
        saveResultLiveData.postValue(result)
        return result
    }
}
