/*
 * Shows the questions of one listening question package as a vertical list or a two-column grid,
 * depending on the layout mode in the server response. parseIntent reads the package id, category
 * kind, title and last-uncompleted flag, and it must run before initView and initData, since those
 * read lateinit fields. initData calls loadData, which fetches the package through
 * BoosterViewModel, caches the response and passes its questions to initRecyclerView. Each inner
 * adapter binds one question's score colours and completion markers, posts a delayed guide
 * runnable on its first item, and opens the exercise screen on click with the cached response.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.dpToPxInt
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelQuestionResp
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelQuestionResp.QuestionSummaryResp
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.ShsebpLayoutMode
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening.BoosterBankListeningExerciseQuestionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.eventbus.LiveEvent.BoosterListeningAnswered
import com.liulishuo.kion.util.session.UserSession

class BoosterBankListeningQuestionListActivity : BaseActivity() {
    /**
     * Read from the "key_category_kind" extra. It is sent as a ums parameter and forwarded to
     * every exercise screen opened from an item.
     */
    private lateinit var categoryKind: String
    private lateinit var questionPkgId: String
    private lateinit var title: String
    /**
     * True only until the first load returns. The load callback clears it, so later calls to
     * loadData fetch without the loading dialog.
     */
    private var showLoadingDialog = true
    /**
     * False when the extra is missing. It is passed unchanged to each exercise screen opened from
     * this list.
     */
    private var isLastUncompletedPkg = false
    private val bankListenViewModel by viewModels<BoosterViewModel>()
    /**
     * The layout mode decides which of the two adapters is created. Each stays null until a load
     * returns that mode, and is then reused so that a later load only swaps in new data.
     */
    private var questionListAdapter: BoosterBankListenQuestionLinearAdapter? = null
    private var questionGridAdapter: BoosterBankListenQuestionGridAdapter? = null
    /**
     * Assigned in the load callback before the adapters get any items, so every item click finds
     * it set.
     */
    private lateinit var bankListenCategoryRespList: BankListenCategoryLevelQuestionResp

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_listen_question

    override fun initData() {
        loadData()
    }

    /**
     * The observer gets this activity and is bound to it as a LifecycleOwner, so events are only
     * delivered while the activity's lifecycle allows.
     */
    override fun initLiveEventBus() {
        LiveEventBus.get(
            BoosterListeningAnswered.key,
            BoosterListeningAnswered::class.java
        ).observe(this, BoosterBankListeningQuestionListObserver(this))
    }

    /**
     * Reads the lateinit title, so parseIntent must already have run; otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        // The 125 dp limit converted to pixels, then handed to the scroll listener below.
        val maxTransformScrollValue = 125f.dpToPx()
        // Starts the page at the top of the scroll content.
        findViewById<NestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
        val scrollListener = BoosterBankListeningQuestionListScrollListener(
            this,
            maxTransformScrollValue
        )
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(
            scrollListener
        )
        // Lets the RecyclerView skip re-measuring itself when its adapter contents change.
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_BOOSTER_LISTEN_CATEGORY_QUESTION_LIST
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // This key literal must match the one used in start, because no constant is shared for it.
        categoryKind = intent.getStringExtra("key_category_kind")
        questionPkgId = intent.getStringExtra(KEY_QUESTION_PKG_ID)
        title = intent.getStringExtra(KEY_TITLE)
        isLastUncompletedPkg = intent.getBooleanExtra(extraIsLastUncompletedPkgKey, false)
        // Attaches the exam city code and category kind to this page's ums tracking.
        addUmsParams(
            "city_code" to UserSession.examCityCode,
            "category_kind" to categoryKind
        )
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.setCustomBackground(Color.TRANSPARENT)
    }

    /**
     * Internal rather than private, so code outside this class in the module can trigger a
     * re-fetch. Each call fetches the package given by questionPkgId and rebinds the list in the
     * callback.
     */
    internal fun loadData() {
        bankListenViewModel.getListeningSpecialLevelQuestions(
            this,
            showLoadingDialog,
            questionPkgId
        ) {
            // Stored before initRecyclerView runs, so that item clicks can pass the latest
            // response to the exercise screen.
            bankListenCategoryRespList = it
            showLoadingDialog = false
            initRecyclerView(it)
        }
    }

    /**
     * Builds the layout manager and adapter only the first time a mode is seen. For example, a
     * first LIST load creates a LinearLayoutManager and a linear adapter, and a second LIST load
     * only calls setNewData. A mode that matches neither branch leaves the RecyclerView unchanged.
     */
    private fun initRecyclerView(it: BankListenCategoryLevelQuestionResp) {
        when (it.layoutMode) {
            ShsebpLayoutMode.SHSEBP_LAYOUT_MODE_LIST -> {
                if (questionListAdapter == null) {
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                        LinearLayoutManager(this)
                    questionListAdapter = BoosterBankListenQuestionLinearAdapter(questionPkgId)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = questionListAdapter
                }
                questionListAdapter?.setNewData(it.questions)
            }
            ShsebpLayoutMode.SHSEBP_LAYOUT_MODE_WATERFALL -> {
                if (questionGridAdapter == null) {
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                        GridLayoutManager(this, 2)
                    // The cast assumes the RecyclerView's parent is a LinearLayoutCompat; any
                    // other parent throws ClassCastException here.
                    val layoutParams =
                        findViewById<RecyclerView>(R.id.recyclerView).layoutParams as LinearLayoutCompat.LayoutParams
                    // Grid mode alone adds 10 dp side margins. Reassigning layoutParams below
                    // makes the view apply them.
                    layoutParams.marginStart = 10.dpToPxInt()
                    layoutParams.marginEnd = 10.dpToPxInt()
                    findViewById<RecyclerView>(R.id.recyclerView).layoutParams = layoutParams
                    questionGridAdapter = BoosterBankListenQuestionGridAdapter(questionPkgId)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = questionGridAdapter
                }
                questionGridAdapter?.setNewData(it.questions)
            }
        }
    }

    /**
     * Binds one row per question, showing its title, score badge and completion markers. A click
     * opens that question's exercise.
     */
    inner class BoosterBankListenQuestionLinearAdapter(private val questionPkgId: String) :
        BaseQuickAdapter<QuestionSummaryResp, BoosterBankListenQuestionLinearAdapter.ViewHolder>(
            R.layout.item_bank_listen_question_linear
        ) {
        /** The screen that holds this list; the newbie guide is shown over it. */
        val activity get() = this@BoosterBankListeningQuestionListActivity

        /**
         * BaseQuickAdapter may pass a null item, and a null item leaves the recycled row exactly
         * as it was last bound.
         */
        override fun convert(helper: ViewHolder, resp: QuestionSummaryResp?) {
            if (resp != null) {
                helper.tvTitle.text = resp.title
                helper.tvScore.run {
                    // The enum picks a text colour and background drawable from the integer score.
                    // The displayed text comes separately from displayScore.
                    val pkgQuestionScoreColorEnum =
                        PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(resp.scoreInt)
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            pkgQuestionScoreColorEnum.colorTextResId
                        )
                    )
                    setBackgroundResource(pkgQuestionScoreColorEnum.bgTextDrawableResId)
                    text = resp.displayScore
                }

                // Rows are recycled, so the faint circles and cleared icons are restored before
                // branching. Without this, a tick from a previously bound question could remain on
                // this row.
                helper.ivFinishStatusLeft.setBackgroundResource(R.drawable.shape_circle_orange_alpha20)
                helper.ivFinishStatusRight.setBackgroundResource(R.drawable.shape_circle_orange_alpha20)
                helper.ivFinishStatusLeft.setImageResource(0)
                helper.ivFinishStatusRight.setImageResource(0)
                //显示完成 进度 /  全对时显示已完成即可
                if (resp.done) {
                    helper.tvScore.visibility = View.VISIBLE
                    //没得满分的题目，显示做错和都做
                    if (!resp.questionGotFullMarks && !resp.associatedQuestionsCommitted && resp.associatedQuestionsCount != 0) {
                        helper.ivFinishStatusAll.visibility = View.GONE
                        helper.ivFinishStatusLeft.visibility = View.VISIBLE
                        helper.ivFinishStatusRight.visibility = View.VISIBLE
                        helper.ivFinishStatusLeft.setImageResource(R.drawable.ic_tick)
                        helper.ivFinishStatusLeft.setBackgroundResource(R.drawable.shape_circle_orange)
                    } else {//满分或者完成所有重做项目
                        helper.ivFinishStatusAll.visibility = View.VISIBLE
                        helper.ivFinishStatusLeft.visibility = View.GONE
                        helper.ivFinishStatusRight.visibility = View.INVISIBLE
                    }
                } else {
                    helper.tvScore.visibility = View.GONE
                    //推荐下一步，项目做没做完，右侧都显示，左侧关联项目做没做显示
                    if (resp.associatedQuestionsCount > 0) {
                        helper.ivFinishStatusAll.visibility = View.GONE
                        helper.ivFinishStatusLeft.visibility = View.VISIBLE
                        helper.ivFinishStatusRight.visibility = View.VISIBLE
                    } else {
                        helper.ivFinishStatusAll.visibility = View.GONE
                        helper.ivFinishStatusLeft.visibility = View.GONE
                        helper.ivFinishStatusRight.visibility = View.VISIBLE
                    }
                }

                // Only the row at adapter position 0 schedules the guide. The runnable starts 500
                // ms after binding and gets two 250 ms fades. With fillAfter set, each fade keeps
                // its final alpha.
                if (helper.adapterPosition == 0) {
                    val fadeIn = AlphaAnimation(0.0f, 1.0f)
                    fadeIn.duration = 250
                    fadeIn.fillAfter = true

                    val fadeOut = AlphaAnimation(1.0f, 0.0f)
                    fadeOut.duration = 250
                    fadeOut.fillAfter = true

                    helper.constraintLayoutItem.postDelayed(
                        BoosterBankListenQuestionLinearGuideRunnable(
                            this@BoosterBankListenQuestionLinearAdapter,
                            helper.constraintLayoutItem,
                            fadeIn,
                            fadeOut
                        ), 500
                    )
                }

                // Each bind installs a new click handler, so the handler always uses the resp
                // bound most recently.
                helper.itemView.clickWithTrigger {
                    // Passes the package, question, category, flags and the whole cached response
                    // to the exercise screen.
                    BoosterBankListeningExerciseQuestionActivity.start(
                        helper.itemView.context,
                        questionPkgId,
                        resp.questionId,
                        categoryKind,
                        isLastUncompletedPkg,
                        resp.done,
                        bankListenCategoryRespList
                    )
                    // Records the item click on this page's ums tracking.
                    umsAction(action = UmsAction.CLICK_LISTEN_CATEGORY_QUESTION_LIST_ITEM)
                }
            }
        }

        /**
         * Looks up every child view once per holder, so convert does not search the layout on each
         * bind.
         */
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val constraintLayoutItem: ConstraintLayout = itemView.findViewById(R.id.constraintLayoutItem)
            val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
            val tvScore: AppCompatTextView = itemView.findViewById(R.id.tvScore)
            val ivFinishStatusRight: AppCompatImageView = itemView.findViewById(R.id.ivFinishStatusRight)
            val ivFinishStatusLeft: AppCompatImageView = itemView.findViewById(R.id.ivFinishStatusLeft)
            val ivFinishStatusAll: AppCompatImageView = itemView.findViewById(R.id.ivFinishStatusAll)
        }
    }

    /**
     * Mirrors the linear adapter, with a different item layout, but labels each cell with its
     * number instead of the question title.
     */
    inner class BoosterBankListenQuestionGridAdapter(private val questionPkgId: String) :
        BaseQuickAdapter<QuestionSummaryResp, BoosterBankListenQuestionGridAdapter.ViewHolder>(
            R.layout.item_bank_listen_question_grid
        ) {
        /** The screen that holds this list; the newbie guide is shown over it. */
        val activity get() = this@BoosterBankListeningQuestionListActivity

        override fun convert(helper: ViewHolder, resp: QuestionSummaryResp?) {
            if (resp != null) {
                // The label is one-based: adapter position 0 shows "1" and position 5 shows "6".
                helper.tvTitle.text = (helper.adapterPosition + 1).toString()
                helper.tvScore.run {
                    val pkgQuestionScoreColorEnum =
                        PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(resp.scoreInt)
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            pkgQuestionScoreColorEnum.colorTextResId
                        )
                    )
                    setBackgroundResource(pkgQuestionScoreColorEnum.bgTextDrawableResId)
                    text = resp.displayScore
                }

                // Clears markers left over from recycled cells, just as the linear adapter does.
                helper.ivFinishStatusLeft.setBackgroundResource(R.drawable.shape_circle_orange_alpha20)
                helper.ivFinishStatusRight.setBackgroundResource(R.drawable.shape_circle_orange_alpha20)
                helper.ivFinishStatusLeft.setImageResource(0)
                helper.ivFinishStatusRight.setImageResource(0)
                //显示完成 进度 /  全对时显示已完成即可
                if (resp.done) {
                    helper.tvScore.visibility = View.VISIBLE
                    //没得满分的题目，显示做错和都做
                    if (!resp.questionGotFullMarks && !resp.associatedQuestionsCommitted && resp.associatedQuestionsCount != 0) {
                        helper.ivFinishStatusAll.visibility = View.GONE
                        helper.ivFinishStatusLeft.visibility = View.VISIBLE
                        helper.ivFinishStatusRight.visibility = View.VISIBLE
                        helper.ivFinishStatusLeft.setImageResource(R.drawable.ic_tick)
                        helper.ivFinishStatusLeft.setBackgroundResource(R.drawable.shape_circle_orange)
                    } else {//满分或者完成所有重做项目
                        helper.ivFinishStatusAll.visibility = View.VISIBLE
                        helper.ivFinishStatusLeft.visibility = View.GONE
                        helper.ivFinishStatusRight.visibility = View.INVISIBLE
                    }
                } else {
                    helper.tvScore.visibility = View.GONE
                    //推荐下一步，项目做没做完，右侧都显示，左侧关联项目做没做显示
                    if (resp.associatedQuestionsCount > 0) {
                        helper.ivFinishStatusAll.visibility = View.GONE
                        helper.ivFinishStatusLeft.visibility = View.VISIBLE
                        helper.ivFinishStatusRight.visibility = View.VISIBLE
                    } else {
                        helper.ivFinishStatusAll.visibility = View.GONE
                        helper.ivFinishStatusLeft.visibility = View.GONE
                        helper.ivFinishStatusRight.visibility = View.VISIBLE
                    }
                }

                // As in the linear adapter, only the first cell posts the delayed guide runnable.
                if (helper.adapterPosition == 0) {
                    val fadeIn = AlphaAnimation(0.0f, 1.0f)
                    fadeIn.duration = 250
                    fadeIn.fillAfter = true

                    val fadeOut = AlphaAnimation(1.0f, 0.0f)
                    fadeOut.duration = 250
                    fadeOut.fillAfter = true

                    helper.constraintLayoutItem.postDelayed(
                        BoosterBankListenQuestionGridGuideRunnable(
                            this@BoosterBankListenQuestionGridAdapter,
                            helper.constraintLayoutItem,
                            fadeIn,
                            fadeOut
                        ), 500
                    )
                }

                // Opens the exercise for this cell with the same arguments the linear rows pass.
                helper.itemView.clickWithTrigger {
                    BoosterBankListeningExerciseQuestionActivity.start(
                        helper.itemView.context,
                        questionPkgId,
                        resp.questionId,
                        categoryKind,
                        isLastUncompletedPkg,
                        resp.done,
                        bankListenCategoryRespList
                    )
                    umsAction(action = UmsAction.CLICK_LISTEN_CATEGORY_QUESTION_LIST_ITEM)
                }
            }
        }

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val constraintLayoutItem: ConstraintLayout = itemView.findViewById(R.id.constraintLayoutItem)
            val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
            val tvScore: AppCompatTextView = itemView.findViewById(R.id.tvScore)
            val ivFinishStatusRight: AppCompatImageView = itemView.findViewById(R.id.ivFinishStatusRight)
            val ivFinishStatusLeft: AppCompatImageView = itemView.findViewById(R.id.ivFinishStatusLeft)
            val ivFinishStatusAll: AppCompatImageView = itemView.findViewById(R.id.ivFinishStatusAll)
        }
    }

    /**
     * Holds the intent extra keys that start writes and parseIntent reads.
     */
    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_QUESTION_PKG_ID = "key_question_pkg_id"
        /**
         * Public, unlike the other keys, so code outside this class can use the same extra name.
         */
        const val extraIsLastUncompletedPkgKey = "key_is_last_uncompleted_pkg"

        /**
         * The only place in this file that builds the launch intent. It writes all four extras
         * that parseIntent later reads, then starts the screen from the given context.
         */
        fun start(
            context: Context,
            categoryKind: String,
            questionPkgId: String,
            title: String,
            isLastUncompletedPkg: Boolean
        ) {
            val intent =
                Intent(context, BoosterBankListeningQuestionListActivity::class.java)
            intent.putExtra("key_category_kind", categoryKind)
            intent.putExtra(KEY_QUESTION_PKG_ID, questionPkgId)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(extraIsLastUncompletedPkgKey, isLastUncompletedPkg)
            context.startActivity(intent)
        }
    }
}
