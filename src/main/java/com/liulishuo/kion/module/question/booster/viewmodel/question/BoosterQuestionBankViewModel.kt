/*
 * Loads booster questions, downloads their audio and picture assets, fetches question reports and
 * submits answers, handing results back through callback lambdas on the main thread. Every request
 * is added to compositeDisposable, and onCleared also stops the asset download. Question loading
 * ends in handler objects that receive this view model and the progress and result callbacks.
 * downloadAssets queues each asset into an okdownload DownloadContext and reports through
 * BoosterDownloadListener, or calls back at once when nothing is queued. submitAnswers uploads
 * audio first when any part answer has audio, then submits, guarded by the submitting flag.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import android.content.Context
import com.liulishuo.kion.assignment.audio.QuestionAssets
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import com.liulishuo.kion.data.server.booster.assignment.AnswerSelectionRuleEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

open class BoosterQuestionBankViewModel : BaseViewModel(), QuestionAssets {
  /**
   * Kept so that onCleared can stop downloads still in flight.
   */
  private var downloadTask: DownloadContext? = null

  /**
   * These flags are internal, so module code, including helpers that receive this view model, can
   * reach them. submitAnswers checks and sets submitting, and loadQuestions sets loadingQuestions.
   */
  internal var submitting = false
  internal var loadingQuestions = false

  /**
   * Readable by anyone, but settable only within the module.
   */
  var questionsResp: BoosterQuestionsResp? = null
    internal set

  /**
   * 获取试题报告
   */
  fun loadQuestionReport(
    studentShsebpId: String,
    questionId: String,
    onSucceedBlock: (QuestionReportResp) -> Unit
  ) {
    // Always asks for the Nearest answer selection rule. The consumer receives the report on the
    // main thread.
    compositeDisposable.add(
      BoosterService.getQuestionReport(studentShsebpId, questionId, AnswerSelectionRuleEnum.Nearest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(QuestionReportConsumer(onSucceedBlock))
    )
  }

  /**
   * 加载试题列表并下载试题资源
   * @param pkgId 提升包id
   */
  fun fetchPackQuestions(
      context: Context,
      questionId: String,
      pkgId: String,
      studentShsebpId: String,
      progressBlock: (Int) -> Unit,
      succeedBlock: (BoosterQuestionsResp) -> Unit,
      errorBlock: (Throwable) -> Unit
  ) {
    // The loading transformer wraps the request before results are moved to the main thread.
    compositeDisposable.add(BoosterService.getBoosterQuestions(questionId, pkgId, studentShsebpId)
      .compose(ResponseTransformers.loadingTransformer(context))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(BoosterQuestionsHandlerAlt(this, progressBlock, succeedBlock, errorBlock),
            ErrorCallbackConsumerAlt(errorBlock)))
  }

  fun loadQuestions(
    questionTypeEnum: BoosterQuestionTypeEnum,
    progressBlock: (Int) -> Unit,
    succeedBlock: (BoosterQuestionsResp) -> Unit,
    errorBlock: (Throwable) -> Unit
  ) {
    // Set before subscribing, so the flag is already on while the request is pending.
    loadingQuestions = true
    // Questions come from MockDataManager, chosen by question type, not from BoosterService as in
    // fetchPackQuestions.
    compositeDisposable.add(MockDataManager.getBoosterLrQuestions(questionTypeEnum)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(BoosterQuestionsHandler(this, progressBlock, succeedBlock, errorBlock), ErrorCallbackConsumer(errorBlock)))
  }

  /**
   * Audio assets keep their URL, and picture URLs go through adaptPicUrlForDownload. With three
   * audio and two picture assets, five tasks are bound, and the listener gets the same five pairs.
   */
  internal fun downloadAssets(
    resp: BoosterQuestionsResp,
    progressBlock: (Int) -> Unit,
    succeedBlock: (BoosterQuestionsResp) -> Unit,
    errorBlock: (Throwable) -> Unit
  ) {
    val dir = AppFileHelper.getUserFilesDir()
    // Progress callbacks come at most every 200 ms. Files land in the user files directory.
    val builder = DownloadContext.QueueSet()
      .setParentPathFile(dir)
      .setMinIntervalMillisCallbackProcess(200)
      .commit()

    // 下载队列
    val list = ArrayList<Pair<String, String>>()
    // Both asset maps are optional. With no assets the queue stays empty and no download starts.
    val assets = resp.assignmentContent.assets
    assets?.audioAssets?.forEach {
      list.add(it.value.url to it.value.filename)
    }
    assets?.pictureAssets?.forEach {
      // Picture URLs are adapted before downloading. The stored filename is left as given.
      list.add(adaptPicUrlForDownload(it.value.url) to it.value.filename)
    }

    // 提交到下载队列
    list.forEach {
      // Each file is saved under its asset filename, so two assets sharing a filename resolve to
      // one path.
      builder.bind(DownloadTask.Builder(it.first, dir.absolutePath, it.second).Xd(true))
    }

    // 启动下载并缓存
    if (list.isNotEmpty()) {
      // The listener is given the same list and the response, along with the callbacks.
      builder.setListener(BoosterDownloadListener(this, list, progressBlock, succeedBlock, resp, errorBlock))
      downloadTask = builder.build()
      downloadTask?.start(null, false)
    } else {
      // With an empty queue there is nothing to fetch: progress 100 and the questions are ready at once.
      progressBlock.invoke(100)
      succeedBlock.invoke(resp)
    }
  }

  /**
   * 提交答案
   *
   * @param submitAnswerReq 提交答案请求
   * @param succeedBlock 试卷提交成功接口
   * @param errorBlock 异常的接口
   */
  fun submitAnswers(
    submitAnswerReq: BoosterSubmitAnswerReq,
    succeedBlock: (BoosterSubmitAnswerResp) -> Unit,
    errorBlock: (Throwable) -> Unit
  ) {
    // 防止重复提交
    if (submitting) {
      return
    }
    // Set before the stream is built, so a second call while this one runs returns at the guard.
    submitting = true

    // 是否需要上传音频
    val needUpload = submitAnswerReq.answers
      .any { answer ->
        answer.partAnswers.any {
          // Any part answer with audio, in any answer, makes the audio upload run before the
          // submit.
          it.singleAudioAnswer != null
        }
      }


    // The upload, when needed, runs before SubmitAnswerFunction. Results arrive on the main
    // thread, and ClearLoadingAction runs in doFinally after success, error or disposal.
    compositeDisposable.add(
      (if (needUpload) {
        // switchMap over a single just emission runs AudioUploadFunction once for the whole
        // request.
        Observable.just(submitAnswerReq).switchMap(AudioUploadFunction)
      } else {
        Observable.just(submitAnswerReq)
      })
        .switchMap(
          SubmitAnswerFunction(this, submitAnswerReq)
        )
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(ClearLoadingAction(this))
        .subscribe(
          SubmitAnswerSuccessConsumer2(submitAnswerReq, succeedBlock),
          ErrorCallbackConsumerSecond(errorBlock)
        )
    )
  }

  override fun onCleared() {
    super.onCleared()
    // Stops queued or running asset downloads once the view model is gone.
    downloadTask?.stop()
  }
}
