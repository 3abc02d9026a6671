/*
 * Submits a student assignment's answers one question at a time, with one instance per assignment
 * id. enqueueAnswer stores each answer record through the DAOs and queues it. startTask takes one
 * record off the queue, uploads its audio first when any part has audio, then runs
 * SubmitAnswerFunction on the IO scheduler into AnswerSubmitObserver. When the queue is empty, it
 * emits AllFinished if the DAO reports every answer submitted remotely; otherwise onStart reloads
 * the unsubmitted answers from storage and starts again. Status changes reach callers through the
 * BehaviorSubject set by registerObservable, and cleanCache tears down the instance and its stored
 * data.
 */
package com.liulishuo.kion.assignment.async

import com.google.gson.Gson
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.LogUtil
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description：对作业每一题的答案进行异步提交
 */
class AssignmentAsyncTask private constructor(internal val studentAssignmentId: String) :
    AssignmentAnswerDao,
    AssignmentPrePositionDao {

    companion object {
        @JvmStatic
        fun getInstance(studentAssignmentId: String?): AssignmentAsyncTask? {
            // A null or empty id gives null rather than an instance, so callers must handle that
            // case.
            if (studentAssignmentId == null || studentAssignmentId.isEmpty()) {
                return null
            }
            // The same id returns the same instance until cleanCache removes it from the map.
            if (instances[studentAssignmentId] == null) {
                instances[studentAssignmentId] = AssignmentAsyncTask(studentAssignmentId)
            }
            return instances[studentAssignmentId]
        }

        private var instances: MutableMap<String, AssignmentAsyncTask> = mutableMapOf()
    }

    sealed class TaskStatus {
        object Uninitialized : TaskStatus()
        object StartTask : TaskStatus()
        object ItemFinished : TaskStatus()
        object AllFinished : TaskStatus()
    }

    private val tagName = "AssignmentAsyncTask"
    internal val compositeDisposable = CompositeDisposable()
    internal val submitQueue = ConcurrentLinkedQueue<SubmitQuestionAnswerRealm>()
    // 缓存上次的json, 如果相同的题重复点了几次提交, 不要添加到队列里
    private var lastSubmitJson: String? = null
    /**
     * Only one submission chain may run at a time. The flag is set before polling, and in this
     * class it is cleared only when the queue is found empty or by cleanCache.
     */
    internal var taskRunning = AtomicBoolean(false)
    /**
     * BehaviorSubject replays the latest status to new subscribers; registerObservable swaps in
     * the caller's subject.
     */
    internal var behaviorSubject = BehaviorSubject.create<TaskStatus>()

    internal var currentTaskStatus: TaskStatus = TaskStatus.Uninitialized
    /**
     * Every recordLog message is appended here with no separator.
     */
    internal var log: String = ""

    internal fun emitStatus() {
        recordLog("lll startTask recode ---> sentEmitter currentTaskStatus = $currentTaskStatus")
        behaviorSubject.onNext(currentTaskStatus)
    }

    internal fun startTask() {
        currentTaskStatus = TaskStatus.StartTask
        // StartTask is emitted even when the debug flag turns off cache submission or a chain is
        // already running.
        emitStatus()
        if (!DebugConfig.submitAssignmentFromCache){
            return
        }
        if (taskRunning.get()) {
            return
        }
        taskRunning.set(true)
        val answerRealm: SubmitQuestionAnswerRealm? = submitQueue.poll()
        if (answerRealm != null) {
            val questionId = answerRealm.questionId
            recordLog("lll startTask recode ---> 0.1 questionId = $questionId, queue size = ${submitQueue.size}")
            // 遍历每题答案，若答案中带录音文件，则先上传录音文件，然后提交答案，否则直接提交答案
            val needUploadAudio = answerRealm.answers.any { answer ->
                answer.partAnswers.any { part -> part.singleAudioAnswer != null }
            }
            // For example, if one item has a part with singleAudioAnswer set, the record goes
            // through AnswerAudioUploader first; a text-only record passes straight to submission.
            val answerUpload = if (needUploadAudio) {
                recordLog("lll startTask recode ---> 1 questionId = $questionId")
                Observable.just(answerRealm)
                    .switchMap(AnswerAudioUploader)
            } else {
                recordLog("lll startTask recode ---> 1 else questionId = $questionId")
                Observable.just(answerRealm)
            }
            answerUpload
                .switchMap(SubmitAnswerFunction(this, questionId = questionId, realm = answerRealm))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    AnswerSubmitObserver(
                        this,
                        answerRealm
                    )
                )
        } else {
            // The flag is cleared so that a later call to startTask can begin a new chain.
            taskRunning.set(false)
            // 完成了全部答案的上传, 全部完成, 检查全部的远程提交是否完成
            if (hasAllAnswerSubmitRemote(studentAssignmentId)) {
                recordLog("lll startTask recode ---> isTaskRunning = false TaskStatus.FinishedTask")
                currentTaskStatus = TaskStatus.AllFinished
                this.emitStatus()
            } else {
                // The status is reset to Uninitialized so that onStart's guard passes, the
                // unsubmitted records are reloaded from storage and startTask runs again.
                currentTaskStatus = TaskStatus.Uninitialized
                onStart()
            }
        }
    }

    internal fun recordLog(content: String) {
        log += content
        LogUtil.debugTagged(tagName, content)
    }

    fun cleanCache(): Single<Boolean> {
        // Nothing happens until the Single is subscribed. Removing the instance makes the next
        // getInstance build a fresh one.
        return Single.create { emitter: SingleEmitter<Boolean> ->
            // 停止上传操作
            taskRunning.set(false)
            // 重置状态
            currentTaskStatus = TaskStatus.Uninitialized
            // 清空队列
            submitQueue.clear()
            // 移除实例
            instances.remove(studentAssignmentId)
            // 取消disposable
            compositeDisposable.clear()
            // 删除作业缓存和最后position
            deleteAllAnswer(studentAssignmentId)
            updatePrePosition0(studentAssignmentId)
            emitter.onSuccess(true)
        }
    }

    /**
     * Returns false only for an empty assignment id. It compares against the last enqueued JSON
     * only, so A, A queues A once, but A, B, A queues A twice.
     */
    fun enqueueAnswer(reqBean: SubmitQuestionAnswerRealm): Boolean {
        if (reqBean.studentAssignmentId.isEmpty()) {
            return false
        }
        val gson = Gson()
        if (lastSubmitJson == gson.toJson(reqBean)) {
            return true
        } else {
            lastSubmitJson = gson.toJson(reqBean)
        }
        submitQueue.offer(reqBean)
        // The record is persisted and marked submitted before starting, so onStart can recover it
        // from storage later.
        insertOrUpdateAnswer(reqBean)
        updateSubmitted(reqBean.studentAssignmentId, true)

        startTask()
        return true
    }

    fun registerObservable(behaviorSubject: BehaviorSubject<TaskStatus>): Observable<TaskStatus> {
        this.behaviorSubject = behaviorSubject
        startTask()
        return this.behaviorSubject
    }

    fun onStart() {
        // The reload runs only when idle or finished. The queue is cleared first so that records
        // already queued are not offered twice once they are read back from storage.
        if (currentTaskStatus == TaskStatus.Uninitialized || currentTaskStatus == TaskStatus.AllFinished) {
            recordLog("lll startTask recode ---> 0 queue size  = ${submitQueue.size}")
            submitQueue.clear()
            findUnSubmitRemoteAnswers(studentAssignmentId)?.forEach { answerRealm ->
                if (checkAudioFiles(answerRealm)) {
                    submitQueue.offer(answerRealm)
                }
            }
            startTask()
        }
    }

    // 录音文件丢失的答案会被删除，不再加入队列
    private fun checkAudioFiles(answerRealm: SubmitQuestionAnswerRealm): Boolean {
        // Returns false at the first part whose wavPath is set but whose files are not all
        // present; parts without audio, or with a null wavPath, pass.
        answerRealm.answers.forEach { answerItem ->
            answerItem.partAnswers.forEach { part ->
                part.singleAudioAnswer?.let {
                    val wavPath = it.wavPath
                    if (wavPath != null &&
                            !AppFileHelper.allFilesExist(wavPath)) {
                        deleteAnswer(answerRealm)
                        return false
                    }
                }
            }
        }
        return true
    }
}
