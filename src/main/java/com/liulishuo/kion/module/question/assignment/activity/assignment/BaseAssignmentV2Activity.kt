/*
 * Base screen for working through an assignment's questions one pager page at a time. parseIntent
 * reads the student assignment id, scene and starting index; initData observes the view model's
 * progress and save-result data and asks it to load the questions; initView wires the pager,
 * download view, debug buttons and volume bar. Question data is re-read from the view model's
 * questionsLiveData on each call, while currentIndex and currentFragment track the page on screen.
 * doOnPageSelected keeps them in step and refreshes submit state, title and debug tools.
 * Subclasses supply the fragments, title, exit message and last-question submit.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.IToolbar
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.misc.EyeProtectManager
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.customview.CustomViewPager
import com.liulishuo.kion.customview.DownloadProgressStatusView
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.module.question.assignment.fragment.AnswerSheetView
import com.liulishuo.kion.assignment.audio.AssignmentViewModel
import com.liulishuo.kion.module.question.base.BaseQuestionV2Fragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.network.receiver.NetworkActions
import com.liulishuo.kion.util.KeyboardUtil
import com.liulishuo.kion.util.VolumeAdjustHelper
import com.liulishuo.kion.util.dialog.DialogUtil

abstract class BaseAssignmentV2Activity : BaseActivity(), IToolbar {
    /**
     * Built lazily on first use, so the abstract getExitMessage is only called once the subclass
     * is fully constructed; the message is fixed from then on.
     */
    private val exitConfirmDialog: Dialog by lazy {
        DialogUtil.getCommonCommitDialog(
            this,
            getString(R.string.title_exit_do_assignment), getExitMessage(), getString(R.string.ensure_exit), getString(R.string.cancel),
            isCanceledOnTouchOutside = false, callBackListener = ExitDialogListener(this)
        )
    }

    lateinit var downloadView: DownloadProgressStatusView
    lateinit var viewPager: CustomViewPager
    var answerSheetView: AnswerSheetView? = null
    /**
     * Zero-based page index, set from the intent, from saved state and on page selection, and
     * saved under ANSWER_COUNT.
     */
    var currentIndex: Int = 0
    lateinit var studentAssignmentId: String
    var assignmentSceneEnum = AssignmentSceneEnum.Invalid

    val assignmentViewModel: AssignmentViewModel by viewModels()

    /**
     * Indexed like the pager pages: doOnPageSelected reads fragmentList[index], so every page
     * index needs an entry or the lookup throws.
     */
    val fragmentList: MutableList<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> = mutableListOf()

    var currentFragment: BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>? = null

    var progressDialog: Dialog? = null

    private val networkStateChangeReceiver = NetworkInvalidListener(this)
    /**
     * Keeps registerReceiver and unregisterReceiver paired so the receiver is never registered
     * twice or unregistered when absent.
     */
    private var hasRegisterReceiver: Boolean = false
    private var volumeHelper: VolumeAdjustHelper? = null

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.resetImmersionBar()
    }

    /**
     * The title click only toggles the debug bar in the dev environment with a fragment that
     * supports it. Visibility is decided separately: production always hides it, and any other
     * environment shows it when the fragment supports it, even if the title click was cleared.
     */
    private fun configDebugToolsShow() {
        val llDebugTool = findViewById<LinearLayoutCompat>(R.id.llDebugTool)

        // 1. 开发环境下标题变蓝色，点击切换调试工具栏
        if (!EnvResolver.isDevEnv() || currentFragment == null || !currentFragment!!.isDebugVisible()) {
            // 如果不是开发环境，或是当前题型不支持 debug tool，就还原toolbar的正常点击事件
            getToolbarLayout()?.setCenterTitleColor2(
                listener = null
            )
        } else {
            // 开发环境，支持 debug tool
            getToolbarLayout()?.setCenterTitleColor2(
                R.color.colorTextBlue, ToggleVisibilityClickListener(llDebugTool)
            )
        }
        // 2.开发环境下默认可以显示 debug tool（仅当前 fragment 支持的情况下）
        when {
            // release版本无论如何都不显示 debug tool
            EnvResolver.isProductionEnv() -> {
                llDebugTool.visibility = View.GONE
            }
            currentFragment != null && currentFragment!!.isDebugVisible() -> {
                llDebugTool.visibility = View.VISIBLE
            }
            else -> {
                llDebugTool.visibility = View.GONE
            }
        }
    }

    /**
     * Fraction of questions reached: index 2 of 10 questions gives 3 / 10 = 0.3; before questions
     * load the divisor falls back to 1.
     */
    open fun getQuestionProgress(): Float {
        val questionBeanList =
            getQuestionBeanList()?.size ?: 1
        return (currentIndex + 1).toFloat() / questionBeanList
    }

    @CallSuper
    override fun initData() {
        // Relies on parseIntent having run first, since reading the lateinit studentAssignmentId
        // before it is set throws.
        assignmentViewModel.progressLiveData.observe(this, ProgressStatusObserver(this))
        assignmentViewModel.loadQuestions(this, this.studentAssignmentId)

        assignmentViewModel.saveResultLiveData.observe(this, SubmitResultObserver(this))
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        // 开发环境下 debug tool 绑定
        initDebugTool()
        answerSheetView = findViewById(R.id.answerSheetView)
        downloadView = findViewById(R.id.downloadView)
        downloadView.setRefreshListener(ExitAnswerSheetClickListener(this))

        viewPager = findViewById(R.id.viewPager)
        // Paging is switched on only in debug mode; otherwise pages move through currentItem in
        // changeQuestionUI and showDefaultQuestionUI.
        if (EnvResolver.isDebugMode()) {
            viewPager.setPagingEnabled(true)
        }

        viewPager.adapter = AssignmentPagerAdapter(this, supportFragmentManager)
        viewPager.addOnPageChangeListener(PageChangeListener(this))

        // Kept so dispatchKeyEvent can hand key events to the helper.
        volumeHelper = VolumeAdjustHelper(this).also { it.bindVolumeBar() }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            // Restored before super so the index is ready when restored views and fragments come
            // back; missing key falls back to page 0.
            currentIndex = getInt(ANSWER_COUNT, 0)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dropping the saved fragment state before super.onCreate stops the fragment manager from
        // recreating old question fragments; the pages are rebuilt from freshly loaded data
        // instead.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
        progressDialog = DialogUtil.getLoadingDialog(this)
        if (!hasRegisterReceiver) {
            registerReceiver(networkStateChangeReceiver, NetworkActions.networkFilter, null, null)
            hasRegisterReceiver = true
        }
    }

    override fun onDestroy() {
        // Unregistration is guarded by the flag, so a receiver that was never registered is not
        // removed.
        super.onDestroy()
        if (hasRegisterReceiver) {
            unregisterReceiver(networkStateChangeReceiver)
            hasRegisterReceiver = false
        }
    }

    override fun onResume() {
        super.onResume()
        EyeProtectManager.onActivityResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets a recreated activity return to the same question.
        outState.putInt(ANSWER_COUNT, currentIndex)
        super.onSaveInstanceState(outState)
    }

    @CallSuper
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        intent.getStringExtra(KEY_ASSIGNMENT_SCENE)?.let {
            // valueOf throws if the extra is not an enum constant name; with no extra the scene
            // stays Invalid.
            assignmentSceneEnum = AssignmentSceneEnum.valueOf(it)
        }

        // A missing id becomes an empty string, which is still passed on to loadQuestions.
        studentAssignmentId = intent.getStringExtra(KEY_STUDENT_ASSIGNMENT_ID) ?: ""
        currentIndex = intent.getIntExtra(ANSWER_COUNT, 0)

        umsAddPageParams(
            "student_assignment_id" to studentAssignmentId
        )
    }

    abstract fun getExitMessage(): String

    companion object {
        /**
         * Used both as the intent extra for the starting page and as the saved-state key.
         */
        const val ANSWER_COUNT = "answerCount"
        const val KEY_STUDENT_ASSIGNMENT_ID = "key_student_assignment_id"
        const val KEY_ASSIGNMENT_SCENE = "key_assignment_scene"
    }

    internal fun getCurrentQuestionBean(): QuestionBean? {
        return getQuestionBeanList()?.getOrNull(currentIndex)
    }

    /**
     * For index 0 with 5 questions and a current title "Reading" this gives "1 / 5 Reading"; the
     * title comes from currentIndex, not from index.
     */
    internal fun getCenterTitleWithIndex(index: Int): String {
        val allQuestionCount = getQuestionBeanList()?.size
        val questionBean = getCurrentQuestionBean()
        return "${index + 1} / ${allQuestionCount} ${questionBean?.title}"
    }

    open fun getCenterTitle(index: Int): String {
        return getCenterTitleWithIndex(index)
    }

    private fun getAssignmentQuestionsBean(): AssignmentQuestionsBean? {
        return assignmentViewModel.questionsLiveData.value
    }

    /**
     * Null until the view model has published the loaded questions.
     */
    internal fun getQuestionBeanList(): MutableList<QuestionBean>? {
        return getAssignmentQuestionsBean()?.assignmentContent?.questions
    }

    fun getQuestionCount(): Int {
        return getQuestionBeanList()?.size ?: 0
    }

    fun getCurrentQuestionId(): String {
        return getCurrentQuestionBean()?.id ?: ""
    }

    fun doOnPageSelected(index: Int) {
        // Set first so getCurrentQuestionBean below reads the newly selected question.
        currentIndex = index

        currentFragment = fragmentList[index]
        // 获取 submittedLocal 字段（submittedLocal 表示刚刚本地提交过）
        val submittedLocal = getCurrentQuestionBean()?.submittedLocal ?: false
        // Only interactive fragments get their submit button set; a just-submitted question keeps
        // it disabled.
        if (currentFragment != null && currentFragment!!.isInteractive()) {
            // 如果本地刚刚提交过，就【强制禁用】提交按钮，否则为默认逻辑，为可交互状态
            currentFragment!!.setSubmitEnabled(!submittedLocal)
        }
        updateCenterTitle(index)
        // Run after currentFragment changes because debug support is decided per fragment.
        configDebugToolsShow()
        getToolbarLayout()?.let {
            KeyboardUtil.hideSoftInput(it)
        }
    }

    private fun initDebugTool() {
        // Each debug button delegates to a listener holding this activity.
        val rootView: ViewGroup = findViewById<LinearLayoutCompat>(R.id.llDebugTool)
        rootView.findViewById<Button>(R.id.btnStartStatus).setOnClickListener(
            FirstActionClickListener(this)
        )
        rootView.findViewById<Button>(R.id.btnResumeStatus).setOnClickListener(
            SecondActionClickListener(this)
        )
        rootView.findViewById<Button>(R.id.btnPreStatus).setOnClickListener(
            ThirdActionClickListener(this)
        )
        rootView.findViewById<Button>(R.id.btnNextStatus).setOnClickListener(
            FourthActionClickListener(this)
        )
        rootView.findViewById<Button>(R.id.btnStopStatus).setOnClickListener(
            FifthActionClickListener(this)
        )
    }

    /**
     * 仅在切换[当前有效] fragment 后调用
     */
    abstract fun updateCenterTitle(index: Int)

    abstract fun submitLastQuestion()

    abstract fun initFragments(assignmentQuestionsBean: AssignmentQuestionsBean)

    internal fun getLastQuestionIndex(): Int {
        // Gives -1 when no questions are loaded.
        return getQuestionCount() - 1
    }

    /** Leaves the assignment; what was answered is already saved. */
    fun exitAssignment() {
        finish()
    }

    fun changeQuestionUI(questionIndex: Int) {
        // Setting currentItem lets the pager fire its page-change listener, which leads to
        // doOnPageSelected.
        viewPager.currentItem = questionIndex
    }

    internal fun showDefaultQuestionUI() {
        viewPager.setCurrentItem(currentIndex, false)
        // setCurrentItem有个 bug，切换到当前页不触发 onPageSelected 回调，需要手动调用
        if (currentIndex == 0) {
            doOnPageSelected(0)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The volume helper gets the event first; if it consumes it, super is skipped.
        return (volumeHelper?.dispatchKeyEvent(event) ?: false) || super.dispatchKeyEvent(event)
    }

    /**
     * Toggles the exit confirmation: dismisses it if showing, otherwise shows it.
     */
    protected fun showOrDismissDialog() {
        if (exitConfirmDialog.isShowing) {
            exitConfirmDialog.dismiss()
        } else {
            exitConfirmDialog.show()
            val dialog = exitConfirmDialog
            val screenWidth = getScreenWidth(dialog.context)
            val window = dialog.window
            if (window != null) {
                val attributes = window.attributes
                // Width is applied after show, to 90% of the screen: 1080 px gives 972 px.
                attributes.width = (screenWidth * 0.9).toInt()
                window.attributes = attributes
            }

        }

    }
}
