/*
 * Shows a student's questions in one speaking package as a two-column numbered grid, with a score
 * badge on answered questions and an arrow on the rest. Summaries come from QuestionPackViewModel
 * and are reloaded whenever a BoosterRefreshEvent arrives, unless that event reports every
 * question done, in which case the screen closes. Tapping a cell writes the package, question and
 * student ids into the shared CurrentLessonState, then opens the web report for an answered
 * question or the practice screen for an unanswered one. onDestroy clears
 * CurrentLessonState.cachedIds.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseCheckPermissionActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.QuestionPackViewModel
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState
import com.liulishuo.kion.util.session.UserSession
import kotlinx.android.synthetic.main.activity_booster_bank_speak_category_level_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoosterBankSpeakingCategoryHasLevelDetailActivity : BaseCheckPermissionActivity() {

    /**
     * Both lateinit fields are filled in parseIntent, so initView and initData depend on it having
     * run first; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var pkgId: String
    /**
     * Falls back to 0 when the extra is missing, and is passed on as a string to the loader, the
     * report URL and the practice screen.
     */
    private var studentShsebpId: Int = 0
    private val boosterDetailViewModel: QuestionPackViewModel by viewModels()
    /**
     * Stays null until initView builds it; it is internal, so other code in the module can reach
     * the grid adapter.
     */
    internal var questionGridAdapter: BoosterBankSpeakQuestionGridAdapter? = null

    companion object {
        const val TITLE = "TITLE"
        const val EXTRA_SHSEBP_ID = "SHSEBP_ID"
        const val PKG_ID = "PKG_ID"

        /**
         * The extras written here use the same keys that parseIntent reads back.
         */
        fun start(
            context: Context,
            title: String,
            studentShsebpId: Int,
            pkgId: String
        ) {
            val intent = Intent(context, BoosterBankSpeakingCategoryHasLevelDetailActivity::class.java)
            intent.putExtra(EXTRA_SHSEBP_ID, studentShsebpId)
            intent.putExtra(PKG_ID, pkgId)
            intent.putExtra(TITLE, title)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The observer is registered before the first load with this activity as lifecycle owner,
        // so the first result reaches it and results arriving after destroy are not delivered.
        boosterDetailViewModel.summaries.observe(
            this, QuestionSummariesObserver(
                this
            )
        )
        boosterDetailViewModel.loadSummaries(
            pkgId,
            UserSession.getUserId(),
            studentShsebpId.toString()
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = title

        // 125dp is converted to pixels and handed to ScrollAlphaListener along with this activity.
        val dx = dpToPx(125F)
        nestedScrollView.setOnScrollChangeListener(
            ScrollAlphaListener(
                this, dx
            )
        )

        with(recyclerView) {
            layoutManager = GridLayoutManager(this@BoosterBankSpeakingCategoryHasLevelDetailActivity, 2)
            questionGridAdapter = BoosterBankSpeakQuestionGridAdapter(this@BoosterBankSpeakingCategoryHasLevelDetailActivity)
            adapter = questionGridAdapter
        }
        // Tells RecyclerView that adapter content changes do not alter its own size, which saves
        // layout passes.
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Runs on the main thread and is registered only because enableEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoosterRefreshEvent(event: BoosterRefreshEvent) {
        // Once every question is done, the screen closes instead of reloading the grid.
        if (event.allQuestionsDone) {
            finish()
            return
        }
        boosterDetailViewModel.loadSummaries(
            pkgId,
            UserSession.getUserId(),
            studentShsebpId.toString()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached ids held in the shared state when this screen goes away.
        CurrentLessonState.cachedIds = null
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        studentShsebpId = intent.getIntExtra(EXTRA_SHSEBP_ID, 0)
        pkgId = intent.getStringExtra(PKG_ID)
        title = intent.getStringExtra(TITLE)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.setCustomBackground(0)
    }

    override val enableEventBus: Boolean
        get() = true

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_speak_category_level_detail

    inner class BoosterBankSpeakQuestionGridAdapter(private val context: Context) :
        BaseQuickAdapter<QuestionSummariesInPkgResp.QuestionSummaries, BoosterBankSpeakQuestionGridAdapter.ViewHolder>(
            R.layout.item_bank_speak_question_grid
        ) {
        override fun convert(
            helper: ViewHolder,
            item: QuestionSummariesInPkgResp.QuestionSummaries?
        ) {
            if (item == null) {
                return
            }

            // Cells are numbered from the 1-based adapter position, so position 0 shows "1".
            helper.tvTitle.text = (helper.adapterPosition + 1).toString()

            if (item.done) {
                helper.tvScore.visibility = View.VISIBLE
                helper.ivArrow.visibility = View.GONE
                // The score colour entry is chosen from scoreInt, and it supplies both the text
                // colour and the background drawable, while the text shows displayScore.
                val colorEnum = PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(item.scoreInt)
                helper.tvScore.setTextColor(
                    ContextCompat.getColor(helper.tvScore.context, colorEnum.colorTextResId)
                )
                helper.tvScore.setBackgroundResource(colorEnum.bgTextDrawableResId)
                helper.tvScore.text = item.displayScore
            } else {
                helper.tvScore.visibility = View.GONE
                helper.ivArrow.visibility = View.VISIBLE
            }

            helper.itemView.clickWithTrigger {
                // The shared state is set before either screen starts, so whichever screen opens
                // reads this question's package, id and student id.
                CurrentLessonState.hasPendingSync = false
                CurrentLessonState.currentPkgId = pkgId
                CurrentLessonState.currentQuestionIdId = item.questionId
                CurrentLessonState.studentShsebpId = studentShsebpId.toString()

                // Answered questions open the report; unanswered ones start practice once recording is allowed
                if (item.done) {
                    WebViewActivity.start(
                        context,
                        WebUrl.buildBoosterReportUrl(
                            studentShsebpId.toString(),
                            item.questionId
                        )
                    )
                } else {
                    // If recording permission is not available, this tap opens nothing.
                    if (checkRecordAudioPermission()) {
                        BoosterBankSpeakingQuestionActivity.start(
                            context,
                            pkgId,
                            item.questionId,
                            studentShsebpId.toString()
                        )
                    }
                }
            }
        }

        /**
         * The child views are looked up once per holder instead of on every bind.
         */
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
            val ivArrow: AppCompatImageView = itemView.findViewById(R.id.ivArrow)
            val tvScore: AppCompatTextView = itemView.findViewById(R.id.tvScore)
        }
    }

}
