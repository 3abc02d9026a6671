/*
 * Base activity for a booster run of questions, each a fragment paged in a CustomViewPager.
 * initView wires the pager adapter, page-change listener, status layout and volume helper. Page
 * selection goes through doOnPageSelected, which sets currentIndex and currentFragment, starts a
 * ready question and retitles the toolbar. showNextQuestionFragment moves the pager forward until
 * the last index, then hands off to submittedLastQuestion. currentIndex is kept across instance
 * state, and back presses go to the fragment first, then possibly to an exit confirmation dialog.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.annotation.CallSuper
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseProgressBarActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.network.receiver.NetworkActions
import com.liulishuo.kion.customview.CustomViewPager
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.module.question.base.BaseQuestionV2Fragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.util.KeyboardUtil
import com.liulishuo.kion.util.VolumeAdjustHelper
import com.liulishuo.kion.util.lesson.CurrentLessonState

/**
 * 强化闯关
 */
abstract class BaseBoosterQuestionActivity : BaseProgressBarActivity(),
    BaseQuestionV2Fragment.FragmentInteraction {

    /**
     * Subclasses overriding this must call super, or startDownloadResource never runs.
     */
    @CallSuper
    override fun initData() {
        startDownloadResource()
    }

    /**
     * 所有题目
     */
    val fragmentList: MutableList<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> = ArrayList()

    /**
     * Null until the first doOnPageSelected; while null, back presses fall through to the exit
     * dialog.
     */
    var currentFragment: BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>? = null

    /**
     * 当前做到第几道题 0based
     */
    protected var currentIndex = 0

    /**
     * 网络状态变化的广播处理
     */
    private val networkStateChangeReceiver = NetworkStatusListener(this)

    /**
     * Both are assigned in initView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: CustomViewPager
    lateinit var multiStatusLayout: MultiStatusLayout

    /**
     * 是否已注册网络状态监听
     */
    private var hasRegisterReceiver = false

    /**
     * dialog返回的点击结果
     */
    var isClickedExitConfirmDialogPositive: Boolean = false

    /**
     * Built on first use and then reused, so showOrDismissDialog always toggles the same dialog
     * instance.
     */
    private val exitConfirmDialog: Dialog by lazy { ExitConfirmDialog(this).dialog }

    // 调节音量用到
    private var volumeHelper: VolumeAdjustHelper? = null

    abstract fun getCenterTitle(index: Int): String

    abstract fun getExitMessage(): String

    open fun getNegativeText(): String = getString(R.string.cancel)

    open fun getPositiveText(): String = getString(R.string.ensure_exit)

    /**
     * 完成题目
     */
    abstract fun submittedLastQuestion()

    /**
     * 总共有多少题
     */
    abstract fun getQuestionCount(): Int

    override fun updateProgressBarFromFragment(progress: Float) {
        updateProgressBar(progress)
    }

    /**
     * 数据初始化时调用
     */
    open fun startDownloadResource() {

    }

    /**
     * 退出确认框点击确定并关闭后调用
     */
    open fun doOnExitDialogPositive() {

    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        initDebugTool()

        viewPager = findViewById(R.id.viewPager)

        // Debug builds turn on paging on the pager; other builds leave it as it is.
        if (EnvResolver.isDebugMode()) {
            viewPager.setPagingEnabled(true)
        }

        viewPager.adapter = BoosterQuestionPagerAdapter(this, supportFragmentManager)
        viewPager.addOnPageChangeListener(BoosterPageChangeListener(this))
        multiStatusLayout = findViewById(R.id.multiStatusLayout)
        multiStatusLayout.setMultiStatusListener(QuestionStatusListener(this))

        // Kept in a field so dispatchKeyEvent can route key presses to the helper.
        VolumeAdjustHelper(this).also {
            it.bindVolumeBar()
            volumeHelper = it
        }
    }

    protected fun initDebugTool() {
        val debugTool = findViewById<LinearLayoutCompat>(R.id.llDebugTool)
        if (EnvResolver.isDevEnv()) {
            getToolbarLayout()?.setRightText(
                    "debug tools", R.color.colorTextGreen, PanelToggleClickListener(debugTool)
            )
        }

        // 调试面板默认隐藏
        EnvResolver.isProductionEnv()
        // The panel starts hidden in every environment; in the dev environment the toolbar's right
        // text is given a toggle listener for it.
        debugTool.visibility = View.GONE
        debugTool.findViewById<Button>(R.id.btnStartStatus).setOnClickListener(PreviousClickListener(this))
        debugTool.findViewById<Button>(R.id.btnResumeStatus).setOnClickListener(NextClickListener(this))
        debugTool.findViewById<Button>(R.id.btnPreStatus).setOnClickListener(ShowAnswerClickListener(this))
        debugTool.findViewById<Button>(R.id.btnNextStatus).setOnClickListener(ReportClickListener(this))
        debugTool.findViewById<Button>(R.id.btnStopStatus).setOnClickListener(ExplainClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag stops a second registration of the same receiver within this instance.
        if (!hasRegisterReceiver) {
            registerReceiver(networkStateChangeReceiver, NetworkActions.networkFilter,null,null)
            hasRegisterReceiver = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CurrentLessonState.autoPlayEnabled = false
        // The receiver is unregistered here, and autoplay for the lesson is switched off when the
        // activity goes away.
        unregisterReceiver(networkStateChangeReceiver)
    }

    /**
     * 处理续做
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // The key falls back to 0 when absent, so restoring always starts from the first question
        // at worst.
        savedInstanceState?.let {
            currentIndex = it.getInt(ANSWER_COUNT, 0)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(ANSWER_COUNT, currentIndex)
        super.onSaveInstanceState(outState)
    }


    override fun onBackPressedSupport() {
        // While the status layout is visible, back skips the fragment and the dialog entirely.
        if (multiStatusLayout.visibility == View.VISIBLE) {
            super.onBackPressedSupport()
        } else {
            // 当前题目自行处理了返回
            if (currentFragment?.handleBackPress() == true) {
                return
            }

            // Only an explicit false skips confirmation; a null fragment also ends up showing the
            // dialog.
            if (currentFragment?.needExitConfirm() == false) {
                super.onBackPressedSupport()
                return
            }

            showOrDismissDialog()
        }
    }

    fun showOrDismissDialog() {
        if (exitConfirmDialog.isShowing) {
            exitConfirmDialog.dismiss()
        } else {
            // The width is set after show(); on a 1080 px wide screen the dialog gets (1080 *
            // 0.9).toInt() = 972 px.
            exitConfirmDialog.show()
            with(exitConfirmDialog) {
                val mScreenWidth = this.context.getScreenWidth()
                window?.apply {
                    attributes = attributes.apply { width = (mScreenWidth * 0.9).toInt() }
                }
            }
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon {
            onBackPressedSupport()
        }
    }

    open fun doOnPageSelected(index: Int) {
        currentIndex = index
        // Throws if index is not below fragmentList's size, so the list must be filled before
        // pages are selected.
        currentFragment = fragmentList.get(index)
        currentFragment?.apply {
            if (isQuestionReady()) {
                onQuestionStart(true)
            }
            getToolbarLayout()?.centerTitle(getCenterTitle(index))
        }
        getToolbarLayout()?.let {
            KeyboardUtil.hideSoftInput(it)
        }
    }


    /**
     * When currentIndex is 0, the pager may already sit on item 0 and report no selection, so
     * doOnPageSelected(0) is called by hand.
     */
    fun resetViewPager() {
        viewPager.setCurrentItem(currentIndex, false)
        if (currentIndex == 0) {
            doOnPageSelected(0)
        }
    }

    override fun showNextQuestionFragment() {
        // With 5 questions lastQuestionIndex is 4: at index 4 the run is submitted, otherwise the
        // pager moves to currentItem + 1 and the page listener updates currentIndex.
        if (currentIndex >= lastQuestionIndex) {
            submittedLastQuestion()
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1)
        }
    }

    /**
     * With a count of 0 this is -1, so showNextQuestionFragment submits at once.
     */
    val lastQuestionIndex: Int
        get() = getQuestionCount() - 1

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // If the volume helper returns true, super never receives the event.
        return (volumeHelper?.dispatchKeyEvent(event) ?: false) || super.dispatchKeyEvent(event)
    }

    override fun updateToolbarStyleFromFragment(colorInt: Int, elevationValue: Float) {
        // With no toolbar layout this does nothing.
        getToolbarLayout()?.apply {
            setCustomBackground(colorInt)
            elevation = elevationValue
        }
    }

    companion object {
        /**
         * Bundle key under which currentIndex is saved and restored.
         */
        private const val ANSWER_COUNT = "answerCount"
    }

}
