package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseCheckPermissionActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.QuestionPackViewModel
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.audio.AudioInputChecker
import com.liulishuo.kion.util.lesson.CurrentLessonState
import com.liulishuo.kion.util.session.UserSession
import kotlinx.android.synthetic.main.activity_booster_bank_speak_category_no_level_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Question list of a speaking package without levels; a done question opens its report,
 * an open one opens [BoosterBankSpeakingQuestionActivity].
 */
class BoosterBankSpeakingCategoryNoLevelDetailActivity : BaseCheckPermissionActivity() {

    companion object {

        const val EXTRA_SHSEBP_ID = "SHSEBP_ID"

        const val EXTRA_PKG_ID = "PKG_ID"

        const val TITLE = "TITLE"

        /**
         * Puts the three extras that parseIntent reads back under the same keys.
         */
        fun start(context: Context, title: String, studentShsebpId: Int, pkgId: String) =
            Intent(context, BoosterBankSpeakingCategoryNoLevelDetailActivity::class.java).apply {
                putExtra(EXTRA_SHSEBP_ID, studentShsebpId)
                putExtra(EXTRA_PKG_ID, pkgId)
                putExtra(TITLE, title)
            }.let {
                context.startActivity(it)
            }

    }

    private val boosterDetailViewModel: QuestionPackViewModel by viewModels()

    /**
     * Stays null until initView creates it.
     */
    private var questionListAdapter: BoosterBankSpeakQuestionLinearAdapter? = null

    private var studentShsebpId: Int = 0

    private var hasLevel: Boolean = false

    private lateinit var pkgId: String

    private lateinit var title: String

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_speak_category_no_level_detail

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.setCustomBackground(Color.TRANSPARENT)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        boosterDetailViewModel.summaries.observe(this, QuestionSummariesObserver(this))
        boosterDetailViewModel.loadSummaries(pkgId, UserSession.getUserId(), studentShsebpId.toString())
    }

    override val enableEventBus: Boolean
        get() = true

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = title
        // The 125dp scroll distance is converted to pixels before it is passed to
        // ScrollColorListener.
        val threshold = 125f.dpToPx()
        nestedScrollView.setOnScrollChangeListener(ScrollColorListener(this@BoosterBankSpeakingCategoryNoLevelDetailActivity, threshold))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        questionListAdapter = BoosterBankSpeakQuestionLinearAdapter(this)
        recyclerView.adapter = questionListAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the cached ids in CurrentLessonState when this list is destroyed.
        CurrentLessonState.setCachedIds(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: BoosterRefreshEvent) {
        // Reloads the summaries on the main thread; the observer registered in initData delivers
        // the new list, so no adapter call is needed here.
        boosterDetailViewModel.loadSummaries(pkgId, UserSession.getUserId(), studentShsebpId.toString())
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // Falls back to 0 when the extra is absent; that 0 is then sent as "0" to loadSummaries.
        studentShsebpId = intent.getIntExtra(EXTRA_SHSEBP_ID, 0)
        // pkgId and title are lateinit: initView, initData, the refresh handler and the row clicks
        // all read them, so they must be assigned here before any of those run.
        pkgId = intent.getStringExtra(EXTRA_PKG_ID)
        title = intent.getStringExtra(TITLE)
    }

    inner class BoosterBankSpeakQuestionLinearAdapter(private val context: Context) :
            BaseQuickAdapter<QuestionSummariesInPkgResp.QuestionSummaries, BoosterBankSpeakQuestionLinearAdapter.ViewHolder>(
                R.layout.item_bank_speak_question_linear
            ) {

        override fun convert(helper: ViewHolder, item: QuestionSummariesInPkgResp.QuestionSummaries?) {
            // A null row binds nothing and gets no click handler.
            val summaries = item ?: return
            helper.tvTitle.text = summaries.title
            if (summaries.done) {
                helper.tvScore.visibility = View.VISIBLE
                helper.ivArrow.visibility = View.GONE
                // Text color and background both come from the same enum, picked by scoreInt.
                val pkgQuestionScoreColorEnum = PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(summaries.scoreInt)
                helper.tvScore.setTextColor(
                    ContextCompat.getColor(
                        helper.tvScore.context, pkgQuestionScoreColorEnum.colorTextResId
                    )
                )
                helper.tvScore.setBackgroundResource(pkgQuestionScoreColorEnum.bgTextDrawableResId)
                helper.tvScore.text = summaries.displayScore
            } else {
                // An open question shows the arrow in place of the score.
                helper.tvScore.visibility = View.GONE
                helper.ivArrow.visibility = View.VISIBLE
            }
            helper.tvScore.text = summaries.displayScore
            helper.itemView.clickWithTrigger {
                // Every tap stores the package, question, student id, title and difficulty in
                // CurrentLessonState before any screen opens, so the opened page can read them.
                CurrentLessonState.setHasPendingSync(true)
                // 监听页面中需要的信息准备
                CurrentLessonState.setCurrentPkgId(pkgId)
                CurrentLessonState.setCurrentQuestionId(summaries.questionId)
                // The report URL built below reads the student id back from CurrentLessonState, so
                // this setter has to run before either branch.
                CurrentLessonState.setStudentShsebpId(studentShsebpId.toString())
                CurrentLessonState.setCurrentTitle(summaries.title)
                CurrentLessonState.setCurrentDifficulty(summaries.difficulty.toString())
                if (summaries.done)
                // 报告页
                    WebViewActivity.start(context, WebUrl.buildBoosterReportUrl(CurrentLessonState.getStudentShsebpId(), summaries.questionId))
                else {
                    // Without record permission nothing opens, but the state above stays set and
                    // the click is still logged.
                    if (AudioInputChecker.isRecordAudioPermitted(context)) {
                        BoosterBankSpeakingQuestionActivity.start(
                            context, pkgId, summaries.questionId,
                            CurrentLessonState.getStudentShsebpId()
                        )
                    }
                }
                // Logged once per tap, whichever branch ran.
                logUmsAction(UmsAction.CLICK_LISTEN_CATEGORY_QUESTION_LIST_ITEM)

            }
        }

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
            val ivArrow: AppCompatImageView = itemView.findViewById(R.id.ivArrow)
            val tvScore: AppCompatTextView = itemView.findViewById(R.id.tvScore)
        }

    }

}
