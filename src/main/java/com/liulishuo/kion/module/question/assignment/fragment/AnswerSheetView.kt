/*
 * Shows a full-screen answer-sheet panel that slides in sideways and lists each loaded question
 * with its number, title and whether it has been answered locally. initQuestionData fills
 * questionList, which is the same list the inner Adapter was built with, so refilling it in place
 * keeps the rows in step. setAssignment stores the assignment id, scene and callback before show
 * is called. show reads the previous position for that id, moves the highlight and scroll there,
 * slides the view in and reports a page view; hide plays the slide backwards and pauses tracking.
 */
package com.liulishuo.kion.module.question.assignment.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.TouchAreaUtils
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.util.recyclerview.layoutmanager.CenterLayoutManager
import com.yqritc.recyclerviewflexibledivider.l
import me.jessyan.autosize.utils.ScreenUtils

/**
 * 答题卡
 */
class AnswerSheetView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), AssignmentPrePositionDao {

    interface Interaction {
        fun onPositionSelected(position: Int)
    }

    private val adapter: Adapter
    private val screenSize: IntArray = ScreenUtils.getRawScreenSize(context)
    /**
     * Resting off-screen offset, taken from the first entry of the raw screen size: on a 1080-wide
     * screen the panel sits 1080 px to the right until shown. isShowing and the enter animator
     * both rely on it.
     */
    private val animatorLeftX = screenSize[0].toFloat()
    private val animatorRightX = 0f
    private val animatorDuration = 300L
    private var recyclerView: RecyclerView? = null
    internal var submitDialog: Dialog? = null
    internal var interaction: Interaction? = null
    /**
     * Handed to the adapter in init and only cleared and refilled in place, never reassigned, so
     * this view and the adapter keep working on one list.
     */
    internal val questionList: MutableList<QuestionBean> = mutableListOf()
    internal var studentAssignmentId: String? = null
    internal var assignmentSceneEnum: AssignmentSceneEnum? = null

    /**
     * convert compares each row against this to decide the highlight; show moves it and notifies
     * both the old and the new row.
     */
    internal var currentPosition: Int = 0
    private var needHighLight: Boolean = false

    /**
     * Kotlin runs initializers in textual order, so screenSize and animatorLeftX already hold
     * values here when moveOffscreen reads them. Properties declared below this block are not yet
     * set at this point.
     */
    init {
        adapter = Adapter(questionList)
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_answer_sheet, this)
        initView(contentView)
        moveOffscreen()
    }

    /**
     * Created on first use. It animates translationX from the off-screen width down to 0, and hide
     * plays it in reverse.
     */
    private val animatorEnter by lazy {
        ObjectAnimator.ofFloat(this, "translationX", animatorLeftX, animatorRightX).apply {
            this.duration = animatorDuration
        }
    }

    private fun moveOffscreen() {
        translationX = animatorLeftX
    }

    private fun initView(contentView: View) {
        val btnClose = contentView.findViewById<ImageView>(R.id.ivClose)
        val btnSubmit = contentView.findViewById<TextView>(R.id.tvSubmit)
        val clRoot = contentView.findViewById<ConstraintLayout>(R.id.rootLayout)

        this.recyclerView = contentView.findViewById(R.id.recyclerView)

        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        // The status bar height becomes the top margin only when the root's params are FrameLayout
        // params; any other params type is left unchanged.
        clRoot.layoutParams.apply {
            if (this is FrameLayout.LayoutParams) {
                this.topMargin = statusBarHeight
            }
        }

        TouchAreaUtils.expandTouchArea(btnClose)

        btnClose.setOnClickListener(CloseAnswerSheetClickListener(this))
        btnSubmit.setOnClickListener(SubmitReportClickListener(this, contentView))
        contentView.context?.let {
            recyclerView?.layoutManager =
                CenterLayoutManager(
                    it
                )
        }
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            l.a_2(contentView.context)
                ._k(R.color.colorDivider)
                .cl(R.dimen.divider)
                .gZ()
                .Nb(R.dimen.margin24, R.dimen.margin24)
                .build()
        )

        adapter.setOnItemClickListener(QuestionItemClickListener(this))
    }

    inner class Adapter(data: MutableList<QuestionBean>) :
        BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_assignment_answer_sheet, data) {

        override fun convert(holder: BaseViewHolder, item: QuestionBean?) {

            item?.let { question ->
                val position = holder.layoutPosition
                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                val tvFinishStatus = holder.getView<TextView>(R.id.tvFinished)
                // Rows are numbered from 1: position 2 becomes "3. " followed by the title, and a
                // null title leaves just "3. ".
                val title = "${position + 1}. ${question.title ?: ""}"

                tvTitle?.text = title
                tvTitle?.isSelected =
                    needHighLight && position == currentPosition//当前题目高亮

                //是否已作答
                tvFinishStatus?.text = if (question.submittedLocal) "已作答" else ""
            }
        }
    }

    /**
     * Drops the dialog reference and the item click listener once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        submitDialog = null
        adapter.onItemClickListener = null
    }

    fun initData() {

    }

    /**
     * Call this before show, which looks up the previous position with the stored id and puts the
     * id into the page parameters.
     */
    fun setAssignment(
        assignmentSceneEnum: AssignmentSceneEnum,
        studentAssignmentId: String?,
        interaction: Interaction
    ) {
        this.assignmentSceneEnum = assignmentSceneEnum
        this.studentAssignmentId = studentAssignmentId
        this.interaction = interaction
        initData()
    }

    internal var umsTimestamp = SystemClock.elapsedRealtime()
    private val currentUmsPageName = UmsPage.PAGE_ANSWER_SHEET
    internal val umsPageParams: MutableMap<String, String?> = mutableMapOf()

    fun show(needHighLight: Boolean) {
        this.needHighLight = needHighLight
        val studentAssignmentId = studentAssignmentId
        // Falls back to 0 when there is no assignment id or when the lookup yields null.
        val prePosition =
            studentAssignmentId?.let { findPrePosition(studentAssignmentId) } ?: 0

        if (this.needHighLight) {
            // The old row is notified before currentPosition moves so that convert clears its
            // highlight; without that step the earlier row would stay selected.
            if (currentPosition != prePosition) {
                //高亮刷新
                adapter.notifyItemChanged(currentPosition)
                currentPosition = prePosition
                adapter.notifyItemChanged(currentPosition)
            } else {
                adapter.notifyItemChanged(currentPosition)
            }
            recyclerView?.smoothScrollToPosition(prePosition)
        } else {
            // With highlighting off, the current row is still rebound so that a highlight left by
            // an earlier show is cleared.
            recyclerView?.scrollToPosition(0)
            adapter.notifyItemChanged(currentPosition)
        }

        // Resets the offset to the animator's start value before the slide-in plays.
        moveOffscreen()
        animatorEnter?.start()

        // Records the show time and fills the page parameters with the previous position, that
        // question's id and the assignment id when one is set. The question id is null if the
        // index lies beyond the list.
        umsTimestamp = SystemClock.elapsedRealtime()
        umsPageParams["question_index_in_assignment"] = prePosition.toString()
        val question = questionList.getOrNull(prePosition)?.id
        umsPageParams["question_id"] = question
        studentAssignmentId?.let {
            umsPageParams["student_assignment_id"] = it
        }
        UmsManager.trackPage(
            currentUmsPageName,
            umsPageParams as Map<String, String>
        )

        UmsManager.resumeTracking(context)
    }

    /**
     * Reverses the enter animation from the current offset back toward the screen width.
     */
    fun hide() {
        animatorEnter?.reverse()
        UmsManager.pauseTracking(context)
    }

    /**
     * Any offset left of the resting value counts as showing, including mid-animation: at 540 of
     * 1080 it is already true, and during hide it stays true until the reverse ends.
     */
    fun isShowing() = translationX < animatorLeftX

    /**
     * Reports the action under the answer-sheet page name. Extra parameters are optional and
     * default to an empty map.
     */
    fun umsAction(action: UmsAction, actionParams: MutableMap<String, String> = mutableMapOf()) {
        UmsManager.trackAction(
            action,
            actionParams,
            currentUmsPageName
        )
    }

    /**
     * 设置答题题目
     */
    fun initQuestionData(questionBeanList: MutableList<QuestionBean>?) {
        // A null or empty list is ignored, so the questions already on the sheet stay there.
        if (questionBeanList.isNullOrEmpty()) {
            return
        }

        this.questionList.clear()
        this.questionList.addAll(questionBeanList)
        adapter.notifyDataSetChanged()
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        // Rebinds every row so that changes such as submittedLocal on the items in questionList
        // show up.
        adapter.notifyDataSetChanged()
    }
}
