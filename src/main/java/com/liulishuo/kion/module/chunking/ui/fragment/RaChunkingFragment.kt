package com.liulishuo.kion.module.chunking.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeMachine
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewModel
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import kotlinx.android.synthetic.main.fragment_ra_chunking.*

abstract class RaChunkingFragment : BaseChunkingAlgorithmFragment() {


    lateinit var chunkingViewModel: ChunkingViewModel
    internal val timeMachine by lazy { TimeMachine(lifecycle) }

    // Recording limit in milliseconds (20 s); the recording view calls stopLingoRecord() when it
    // runs out.
    internal val recordTimeout = 20000L

    internal var autoNext = true

    // Only a dev build with auto-advance switched off waits on this step for the debug buttons;
    // every other case moves on at once.
    internal fun autoNextStatus() {
        if (autoNext) {
            timeMachine.nextStatus()
        } else if (!EnvResolver.isDevEnv()) {
            timeMachine.nextStatus()
        }
    }

    private lateinit var currentQuestionId: String

    private fun showDebugMsg(msg: String? = null) {
        tvDebugChunking.text =
            String.format("debug 信息：\n %s", msg)

    }

    internal fun resetRecording() {
        stopLingoRecord()
        lingoAudioPlayer.stop()
        clearAlgorithmCallback()
        cancelAlgorithmTimeout()
    }

    override fun beforeParentInitOnCreate(savedInstanceState: Bundle?) {
        super.beforeParentInitOnCreate(savedInstanceState)
        // Scoped to the activity, so this fragment and srChunkingLayout share one view model that
        // outlives the fragment view.
        chunkingViewModel = ViewModelProvider(_mActivity)
            .get(ChunkingViewModel::class.java)
    }

    override fun bindListeners() {
        // Observed with the fragment as lifecycle owner, so results stop arriving once it is
        // destroyed.
        chunkingViewModel.resultLiveData.observe(this, AnswerStateObserver(this))
        // Each status start writes its label to the debug panel; the text only shows when the
        // panel is visible.
        timeMachine.doOnEachStatusStart {
            showDebugMsg(it.statusMsg)
        }
    }

    abstract fun startNextSentence()

    fun showDebugInfo(show: Boolean = false) {

        // Debug controls appear only in a dev build and when asked for; otherwise the panel is
        // hidden.
        if (EnvResolver.isDevEnv() && show) {
            nestedScrollViewDebug.visibility =
                View.VISIBLE
            tvDebugChunking.visibility =
                View.VISIBLE
            btnStartStatus.setOnClickListener {
                timeMachine.startFromFirst(autoNext)
            }

            btnPreStatus.setOnClickListener {
                timeMachine.preStatus()
            }
            btnNextStatus.setOnClickListener {
                timeMachine.nextStatus()
            }
            btnStopStatus.setOnClickListener {
                timeMachine.resumeCurrentStatus(true)
            }
            autoNextSwitch.let {
                it.isChecked = autoNext
                // Manual step buttons only work while auto-advance is off.
                btnStartStatus.isEnabled = !autoNext
                btnPreStatus.isEnabled = !autoNext
                btnNextStatus.isEnabled = !autoNext
                btnStopStatus.isEnabled = !autoNext

            }
            autoNextSwitch
                .setOnCheckedChangeListener { _, isChecked ->
                    autoNext = isChecked
                    btnStartStatus.isEnabled = !autoNext
                    btnPreStatus.isEnabled = !autoNext
                    btnNextStatus.isEnabled = !autoNext
                    btnStopStatus.isEnabled = !autoNext
                    // Switching the mode restarts the timeline under the new mode.
                    timeMachine.startFromFirst(autoNext)
                }
        } else {
            nestedScrollViewDebug.visibility =
                View.GONE
            tvDebugChunking.visibility = View.GONE
        }
    }

    override fun onStopChunking() {
        super.onStopChunking()
        // Clearing the flag lets the current sentence be started again on resume.
        chunkingViewModel.currentSentence?.startChunking = false
        timeMachine.stop()
        answerMultiStatusLayout.hide()
    }

    override fun doOnClickAlgorithmErrorDialog() {
        // Retrying after an algorithm error reruns the step that failed rather than the whole
        // timeline.
        timeMachine.resumeCurrentStatus(true)
    }

    override fun showLoadingUI() {
        answerMultiStatusLayout
            .show(AnswerState.Waiting)
    }


    override fun stopLingoRecord() {
        super.stopLingoRecord()
        answerMultiStatusLayout
            .show(AnswerState.Idle)
    }

    override fun doOnAlgorithmError(requestId: String, error: KionError.AssignmentError) {
        super.doOnAlgorithmError(requestId, error)
        answerMultiStatusLayout
            .show(AnswerState.Idle)
    }

    override fun onSentenceResume() {
        super.onSentenceResume()

        // Resume restarts the current sentence from its start; with no current sentence nothing
        // happens.
        chunkingViewModel.currentSentence?.let {
            startSentence(it)
        }
    }

    override fun getQuestionId(): String {
        return currentQuestionId
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        rootView?.visibility = View.GONE
        answerMultiStatusLayout
            .show(AnswerState.Idle)
        srChunkingLayout
            .show(ChunkingStatus.None)
        srChunkingLayout
            .initView(lingoAudioPlayer, chunkingViewModel)
        showDebugInfo(false)
    }

    @CallSuper
    override fun parseIntent(bundle: Bundle) {
        // A missing question_id becomes an empty string; getQuestionId must not be called before
        // this runs.
        currentQuestionId = bundle.getString("question_id") ?: ""
    }

    override val layoutResId: Int
        get() = R.layout.fragment_ra_chunking

    override fun initData() {}


    /* ===================================== 算法返回结果处理begin =====================================*/

    internal fun dispatchResultState(
        preState: SentenceRepeatBotResp.StateEnum,
        requestId: String?,
        sentenceBean: RAChunkingInfoResp.SentenceResp,
        chunkAlgoData: ReadAloudChunkAlgoVo,
        response: SentenceRepeatBotResp.SrResponse,
        chunkingInfoResult: List<ChunkingResultVo>
    ) {
        val nextState = response.stateEnum
        // States not listed fall to the empty branch and leave the current timeline untouched.
        when (nextState) {
            SentenceRepeatBotResp.StateEnum.REPEATED,
            SentenceRepeatBotResp.StateEnum.UP,
            SentenceRepeatBotResp.StateEnum.DOWN,
            SentenceRepeatBotResp.StateEnum.NEXT -> {
                renderNormalState(
                    preState,
                    requestId,
                    sentenceBean,
                    chunkAlgoData,
                    response,
                    chunkingInfoResult
                )
            }
            SentenceRepeatBotResp.StateEnum.COMBINED -> {
                renderCombineState(
                    preState,
                    requestId,
                    sentenceBean,
                    chunkAlgoData,
                    response,
                    chunkingInfoResult
                )
            }
            SentenceRepeatBotResp.StateEnum.END -> {
                renderEndState(
                    preState,
                    requestId,
                    sentenceBean,
                    chunkAlgoData,
                    response,
                    chunkingInfoResult
                )
            }
            else -> {

            }
        }

    }

    /**
     * 正常状态：repeated、up、down、next
     */
    private fun renderNormalState(
        preState: SentenceRepeatBotResp.StateEnum,
        requestId: String?,
        sentenceBean: RAChunkingInfoResp.SentenceResp,
        chunkAlgoData: ReadAloudChunkAlgoVo,
        response: SentenceRepeatBotResp.SrResponse,
        chunkingInfoResult: List<ChunkingResultVo>
    ) {
        chunkingInfoResult.forEach {
            // Highlight is the inverse of focus here, which is the opposite of the first chunking
            // result, where focused chunks are highlighted.
            it.srResponseChunkInfo.highlight = !it.srResponseChunkInfo.isFocused
        }

        // Steps run in the order they are added: show the result, play the audio (skipped for
        // REPEATED), render, then record again.
        timeMachine.clearStatus()
            .buildBlockStatus(
                "state = ${response.stateEnum} \n preState = $preState",
                PlayMyRecordingAction(
                    this@RaChunkingFragment,
                    preState,
                    response,
                    chunkAlgoData,
                    chunkingInfoResult
                )
            )
        // 已重复状态不再播放
        if (response.stateEnum != SentenceRepeatBotResp.StateEnum.REPEATED) {
            timeMachine.buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                PlayOriginalAction(
                    this@RaChunkingFragment,
                    preState, response, requestId, chunkingInfoResult
                )
            )
        }
        timeMachine
            .buildBlockStatus(
                "state = ${response.stateEnum} \n preState = $preState\n renderChunkingResultNormalState()",
                ReadAlongAction(this@RaChunkingFragment, response, chunkingInfoResult)
            )
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                {
                    // A lambda rather than an action object, so recording starts with the latest
                    // state as preState.
                    startRecordingState(response.stateEnum, sentenceBean, chunkingInfoResult)
                })
            .startFromFirst(true)
    }

    /**
     *  拼接状态
     */
    private fun renderCombineState(
        preState: SentenceRepeatBotResp.StateEnum,
        requestId: String?,
        sentenceBean: RAChunkingInfoResp.SentenceResp,
        chunkAlgoData: ReadAloudChunkAlgoVo,
        response: SentenceRepeatBotResp.SrResponse,
        chunkingInfoResult: List<ChunkingResultVo>
    ) {
        // Combine sequence: render the combined chunks, play my recording, play the original, then
        // the callback step.
        timeMachine.clearStatus()
            .buildBlockStatus(
                "state = ${response.stateEnum} \n\n preState = $preState renderChunkingResultCombineState()",
                PlayRecordingCallback(
                    this, preState, response, chunkAlgoData, chunkingInfoResult
                ))
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                PlayOriginalCallback(
                    this,
                    preState,
                    response,
                    requestId,
                    chunkingInfoResult
                )
            )
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                RepeatAudioAction(this, response, chunkingInfoResult)
            )
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                ChunkingResultCallback(this, chunkingInfoResult, sentenceBean, response)
            )
            .startFromFirst(true)

    }

    private fun renderEndState(
        preState: SentenceRepeatBotResp.StateEnum,
        requestId: String?,
        sentenceBean: RAChunkingInfoResp.SentenceResp,
        chunkAlgoData: ReadAloudChunkAlgoVo,
        response: SentenceRepeatBotResp.SrResponse,
        chunkingInfoResult: List<ChunkingResultVo>
    ) {
        // End sequence: record step, playback, chunk list callback, then the final result
        // callback.
        timeMachine.clearStatus()
            .buildBlockStatus("state = ${response.stateEnum}\n preState = $preState",
                PlayRecordingAction(
                    this, preState, response, chunkAlgoData, chunkingInfoResult
                )
            )
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                PlayOriginalAction(
                    this,
                    preState,
                    response,
                    requestId,
                    chunkingInfoResult
                )
            )
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                FocusedChunkingAudioAction(this, chunkingInfoResult, sentenceBean)
            )
            .buildBlockStatus(
                "state = ${response.stateEnum}\n preState = $preState",
                SentenceResultAction(this, sentenceBean, response)
            )
            .startFromFirst(true)

    }

    /* =====================================算法返回结果处理end =====================================*/


    /* =====================================句子播放完成后第一次算法返回结果begin =====================================*/

    /**
     * 算法渲染结果，展示动画，用来跟读
     */
    @SuppressLint("InflateParams")
    internal fun renderFirstChunkingResult(
        sentenceBean: RAChunkingInfoResp.SentenceResp,
        response: SentenceRepeatBotResp.SrResponse,
        chunkingInfoResult: List<ChunkingResultVo>
    ) {
        response.chunkingInfos.forEach {
            // Focused chunks are highlighted on the first result, so the user sees which parts to
            // practise.
            it.highlight = it.isFocused
        }


        timeMachine.clearStatus()
            .buildBlockStatus("state = ${response.stateEnum} \n第一次chunking结束后，展示方块") {
                //更新句子数据
                srChunkingLayout
                    .show(
                        ChunkingStatus.ChunkingResultFirst(
                            response.stateEnum, chunkingInfoResult
                        )
                    )
                answerMultiStatusLayout
                    .show(AnswerState.Idle)
                autoNextStatus()
            }
            .buildBlockStatus("这个状态，用来展示动画，只会展示一次，第二次会保持不变") {
                // The guide is shown once per user; in later sessions this step advances straight
                // away.
                if (SpStore.getUser(
                        SPKeyEnum.HasShowSRChunkingGuide,
                        false
                    )
                ) {
                    autoNextStatus()

                } else {
                    // The flag is stored before the guide is shown, so leaving part-way still
                    // counts as shown.
                    SpStore.putUser(SPKeyEnum.HasShowSRChunkingGuide, true)
                    srChunkingLayout
                        .show(ChunkingStatus.None)
                    // The guide is added over the activity content, outside this fragment's
                    // layout, so it covers the whole screen.
                    val mainContainer = _mActivity.findViewById<ViewGroup>(android.R.id.content)

                    // No parent is passed at inflate time; the layout params are supplied by
                    // addView below.
                    val guideLayout = LayoutInflater.from(_mActivity)
                        .inflate(R.layout.view_guide_chunking, null)
                    guideLayout.findViewById<AppCompatTextView>(R.id.tvGuideChunking).apply {

                        SpanUtils.with(this)
                            .append("下面进入chunking特训模式，帮助你强化句子薄弱部分。请跟读 ")
                            .append("非绿色区块")
                            .setForegroundColor(ContextCompat.getColor(_mActivity, R.color.colorTextBlack))
                            .append("进行练习。")
                            .create()
                    }


                    // Alpha starts at 0 so the view does not flash fully opaque before the fade-in
                    // starts.
                    guideLayout.alpha = 0f
                    mainContainer.addView(
                        guideLayout,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                    val fadeInAnimator = ObjectAnimator.ofFloat(guideLayout, "alpha", 0f, 1f).apply {
                        duration = 1000 // 渐入时间设为1秒
                    }
                    // A 1→1 alpha animator only holds the view; total run is 1 s in, 5 s held, 1 s
                    // out, 7 s in all.
                    val stayAnimator = ObjectAnimator.ofFloat(guideLayout, "alpha", 1f, 1f).apply {
                        duration = 5000 // 停留5秒时间
                    }
                    val fadeOutAnimator = ObjectAnimator.ofFloat(guideLayout, "alpha", 1f, 0f).apply {
                        duration = 1000 // 逐渐消失时间设为1秒
                    }

                    val animatorSet = AnimatorSet().apply {
                        playSequentially(fadeInAnimator, stayAnimator, fadeOutAnimator)
                        addListener(object : AnimatorListenerAdapter() {
                            // AnimatorSet also calls onAnimationEnd after cancel(), so a tap
                            // removes the guide through this same path.
                            override fun onAnimationEnd(animation: Animator) {
                                // 动画结束后，移除 guideLayout
                                mainContainer.removeView(guideLayout)
                                autoNextStatus()
                            }
                        })
                    }
                    animatorSet.start()
                    // Tapping the guide cancels the animation, which ends it early and removes the
                    // view.
                    guideLayout.setOnClickListener {
                        animatorSet.cancel()
                    }
                }

            }
            .buildBlockStatus("第一次chunking结束后，播放跟读chunk音频", ReadAlongPromptAction(this, response, chunkingInfoResult))
            .buildBlockStatus("第一次chunking结束后:录音") {
                startRecordingState(response.stateEnum, sentenceBean, chunkingInfoResult)
            }
        timeMachine.startFromFirst(true)
    }

    private fun startRecordingState(
        preState: SentenceRepeatBotResp.StateEnum,
        sentenceBean: RAChunkingInfoResp.SentenceResp,
        chunkingInfoResult: List<ChunkingResultVo>
    ) {

        answerMultiStatusLayout
            .show(
                AnswerState.Recording(
                    timeout = recordTimeout,
                    lingoRecorderWrapper = lingoRecorder
                ) {
                    stopLingoRecord()
                }
            )



        srChunkingLayout
            .show(ChunkingStatus.Recording)
        // Only the first focused chunk is recorded; with no focused chunk, no recording is
        // started.
        val chunkingData = chunkingInfoResult.firstOrNull { it.srResponseChunkInfo.isFocused }
        chunkingData?.let { chunkVo ->
            startRecordReadAloud(
                ReadAloudChunkAlgoVo(
                    questionId = getQuestionId(),
                    chunkingPbString = sentenceBean.chunkingInBase64,
                    refAnswer = chunkVo.chunkingBean.text.orEmpty()
                ),
                ScoreResultCallback(
                    this, sentenceBean, preState, chunkVo
                )
            )
        }
    }

    fun startSentence(sentenceBean: RAChunkingInfoResp.SentenceResp) {
        // startChunking guards against a second start of the same sentence; onStopChunking clears
        // it so onSentenceResume can start it again.
        if (sentenceBean.startChunking) return
        sentenceBean.startChunking = true
        // Each fresh start of a sentence gets a new conversation id, so a resumed sentence does
        // not reuse the one from the stopped run.
        sentenceBean.generateConversationId()
        // The root stays hidden from initView until the first sentence starts.
        rootView?.visibility = View.VISIBLE

        // clearStatus drops whatever steps were queued for the previous sentence before the new
        // timeline is built.
        timeMachine.
            clearStatus()
            .buildCountDownStatus(3000L, "展示句子3秒钟") {
                srChunkingLayout
                    .show(ChunkingStatus.PrepareSentence(sentenceBean.chunking.text.orEmpty()))
                answerMultiStatusLayout
                    .show(
                        AnswerState.Idle
                    )
            }
            .buildBlockStatus(
                "第一次朗读句子:录音",
                SentenceRetryHandler(this, sentenceBean)
            )
            .startFromFirst(true)
    }

    /**
     * 初次读句后，展示打分结果；通过则进入下个句子，否则跟读句子
     */
    internal fun renderFirstRecordResult(
        result: MarkWordScoreBean,
        algoVo: ReadAloudSentenceAlgoVo,
        sentenceBean: RAChunkingInfoResp.SentenceResp
    ) {
        answerMultiStatusLayout
            .show(AnswerState.Idle)
        timeMachine.clearStatus()
            .buildBlockStatus(
                "第一次朗读句子后，算法打分结果展示：播放我的录音",
                PlayMyRecordingWordAction(this, algoVo, result)
            )
            .buildBlockStatus(
                "第一次朗读句子后，算法打分结果展示：播放原声",
                PlayOriginalWordAction(this, algoVo, result)
            )
        // A pass plays my recording and the original, then moves to the next sentence; otherwise
        // the sentence is played and read again.
        if (result.passed()) {
            timeMachine.buildBlockStatus("第一次朗读句子后，算法打分结果展示, 大于85分,直接进入下个句子") {
                startNextSentence()
            }
        } else {
            timeMachine
                .buildBlockStatus(
                    "第一次朗读句子后，算法打分结果展示：小于85分,播放句子",
                    SentenceStep(this, algoVo, sentenceBean)
                )
                .buildBlockStatus(
                    "第一次朗读句子后，算法打分结果展示：小于85分,跟读句子,录音打分，打分完成后，第一次连接srbot服务",
                    SentenceChunkingAction(this, sentenceBean)
                )
        }
        timeMachine
            .startFromFirst(true)

    }

    /* ===================================== 句子播放完成后第一次算法返回结果end ===================================== */


    /* ===================================== 第二遍朗读句子后算法返回结果 begin ===================================== */

    /**
     *  第二遍读句后，展示算法结果
     */
    internal fun renderSecondAlgorithmResult(
        result: MarkWordScoreBean,
        algoVo: ReadAloudSentenceAlgoVo
    ) {
        answerMultiStatusLayout
            .show(AnswerState.Idle)
        // After the second reading the flow always moves on to the next sentence, whatever the
        // score.
        timeMachine.clearStatus()
            .buildBlockStatus(
                "第二遍朗读句子后，chunking info = null：播放我的录音 ",
                MyRecordingStep(this, algoVo, result)
            )
            .buildBlockStatus(
                "第二遍朗读句子后，chunking info = null:播放句子原声",
                OriginalStep(this, algoVo, result)
            )
            .buildBlockStatus(
                "第二遍朗读句子后，chunking info = null: 开始下个句子", {
                    startNextSentence()

                })
            .startFromFirst(true)

    }

    /* ===================================== 第二遍朗读句子后算法返回结果end ===================================== */

}
