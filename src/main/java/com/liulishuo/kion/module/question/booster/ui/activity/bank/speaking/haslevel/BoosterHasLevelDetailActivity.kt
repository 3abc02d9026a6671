/*
 * Shows the questions of one package as a two-column grid of score cards and, once every question
 * is done, a pass or fail summary with the package average. The start helper puts the title, the
 * student id and the package id into the intent, and parseIntent reads them back before initData
 * uses them. initData attaches DetailQuestionsObserver to the view model's summaries and then asks
 * the view model to load them. A BoosterRefreshEvent either closes the screen or reloads the same
 * summaries. The scroll fields are updated by setScrollDirections and read by isScrollDown and
 * isScrollUp, and DetailScrollListener receives the activity so it can reach them.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseCheckPermissionActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.module.question.booster.viewmodel.QuestionPackViewModel
import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState
import com.liulishuo.kion.util.session.UserSession
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_pkgs_detail_square.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoosterHasLevelDetailActivity : BaseCheckPermissionActivity() {


    private val boosterDetailViewModel by viewModels<QuestionPackViewModel>()


    private lateinit var title: String

    /**
     * Last scrollY recorded by setScrollDirections, which the two direction checks compare
     * against.
     */
    private var oldScrollY = 0

    /**
     * Holds 1 after a downward move, -1 after an upward move and 0 before any move, so both
     * direction checks return false until the position first changes.
     */
    private var lastScrollYDirection = 0

    internal var studentShsebpId: Int = 0

    internal lateinit var pkgId: String


    /**
     * An unchanged position also counts. For example, with oldScrollY 200 and direction -1, a
     * scrollY of 150 or 200 returns true.
     */
    internal fun isScrollDown(scrollY: Int) = scrollY <= oldScrollY && lastScrollYDirection == -1


    internal fun isScrollUp(scrollY: Int) = scrollY >= oldScrollY && lastScrollYDirection == 1


    override fun initData() {
        // The observer is tied to this activity's lifecycle and is attached before the load is
        // requested.
        boosterDetailViewModel.summaries.observe(this, DetailQuestionsObserver(this))
        boosterDetailViewModel.loadSummaries(pkgId, UserSession.userId, studentShsebpId.toString())
    }


    override val enableEventBus: Boolean
        get() = true
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ObservableScrollView>(R.id.nestedScrollView)
            .setScrollViewListener(DetailScrollListener(this))
    }

    // Remembers the last scroll position and whether it moved down (1) or up (-1)
    internal fun setScrollDirections(scrollY: Int) {
        if (scrollY > oldScrollY) lastScrollYDirection = 1
        if (scrollY < oldScrollY) lastScrollYDirection = -1
        this.oldScrollY = scrollY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared CurrentLessonState.cachedIds whenever this screen is destroyed.
        CurrentLessonState.cachedIds = null
    }

    override val layoutResId: Int
        get() = R.layout.activity_pkgs_detail_square

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: BoosterRefreshEvent) {
        // When every question is done the screen closes. Otherwise the summaries reload with the
        // same ids, and the result arrives through the observer attached in initData.
        if (event.allQuestionsDone) {
            finish()
        } else {
            boosterDetailViewModel.loadSummaries(pkgId, UserSession.userId, studentShsebpId.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateUI(summariesInPkgResp: QuestionSummariesInPkgResp) {
        // Comma separated numbers of the questions scored below "Good"
        val needPracticeQuestion = StringBuffer()
        // A Ref object, so each SummaryClickListener gets the same instance that the loop keeps
        // updating, just as it does with needPracticeQuestion.
        val allQuestionSuccess = Ref.BooleanRef().apply { element = true }
        // Removes the previous cards so that a reload does not add a second set.
        flexBox.removeAllViews()
        val paddingPx = 60.dpToPx()
        // Two cards per row. For example, on a 1080 px wide screen at density 3, 60 dp is 180 px,
        // so each card is (1080 - 180) / 2 = 450 px wide.
        val questionWidth = (getScreenWidth(this) - paddingPx) / 2
        summariesInPkgResp.questionSummaries?.forEachIndexed { position, questionSummary ->
            val index = position + 1
            val canvasLayout: View = LayoutInflater.from(this)
                .inflate(R.layout.item_booster_has_level_detail, flexBox, false)
            val result: CardView = canvasLayout as CardView
            val layoutParams = result.layoutParams
            layoutParams.width = questionWidth
            result.layoutParams = layoutParams

            flexBox.addView(result)

            result.findViewById<TextView>(R.id.questionStandardTitle).text = "$index"

            val contentText = result.findViewById<TextView>(R.id.questionStandardContent)
            // Done questions take their text colour and background from the score band of
            // scoreInt. Questions not yet done get the gray "未学习" style.
            if (questionSummary.done) {
                val enum = PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(questionSummary.scoreInt)
                contentText.setTextColor(ContextCompat.getColor(contentText.context, enum.colorTextResId))
                contentText.setBackgroundResource(
                    enum.bgTextDrawableResId
                )
                contentText.text = questionSummary.displayScore
            } else {
                contentText.text = "未学习"
                contentText.setTextColor(ContextCompat.getColor(contentText.context, R.color.colorTextGray))
                contentText.setBackgroundResource(R.drawable.bg_pkgs_score_gray_btn)
            }
            result.setOnClickListener(
                SummaryClickListener(
                    questionSummary,
                    this@BoosterHasLevelDetailActivity,
                    questionWidth,
                    needPracticeQuestion,
                    allQuestionSuccess)
            )


            // This check does not look at done, so any summary whose scoreInt is below Good's
            // minScore is listed.
            if (questionSummary.scoreInt < PkgQuestionScoreColorEnum.Good.minScore) {
                needPracticeQuestion.append(index)
                needPracticeQuestion.append(",")
            }


            // A single question that is not done keeps the result summary hidden.
            if (!questionSummary.done) {
                allQuestionSuccess.element = false; }

        }


        // The level block appears only when every question is done. It also appears when the
        // summary list is null, because the flag starts as true.
        if (allQuestionSuccess.element) {
            levelTitle.visibility = View.VISIBLE
            levelTips.visibility = View.VISIBLE
            if (summariesInPkgResp.passed) {
                levelResultIcon.setImageResource(R.drawable.ic_smile)
                levelResult.text = "已通关"
                levelTips.visibility = View.GONE
            } else {
                levelResultIcon.setImageResource(R.drawable.ic_cry)
                levelResult.text = "未通关"
                // A length above 1 means at least one number and its comma were added. The
                // substring drops the trailing comma, so "2,5," becomes "2,5".
                if (needPracticeQuestion.length > 1) {
                    levelTips.visibility = View.VISIBLE
                    levelTips.text =
                        "优先提高第${needPracticeQuestion.substring(0, needPracticeQuestion.length - 1)}题可增加平均分值顺利闯关"

                } else {
                    levelTips.visibility = View.GONE
                }

            }
            // The average line is shown for both the pass and the fail outcome.
            levelAvgScore.text = getString(R.string.pkg_avg_title) + "：" + summariesInPkgResp.pkgAvgDisplayScore
        } else {
            levelTitle.visibility = View.GONE
            levelTips.visibility = View.GONE
        }
    }


    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        studentShsebpId = intent.getIntExtra(SHSEBP_ID_EXTRA, 0)
        // The extras are read into pkgId and title before initToolbar and initData use them.
        pkgId = intent.getStringExtra(PKG_ID_EXTRA)
        title = intent.getStringExtra(TITLE)

    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle(title, -1)
        toolbarLayout.showNavWhiteIcon()
        toolbarLayout.setBackgroundTransparent()
    }

    companion object {
        const val SHSEBP_ID_EXTRA = "SHSEBP_ID"
        const val PKG_ID_EXTRA = "PKG_ID"
        const val TITLE = "TITLE"

        /**
         * Builds the intent with the three extras that parseIntent reads back under the same keys.
         */
        fun start(context: Context, title: String, shsebpId: Int, pkgId: String) {
            val intent = Intent(context, BoosterHasLevelDetailActivity::class.java)
            intent.putExtra(SHSEBP_ID_EXTRA, shsebpId)
            intent.putExtra(PKG_ID_EXTRA, pkgId)
            intent.putExtra(TITLE, title)
            context.startActivity(intent)
        }
    }
}
