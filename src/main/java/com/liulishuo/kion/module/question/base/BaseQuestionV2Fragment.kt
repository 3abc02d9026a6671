/*
 * Runs one question page inside a host activity. onCreate takes the question at questionIndex from
 * getAssignmentContent, lets restoreState read the arguments, and builds the question and answer
 * vos before super.onCreate. onViewCreated then places the subclass's own layout into the shared
 * base layout. Each time the page turns visible, the question is checked and started, and when it
 * is hidden the player stops. Subclasses share a lazily built audio player, recorder and
 * TimeMachine, plus a list of anchors, and fill in the many empty hooks.
 */
package com.liulishuo.kion.module.question.base

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.liulishuo.kion.R
import com.liulishuo.kion.assignment.audio.QuestionAssets
import com.liulishuo.kion.base.BaseApplication
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.common.timemachine.TimeMachine
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.module.question.assignment.viewmodel.IAssignmentAudioUri
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.sdk.bugly.BuglyReporter
import com.liulishuo.kion.util.recorder.RecorderFactory
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.lingoplayer.LingoAudioPlayer
import java.io.File

abstract class BaseQuestionV2Fragment<Q : IQuestionVo, A : AnswerValidator> : BaseFragment(), IAssignmentAudioUri, QuestionAssets {
    /**
     * Only setUpAnchors fills this list, and getAnchorList exposes it.
     */
    private val anchorList = mutableListOf<IAnchor>()

    /** The list builders put the question's arguments here; [initialize] hands them to the fragment. */
    val bundle = Bundle()

    /** The question this fragment shows: the one at [questionIndex] of [getAssignmentContent]. */
    lateinit var questionRemoteBean: QuestionBean

    /**
     * questionVo and answerVo are assigned in onCreate. Reading either one earlier throws
     * UninitializedPropertyAccessException, which is why isQuestionReady tests questionVo first.
     */
    lateinit var questionVo: Q

    lateinit var answerVo: A

    val questionId: String get() = questionRemoteBean.id

    /** The argument's index until a page sets its own count (the bank questions count answers in it). */
    var questionIndex: Int = -1
        /**
         * A negative field means "not set". The getter then reads KEY_QUESTION_INDEX from
         * arguments, or from bundle before initialize, and gets 0 when the key is absent. For
         * example, field -1 with argument 3 gives 3, and after updateQuestionIndex(5) it gives 5.
         */
        @JvmName("updateQuestionIndex") set
        get() = if (field < 0) (arguments ?: bundle).getInt(KEY_QUESTION_INDEX) else field

    /**
     * Counts every question in the assignment, not only those of this page's type.
     */
    val questionCount: Int @JvmName("getTotalQuestionCount") get() = getAssignmentContent().questions.size

    val lingoRecorder by lazy { RecorderFactory.createRecorder() }

    /**
     * Kept as a Lazy so that isAudioPlayerInitialized and onDestroy can test it without building
     * the player.
     */
    private val audioPlayerLazy = lazy { LingoAudioPlayer(BaseApplication.application) }

    val lingoAudioPlayer by audioPlayerLazy

    fun isAudioPlayerInitialized(): Boolean = audioPlayerLazy.isInitialized()

    /**
     * The callback reads lingoAudioPlayer, so the first status start builds the player if nothing
     * has used it yet.
     */
    val timeMachine by lazy {
        TimeMachine(this.lifecycle).apply {
            // Stop any playing audio when the time machine fires
            doOnEachStatusStart { _: TimeVo ->
                if (lingoAudioPlayer.isPlaying) {
                    lingoAudioPlayer.stop()
                }
            }
        }
    }

    companion object {
        /**
         * The key holds this page's position in getAssignmentContent().questions.
         */
        const val KEY_QUESTION_INDEX = "key_question_index"
    }

    /** What a question page asks of the activity that hosts it. */
    interface FragmentInteraction {
        fun updateProgressBarFromFragment(progress: Float)
        fun showNextQuestionFragment()
        fun updateToolbarStyleFromFragment(colorInt: Int, elevationValue: Float)
    }

    /** The host a booster activity binds when it builds its pages; otherwise the attached activity. */
    private var interaction: FragmentInteraction? = null

    /**
     * A host bound here takes precedence over the attached activity in showNextQuestionFragment.
     */
    fun bindActivity(host: FragmentInteraction) {
        interaction = host
    }

    /**
     * Does nothing when there is neither a bound host nor an activity implementing
     * FragmentInteraction.
     */
    fun showNextQuestionFragment() {
        (interaction ?: activity as? FragmentInteraction)?.showNextQuestionFragment()
    }

    /**
     * Must run before the fragment is created, because onCreate passes requireArguments() to
     * restoreState, which throws when arguments are missing.
     */
    fun initialize() {
        arguments = bundle
    }

    /** The assignment (or booster pack) that holds this fragment's question. */
    abstract fun getAssignmentContent(): AssignmentContentBean

    abstract fun buildQuestion(questionRemote: QuestionBean): Q

    abstract fun buildAnswer(questionRemote: QuestionBean): A

    /** The question and its vos are ready before BaseFragment's initData runs. */
    override fun onCreate(savedInstanceState: Bundle?) {
        // An index outside questions throws IndexOutOfBoundsException. Without the argument,
        // getInt gives 0, so the first question is taken.
        questionRemoteBean = getAssignmentContent().questions[questionIndex]
        // restoreState runs before the vos are built, so fields it sets are available to
        // buildQuestion and buildAnswer.
        restoreState(requireArguments())
        questionVo = buildQuestion(questionRemoteBean)
        answerVo = buildAnswer(questionRemoteBean)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
    }

    /** The question's own layout goes into the container before the subclasses look up its views. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStartView(view)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * On every show the order is: super, the visibility hook, doOnSupportVisibleFixed, then
     * onStartQuestion. The question is therefore started again each time the page becomes visible.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        onVisibilityChanged(true)
        doOnSupportVisibleFixed()
        onStartQuestion()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        onVisibilityChanged(false)
        // The player is stopped in doOnSupportInvisible, so an override that does not call super
        // leaves audio playing.
        doOnSupportInvisible()
    }

    open fun restoreState(bundle: Bundle) {
    }

    /** A failure the page can live with is reported, not thrown. */
    fun handleException(e: Throwable) {
        BuglyReporter.postCatchedException(e)
    }

    open fun onRetrieveLocalAnswers() {
    }

    /** False (or a throw) when the question lacks data it needs; such a question is not started. */
    open fun checkValidQuestion(): Pair<Boolean, Throwable?> = Pair(true, null)

    /**
     * A false result or an exception from checkValidQuestion stops here, and only a non-null
     * throwable is reported; (false, null) returns silently. Local answers are loaded before
     * isAnswered is asked, so reset is true only when nothing was answered.
     */
    open fun onStartQuestion() {
        val valid = try { checkValidQuestion() } catch (e: Exception) { Pair(false, e) }
        if (!valid.first) {
            valid.second?.let { handleException(it) }
            return
        }
        onRetrieveLocalAnswers()
        onQuestionStart(!isAnswered())
    }

    /** The question is shown; [reset] is true when no saved answer of it is shown again. */
    open fun onQuestionStart(reset: Boolean) {
    }

    open fun onSubmitClick() {
    }

    /** True (or null) when the page used the back press itself. */
    open fun handleBackPress(): Boolean? = false

    /** False when leaving this page needs no exit confirmation. */
    open fun needExitConfirm(): Boolean? = true

    /** The host's exit dialog is shown over this page ([showing]) or closed again. */
    open fun setExitDialogShowing(showing: Boolean) {
    }

    open fun onExitDialogShow() {
    }

    /** The exit dialog closed without leaving the host. */
    open fun onExitDialogDismiss() {
    }

    open fun getRootAnimatorView(): View? = null

    /** Called each time the page is shown to the user or hidden from them. */
    open fun onVisibilityChanged(visible: Boolean) {
    }

    /**
     * Called on every show, after onVisibilityChanged(true) and before onStartQuestion.
     */
    open fun doOnSupportVisibleFixed() {
    }

    open fun doOnSupportInvisible() {
        lingoAudioPlayer.stop()
    }

    override fun onDestroy() {
        // Releases only a player that was built; the lazy one is not created just for this.
        if (audioPlayerLazy.isInitialized()) {
            lingoAudioPlayer.release()
        }
        super.onDestroy()
    }

    open fun isTimeMachineEnabled(): Boolean = true

    /** The host's debug tool bar (dev builds) steps this question's time machine. */
    open fun isDebugVisible(): Boolean = isTimeMachineEnabled()

    /**
     * Debug steps: the first restarts the time machine from its first status, the second resumes
     * the current one, the third and fourth step back and forward, and the fifth stops it.
     */
    fun performFirstAction() = timeMachine.startFromFirst(true)

    fun performSecondAction() = timeMachine.resumeCurrentStatus(true)

    fun performThirdAction() = timeMachine.preStatus()

    fun performFourthAction() = timeMachine.nextStatus()

    fun performFifthAction() = timeMachine.stop()

    /** A question the user answers with a submit button (exercise questions). */
    fun isInteractive(): Boolean = view?.findViewById<View>(R.id.tvSubmitAnswer) != null

    /**
     * Does nothing when there is no view or no submit button.
     */
    fun setSubmitEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.tvSubmitAnswer)?.isEnabled = enabled
    }

    /**
     * Stays false unless overridden, so onStartQuestion passes reset true.
     */
    open fun isAnswered(): Boolean = false

    fun isViewInitialized(): Boolean = view != null

    /**
     * Both parts are needed: questionVo is set in onCreate, while the view only exists later.
     */
    fun isQuestionReady(): Boolean = this::questionVo.isInitialized && view != null

    open fun isInRecordingState(): Boolean = false

    open fun isAnswerVisible(): Boolean = true

    open fun onLoadingStateChanged(loading: Boolean) {
    }

    open fun onAnswerSaved() {
    }

    /** Plays [uri] and calls [playingComplete] once it has ended. */
    fun playAudio(uri: Uri, playingComplete: () -> Unit = {}) {
        lingoAudioPlayer.addListener(PlayingCompleteListener(this, playingComplete))
        lingoAudioPlayer.play(uri)
    }

    /** Plays the question's downloaded audio [audioId]; a missing id plays nothing. */
    fun playAudio(audioId: String?, playingComplete: () -> Unit = {}) {
        // playingComplete is not called either, so a flow that waits on it does not advance.
        if (audioId.isNullOrEmpty()) return
        playAudio(Uri.parse(getAudioUriString(audioId)), playingComplete)
    }

    /**
     * Turns the local path into a file uri. assets is unwrapped with !!, so content without assets
     * throws NullPointerException, as in the lookups below.
     */
    fun getAudioUriString(audioId: String?): String =
        Uri.fromFile(File(getAudioFilePath(audioId, getAssignmentContent().assets!!))).toString()

    /** The local file of the question's audio [audioId] ("" for none). */
    fun getAudioPath(audioId: String?): String = getAudioFilePath(audioId, getAssignmentContent().assets!!)

    /** The local file of the question's picture [pictureId] ("" for none). */
    fun getPicturePath(pictureId: String?): String = getPicFilePath(pictureId, getAssignmentContent().assets!!)

    fun getAudioDurationById(audioId: String?): Long = getAudioDuration(audioId, getAssignmentContent().assets!!)

    /** The length in ms of an asset uri (lls asset) or of a local file uri; 0 when unknown. */
    fun getAudioDuration(uriString: String?): Long {
        // A null or empty uri gives 0 without parsing.
        if (uriString.isNullOrEmpty()) return 0L
        val uri = Uri.parse(uriString)
        // A file uri's length is read from its path, falling back to 0. Any other scheme is
        // treated as an asset uri and read through requireContext, which throws when the fragment
        // is detached.
        return if (uri.scheme == "file") MediaUtils.getFileDuration(uri.path ?: "") ?: 0L
        else MediaUtils.readAssetDuration(requireContext(), uriString)
    }

    /**
     * The root container is prepared before the unique view is added into it.
     */
    open fun initStartView(view: View?) {
        initRootContainer()
        initUniqueView()
    }

    open fun flow(view: View?) {
        // Answering starts before practice.
        startAnswer()
        startPractice()
    }

    /**
     * Every page inflates base_question_fragment, and initUniqueView later adds the subclass
     * layout into its root_container.
     */
    override val layoutResId: Int
        get() = R.layout.base_question_fragment

    protected open fun initUniqueView() {
        // Without an area view, the subclass layout is inflated straight into the root container.
        // The default id of -1 is not a layout, so subclasses must override either
        // getUniqueLayoutId or getAreaView.
        if (getAreaView() == null) {
            // View.inflate attaches the layout only to a non-null parent, so with no root
            // container the layout is built but never shown.
            View.inflate(requireContext(), getUniqueLayoutId(), getRootContainer())
        } else {
            // Runs from onViewCreated, so requireView succeeds. area_view must exist in the base
            // layout, or areaViewLocate.id below throws.
            val areaViewLocate = requireView().findViewById<View>(R.id.area_view)

            // ConstraintSet links views by id, so the wrapper gets a generated one before any
            // constraints are set.
            val layout = ConstraintLayout(requireContext()).apply {
                id = View.generateViewId()

                addView(getAreaView(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            }

            getRootContainer()
                    ?.run {
                        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                        ConstraintSet().apply {
                            // Cloning first keeps the constraints of the root's existing children.
                            // applyTo then changes only what is connected here.
                            clone(this@run)

                            // Pinning all four edges to the R.id.area_view placeholder makes the
                            // wrapper take the placeholder's bounds.
                            connect(layout.id, ConstraintSet.START, areaViewLocate.id, ConstraintSet.START)
                            connect(layout.id, ConstraintSet.TOP, areaViewLocate.id, ConstraintSet.TOP)
                            connect(layout.id, ConstraintSet.END, areaViewLocate.id, ConstraintSet.END)
                            connect(layout.id, ConstraintSet.BOTTOM, areaViewLocate.id, ConstraintSet.BOTTOM)

                            // getAreaView() is called again here, so an override must return the
                            // same instance every time.
                            constrainWidth(getAreaView()?.id ?: -1, ConstraintSet.MATCH_CONSTRAINT)
                            constrainHeight(getAreaView()?.id ?: -1, ConstraintSet.MATCH_CONSTRAINT)

                            connect(getAreaView()?.id ?: -1, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            connect(getAreaView()?.id ?: -1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                            connect(getAreaView()?.id ?: -1, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            connect(getAreaView()?.id ?: -1, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                        }.applyTo(this)
                    }
        }
    }

    protected open fun getUniqueLayoutId(): Int = -1

    protected open fun getAreaView(): View? = null

    /**
     * Null until the view exists.
     */
    protected open fun getRootContainer(): ConstraintLayout? = view?.findViewById(R.id.root_container)

    protected open fun startAnswer() {

    }

    protected open fun startPractice() {

    }

    protected open fun initRootContainer() {

    }

    open fun onLearningReportLoaded(report: QuestionReportResp) {

    }

    /**
     * Anchors are appended without clearing, so a second call adds another six.
     */
    open fun setUpAnchors() {
        anchorList.apply {
            // Anchors are added as page, practice, then the grades excellent, good, normal and
            // wrong. The page forwards completion to learningReportAction, practice to
            // practiceAction, and every grade to answerAction.
            add(Anchor().initPage(true).playingCompleteForwarder { learningReportAction() })
            add(Anchor().playingCompleteForwarder { practiceAction() })
            // The show and hide callbacks are empty, so show() and hide() on these default anchors
            // do nothing.
            add(Anchor().initExcellentAnswer(true, {}, {}).playingCompleteForwarder { answerAction() })
            add(Anchor().initGoodAnswer(true, {}, {}).playingCompleteForwarder { answerAction() })
            add(Anchor().initNormalAnswer(true).playingCompleteForwarder { answerAction() })
            add(Anchor().initWrongAnswer(true, {}, {}).playingCompleteForwarder { answerAction() })
        }
    }

    protected open fun answerAction() {

    }

    protected open fun practiceAction() {

    }

    protected open fun learningReportAction() {

    }

    /**
     * This returns the backing list itself, so changes by callers alter this fragment's anchors.
     */
    open fun getAnchorList(): MutableList<IAnchor> = anchorList
}
