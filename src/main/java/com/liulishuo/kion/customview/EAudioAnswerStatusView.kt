/*
 * Steps through a caller-supplied list of StatusFlow stages for an audio answer, showing one of
 * three inflated panels per stage with a countdown label, a short sound or a recording stop
 * control. startFlows loads the list and sets currentFlowIndex, whose setter notifies the status
 * listeners and then calls update to render the stage and start its timing. A stage moves on
 * through nextFlow: when an animator that reports to this view ends, when the stop control is
 * tapped during recording, or through a runnable posted after the stage's duration. EventCallBack
 * lets the host play prompt audio and start or stop recording, and stopFlows resets the view.
 */
package com.liulishuo.kion.customview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import com.liulishuo.lingoplayer.LingoAudioPlayer
import kotlin.math.ceil
import kotlin.math.min

/**
 * Implements both animator listener interfaces so this view can be handed to each progress
 * drawable; the end and update callbacks below look up the current stage to decide what to do.
 */
class EAudioAnswerStatusView constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

  companion object {

    /**
     * STATUS_NONE hides every panel when rendered.
     */
    const val STATUS_NONE = 0

    /**
     * These statuses and STATUS_ANSWER show the countdown panel; all but STATUS_READ_PREPARE also
     * hand filePath to the host for playback.
     */
    const val STATUS_QUESTION = 1
    const val STATUS_QUESTION_DESC = 2
    const val STATUS_GUIDE = 3
    const val STATUS_READ_PREPARE = 4
    const val STATUS_PLAY_ORIGINAL = 5
    const val STATUS_START_RECORD_TIP = 6
    const val STATUS_RECORDING = 7
    const val STATUS_ANSWER = 8
    const val STATUS_TEXT_ONLY = 9
    const val STATUS_TEXT_ONLY_END = 10

    /**
     * STATUS_TEXT_ONLY_END and STATUS_END have no branch in update, so reaching them leaves the
     * panels as they were and only empties both progress ImageViews.
     */
    const val STATUS_END = 11

    /**
     * Shared by every instance and read only in startFlows, so changing it affects the next list
     * started, not one already running.
     */
    var isDebugAccelerate = false
  }

  interface EventCallBack {

    fun onPlayPrompt(filePath: String)

    fun onPlayOriginal(filePath: String)

    fun onRecordStart(payload: Any?, filePath: String)

    fun onRecordStop(): Boolean
  }

  interface StatusCallBack {

    /**
     * oldFlow is null on the first move from -1; newFlow is the stage just entered.
     */
    fun onFlowChanged(oldFlow: StatusFlow?, newFlow: StatusFlow?)
  }

  /**
   * duration is in milliseconds and mutable so debug acceleration can overwrite it; an empty text
   * falls back to a fixed label for the countdown statuses, and extra is only read when it is a
   * UmsAnswerEvent on a recording stage.
   */
  class StatusFlow(val status: Int, var duration: Long = 0, val text: String = "", val filePath: String = "", val payload: Any? = null, val extra: Any? = null)

  var eventCallBack: EventCallBack? = null

  var mUmsAction: IUmsAction? = null
  /**
   * Set when a recording stage renders; record_duration reports the milliseconds elapsed since it.
   */
  private var recordStartTime: Long = 0L

  /**
   * Plays the filePath of the start-record-tip and text-only stages; released on detach.
   */
  private val soundEffectPlayer = LingoAudioPlayer(context)

  private val mTextWithAnimatorRootView by lazy { findViewById<View>(R.id.view_text_with_animator_root) }
  private val mTextOnlyRootView by lazy { findViewById<View>(R.id.tv_text_only_root) }
  private val mRecordingRootView by lazy { findViewById<View>(R.id.view_recording_root) }

  /**
   * setVisibleRootView shows at most one of these and hides the rest.
   */
  private val mRootViewArray by lazy { arrayOf(mTextWithAnimatorRootView, mTextOnlyRootView, mRecordingRootView) }

  private val mCommonStatusNameTv by lazy { findViewById<TextView>(R.id.tv_common_status_name) }
  private val mCommonProgressIv by lazy { findViewById<ImageView>(R.id.iv_common_progress) }
  private val mCommonProgressTv by lazy { findViewById<TextView>(R.id.tv_common_progress) }

  private val mTextOnlyStatusNameTv by lazy { findViewById<TextView>(R.id.tv_text_only_root) }

  private val mRecordProgressTv by lazy { findViewById<TextView>(R.id.tv_record_progress) }
  private val mRecordProgressIv by lazy { findViewById<ImageView>(R.id.iv_record_progress) }
  private val mRecordStopIv by lazy { findViewById<WaveformView>(R.id.iv_audio_operator) }

  /**
   * Holds the same StatusFlow objects the caller passed, so a debug duration overwrite is visible
   * through the caller's references too.
   */
  private val flows: MutableList<StatusFlow> = ArrayList()

  /**
   * Created only on first use, and kept as one instance so the listener that was added is the one
   * later removed.
   */
  private var layoutListenerForKeyboardRejection: Lazy<View.OnLayoutChangeListener> = lazy { KeyboardVisibilityListener(this) }
  private val statusCallBacks: MutableList<StatusCallBack> = ArrayList()

  /**
   * -1 means no active list. Setting -1 neither notifies nor renders, which lets stopFlows reset
   * quietly; any other value notifies listeners first and then calls update, so listeners see the
   * new stage before its timers start.
   */
  private var currentFlowIndex: Int = -1
    set(value) {
      val oldIndex = field
      // The first start from -1 reports a null old flow.
      val oldFlow = if (oldIndex == -1) {
        null
      } else {
        flows.getOrNull(oldIndex)
      }
      val newFlow = flows.getOrNull(value)
      field = value
      // -1 means end
      if (field != -1) {
        statusCallBacks.forEach { it.onFlowChanged(oldFlow, newFlow) }
        update()
      }
    }
  /**
   * Posted with the stage's duration by the tip and text-only stages, and removed in stopFlows and
   * on detach.
   */
  private val nextFlowRunnable: Runnable = DeferredUpdateRunnable(this)

  /**
   * Filled from the recording stage's UmsAnswerEvent and mutated in place; record_duration is
   * added to this same map on each tracked stop and only dropped by the clear at the next
   * recording start.
   */
  private var umsAssignmentParams: MutableMap<String, String> = mutableMapOf()

  init {
    isSoundEffectsEnabled = false
    LayoutInflater.from(context).inflate(R.layout.view_e_audio_answer_status, this, true)

    // Taps act only while a list is active. Advancing before onRecordStop means listeners and
    // update see the next stage before the host is told to stop; the tracking call runs for any
    // active stage and measures from the last recordStartTime.
    mRecordStopIv.clickWithTrigger {
      if (isFlowActive()) {
        if (flows[currentFlowIndex].status == STATUS_RECORDING) {
          ThanosEventReporter.reportSimple(ThanosEventEnum.AlgorithmStopRecord)
          nextFlow()
          eventCallBack?.onRecordStop()
        }
        mUmsAction?.trackAction(UmsAction.CLICK_STOP_RECORD, umsAssignmentParams.apply {
          put("record_duration", "${System.currentTimeMillis() - recordStartTime}")
        })
      }
    }

    mTextWithAnimatorRootView.setOnClickListener(NoReactionCountdownClickListener(this))
    mTextOnlyRootView.setOnClickListener(NoReactionRecordClickListener(this))
  }

  /**
   * False on the last stage, e.g. 3 flows at index 2 gives 3 < 3, so nextFlow at the end leaves
   * the last stage showing.
   */
  private fun hasNextFlow() = flows.isNotEmpty() && (currentFlowIndex + 1) < flows.size

  /**
   * Only the six countdown statuses are cut to 3000 ms; recording, tip and text-only stages keep
   * their duration.
   */
  private fun applyDebugDurations() {
    if (!isDebugAccelerate) {
      return
    }

    flows.forEach {
      when (it.status) {
        STATUS_QUESTION, STATUS_QUESTION_DESC, STATUS_GUIDE, STATUS_READ_PREPARE, STATUS_PLAY_ORIGINAL, STATUS_ANSWER -> {
          it.duration = 3000
        }
      }
    }
  }

  private fun isFlowActive() = currentFlowIndex != -1

  private fun stopProgressDrawables() {
    stopDrawableAnimation(mCommonProgressIv.drawable)
    stopDrawableAnimation(mRecordProgressIv.drawable)
  }

  /**
   * Requires currentFlowIndex to point into flows. Each branch builds at most one progress
   * drawable, started at once with this view as its listener; afterwards the drawables still held
   * by the ImageViews are stopped and replaced, so a status that builds none leaves both
   * ImageViews empty.
   */
  private fun update() {
    val flow = flows[currentFlowIndex]
    var recordProgressDrawable: CircleLoadingDrawable? = null
    var commonProgressDrawable: CircleLoadingDrawable? = null
    when (flow.status) {
      STATUS_NONE -> {
        setVisibleRootView(null)
      }
      STATUS_QUESTION -> {
        commonProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        eventCallBack?.onPlayPrompt(flow.filePath)
        setVisibleRootView(mTextWithAnimatorRootView)
        mCommonStatusNameTv.text = if (flow.text.isNotEmpty()) flow.text else "题目"
      }
      STATUS_QUESTION_DESC -> {
        commonProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        eventCallBack?.onPlayPrompt(flow.filePath)
        setVisibleRootView(mTextWithAnimatorRootView)
        mCommonStatusNameTv.text = if (flow.text.isNotEmpty()) flow.text else "题目说明"
      }
      STATUS_GUIDE -> {
        commonProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        eventCallBack?.onPlayPrompt(flow.filePath)
        setVisibleRootView(mTextWithAnimatorRootView)
        mCommonStatusNameTv.text = if (flow.text.isNotEmpty()) flow.text else "引导语"
      }
      STATUS_READ_PREPARE -> {
        commonProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        setVisibleRootView(mTextWithAnimatorRootView)
        mCommonStatusNameTv.text = if (flow.text.isNotEmpty()) flow.text else "阅题准备"
      }
      STATUS_PLAY_ORIGINAL -> {
        commonProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        eventCallBack?.onPlayOriginal(flow.filePath)
        setVisibleRootView(mTextWithAnimatorRootView)
        mCommonStatusNameTv.text = if (flow.text.isNotEmpty()) flow.text else "播放原声"
      }
      STATUS_START_RECORD_TIP -> {
        // These stages have no animator, so their timing rests on the posted runnable.
        postDelayed(nextFlowRunnable, flow.duration)
        soundEffectPlayer.play(Uri.parse(flow.filePath), true)
        setVisibleRootView(mTextOnlyRootView)
        mTextOnlyStatusNameTv.text = "开始录音"
      }
      STATUS_RECORDING -> {
        recordProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        eventCallBack?.onRecordStart(flow.payload, flow.filePath)
        setVisibleRootView(mRecordingRootView)
        mCommonStatusNameTv.text = flow.text

        // Params are rebuilt per recording so ids from an earlier question do not carry over;
        // subquestion fields are added only when set, meaning not empty and not -1.
        recordStartTime = System.currentTimeMillis()
        umsAssignmentParams.clear()
        val ext = flow.extra
        if (ext is UmsAnswerEvent) {
          umsAssignmentParams.put("student_assignment_id", ext.studentAssignmentId)
          umsAssignmentParams.put("question_id", ext.questionId)
          umsAssignmentParams.put("question_index_in_assignment", ext.questionIndexInAssignment.toString())
          if (ext.subquestionId.isNotEmpty()) {
            umsAssignmentParams.put("subquestion_id", ext.subquestionId)
          }
          if (ext.subquestionIndex != -1) {
            umsAssignmentParams.put("subquestion_index", ext.subquestionIndex.toString())
          }
        }
      }
      STATUS_ANSWER -> {
        commonProgressDrawable = CircleLoadingDrawable(context, flow.duration, this, this).apply { start() }
        eventCallBack?.onPlayPrompt(flow.filePath)
        setVisibleRootView(mTextWithAnimatorRootView)
        mCommonStatusNameTv.text = if (flow.text.isNotEmpty()) flow.text else "答题"
      }
      STATUS_TEXT_ONLY -> {
        postDelayed(nextFlowRunnable, flow.duration)
        soundEffectPlayer.play(Uri.parse(flow.filePath), true)
        setVisibleRootView(mTextOnlyRootView)
        mTextOnlyStatusNameTv.text = flow.text
      }
    }
    stopProgressDrawables()
    mRecordProgressIv.setImageDrawable(recordProgressDrawable)
    mCommonProgressIv.setImageDrawable(commonProgressDrawable)
  }

  /**
   * Passing null hides all three panels.
   */
  private fun setVisibleRootView(rootView: View?) {
    mRootViewArray.forEach {
      it.visibility = if (rootView == it) View.VISIBLE else View.GONE
    }
  }

  private fun startDrawableAnimation(drawable: Drawable?) {
    if (drawable is Animatable) {
      drawable.start()
    }
  }

  private fun stopDrawableAnimation(drawable: Drawable?) {
    if (drawable is Animatable) {
      drawable.stop()
    }
  }

  /**
   * Removing before adding keeps repeated calls with true from registering the listener twice on
   * the same view.
   */
  fun setRejectionWithKeyboard(rootView: View?, rejection: Boolean) {
    if (rejection) {
      rootView?.removeOnLayoutChangeListener(layoutListenerForKeyboardRejection.value)
      rootView?.addOnLayoutChangeListener(layoutListenerForKeyboardRejection.value)
    } else {
      rootView?.removeOnLayoutChangeListener(layoutListenerForKeyboardRejection.value)
    }
  }

  fun clearStatusCallBacks() {
    statusCallBacks.clear()
  }

  /**
   * True on the last two stages, e.g. with 5 flows at index 3 or 4; also true after stopFlows,
   * since -1 >= 0 - 2.
   */
  fun isEnd() = currentFlowIndex >= flows.size - 2

  fun nextFlow() {
    if (hasNextFlow()) {
      currentFlowIndex++
    }
  }

  /**
   * The runnable is removed first and the index set to -1 before clearing, so a late animator end
   * or update finds no active list and returns.
   */
  fun stopFlows() {
    removeCallbacks(nextFlowRunnable)
    currentFlowIndex = -1
    flows.clear()
    stopProgressDrawables()
    soundEffectPlayer.stop()
  }

  /**
   * With no active list, the finishing animator's listeners are detached so it stops reporting to
   * this view. A recording end tracks through UmsManager, not through mUmsAction.
   */
  override fun onAnimationEnd(animation: Animator?) {
    if (!isFlowActive()) {
      animation?.removeAllListeners()
      (animation as? ValueAnimator)?.removeAllUpdateListeners()
      return
    }
    when (flows[currentFlowIndex].status) {
      STATUS_QUESTION,
      STATUS_QUESTION_DESC,
      STATUS_GUIDE,
      STATUS_READ_PREPARE,
      STATUS_PLAY_ORIGINAL,
      STATUS_ANSWER -> {
        nextFlow()
      }
      STATUS_RECORDING -> {
        nextFlow()
        eventCallBack?.onRecordStop()
        UmsManager.trackAction(UmsAction.CLICK_STOP_RECORD, umsAssignmentParams.apply {
          put("record_duration", "${System.currentTimeMillis() - recordStartTime}")
        })
      }
    }
  }

  override fun onAnimationCancel(animation: Animator?) = Unit

  override fun onAnimationRepeat(animation: Animator?) = Unit

  override fun onAnimationStart(animation: Animator?) = Unit

  /**
   * The total is the duration rounded up to whole seconds and the current second is 1-based and
   * capped: 2500 ms gives 3, and a play time of 1200 ms gives 1 + 1 = 2, shown as "2/3". Updates
   * past the duration are ignored.
   */
  override fun onAnimationUpdate(animation: ValueAnimator?) {
    if (animation != null && isFlowActive()) {
      val countdownTime = ceil(animation.duration.toFloat() / 1000).toLong()
      val currentTime = min(1 + animation.currentPlayTime / 1000, countdownTime)
      when (flows[currentFlowIndex].status) {
        STATUS_QUESTION,
        STATUS_QUESTION_DESC,
        STATUS_GUIDE,
        STATUS_READ_PREPARE,
        STATUS_PLAY_ORIGINAL,
        STATUS_ANSWER -> {
          if (animation.currentPlayTime <= animation.duration) {
            mCommonProgressTv.text = "$currentTime/$countdownTime"
          }
        }
        STATUS_RECORDING -> {
          if (animation.currentPlayTime <= animation.duration) {
            mRecordProgressTv.text = "$currentTime/$countdownTime"
          }
        }
      }
    }
  }

  /**
   * Stops pending timing and animations and releases the sound player, but leaves currentFlowIndex
   * and flows as they are.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    removeCallbacks(nextFlowRunnable)
    stopDrawableAnimation(mCommonProgressIv.drawable)
    stopDrawableAnimation(mRecordProgressIv.drawable)
    soundEffectPlayer.release()
  }

  /**
   * The list must hold at least one flow, since setting index 0 makes update read flows[0]. Debug
   * durations are applied before the index is set so the first stage already uses them.
   */
  fun startFlows(flows: List<StatusFlow>) {
    with(this.flows) {
      clear()
      addAll(flows)
    }
    applyDebugDurations()
    currentFlowIndex = 0
  }

  /**
   * Removes one occurrence only; adding does not check for duplicates, so a listener added twice
   * needs two removals.
   */
  fun removeStatusCallBack(statusCallBack: StatusCallBack) {
    if (statusCallBacks.contains(statusCallBack)) {
      statusCallBacks.remove(statusCallBack)
    }
  }


  /**
   * Forwards the amplitude the host supplies to the waveform stop control.
   */
  fun updateAmplitude(amplitude: Double) {
    mRecordStopIv.setAmplitude(amplitude)
  }

  fun addStatusCallBack(statusCallBack: StatusCallBack) {
    statusCallBacks.add(statusCallBack)
  }

  /**
   * The wrapper is not returned, so a listener added this way can only be dropped with
   * clearStatusCallBacks.
   */
  fun addStatusCallBack(statusCallBack: (StatusFlow?, StatusFlow?) -> Unit) {
    statusCallBacks.add(CallbackStatusListener(statusCallBack))
  }
}
