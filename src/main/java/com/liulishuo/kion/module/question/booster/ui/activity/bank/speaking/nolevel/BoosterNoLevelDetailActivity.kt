/*
 * Shows one question package as a grid of score cards and reloads it when the package's data
 * changes. parseIntent reads the extras that start() packs, and initData observes the view model's
 * summaries through QuestionSummariesObserver2 and then asks for the first load. Each
 * BoosterRefreshEvent requests the same load again, and updateUI rebuilds every card from a
 * response. The scroll fields keep the last scroll position and direction for
 * BoosterNoLevelDetailScrollListener. onDestroy clears the question ids shared in
 * CurrentLessonState.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.liulishuo.kion.data.server.assignment.question.MetaBean
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.module.question.booster.viewmodel.QuestionPackViewModel
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState
import com.liulishuo.kion.util.session.UserSession
import kotlinx.android.synthetic.main.activity_pkgs_detail_square.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoosterNoLevelDetailActivity : BaseCheckPermissionActivity() {

    private val boosterDetailViewModel by viewModels<QuestionPackViewModel>()
    /**
     * Sent to the server as a string, and defaults to 0 when the extra is absent.
     */
    internal var studentShsebpId: Int = 0
    /**
     * pkgId and title are lateinit, so parseIntent must run before initData, the refresh handler
     * or initToolbar reads them, or the read throws.
     */
    internal lateinit var pkgId: String
    private lateinit var title: String
    private var oldScrollY = 0
    /**
     * Holds 1 after a downward move and -1 after an upward one, and stays 0 until the first move.
     */
    private var lastScrollYDirection = 0
    /**
     * Both checks compare against the stored position, so call them before setScrollDirections
     * overwrites it.
     */
    internal fun isScrollUp(scrollY: Int) = scrollY <= oldScrollY && lastScrollYDirection == -1
    internal fun isScrollDown(scrollY: Int) = scrollY >= oldScrollY && lastScrollYDirection == 1
    /**
     * Example: stored 100 and scrollY 120 sets the direction to 1 and stores 120; an equal value
     * keeps the previous direction and only stores the position.
     */
    internal fun setScrollDirections(scrollY: Int) {
        if (scrollY > oldScrollY) {
            lastScrollYDirection = 1
        }
        if (scrollY < oldScrollY) {
            lastScrollYDirection = -1
        }
        oldScrollY = scrollY
    }

    override fun initData() {
        // The observer is registered before the load is requested.
        boosterDetailViewModel.summaries.observe(this, QuestionSummariesObserver2(this))
        boosterDetailViewModel.loadSummaries(pkgId, UserSession.getUserId(), "$studentShsebpId")
    }

    override fun initView(savedInstanceState: Bundle?) {
        nestedScrollView.setScrollViewListener(BoosterNoLevelDetailScrollListener(this))
    }

    companion object {
        const val SHSEBP_ID_EXTRA = "SHSEBP_ID"
        const val PKG_ID_EXTRA = "PKG_ID"
        const val TITLE = "TITLE"
        fun start(context: Context, title: String, shsebpId: Int, pkgId: String) {
            val intent = Intent(context, BoosterNoLevelDetailActivity::class.java)
            intent.putExtra(SHSEBP_ID_EXTRA, shsebpId)
            intent.putExtra(PKG_ID_EXTRA, pkgId)
            intent.putExtra(TITLE, title)
            context.startActivity(intent)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_pkgs_detail_square

    override fun onDestroy() {
        super.onDestroy()
        // Clears the ids shared in CurrentLessonState so the next screen does not reuse this
        // package's list.
        CurrentLessonState.cachedIds = null
    }

    override val enableEventBus: Boolean
        get() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: BoosterRefreshEvent) {
        boosterDetailViewModel.loadSummaries(pkgId, UserSession.getUserId(), "$studentShsebpId")
    }

    @SuppressLint("SetTextI18n")
    internal fun updateUI(resp: QuestionSummariesInPkgResp) {
        // Clearing first stops a reload from adding the cards twice; a null list leaves the grid
        // empty.
        flexBox.removeAllViews()
        resp.questionSummaries?.forEach { summerInfo ->
            val itemView: CardView =
                LayoutInflater.from(this)
                    .inflate(R.layout.item_booster_no_level_detail, flexBox, false) as CardView
            flexBox.addView(itemView)
            val titleView = itemView.findViewById<TextView>(R.id.questionSquareTitle)
            titleView.text = summerInfo.title
            val difficultyView = itemView.findViewById<TextView>(R.id.questionSquareContent)
            val difficultyEnum =
                MetaBean.DifficultyEnum.getDifficultyEnum(summerInfo.difficulty)
            difficultyView.text = difficultyEnum.stringText
            // A difficulty that maps to None hides the label rather than showing empty text.
            difficultyView.visibility =
                if (difficultyEnum == MetaBean.DifficultyEnum.None) View.GONE else View.VISIBLE

            val scoreView = itemView.findViewById<TextView>(R.id.questionStandardContent)
            // A finished question gets its text colour and background from its integer score; an
            // unfinished one shows a fixed gray label instead.
            if (summerInfo.done) {
                val pkgQuestionScoreColorEnum =
                    PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(summerInfo.scoreInt)
                scoreView.setTextColor(
                    ContextCompat.getColor(
                        scoreView.context,
                        pkgQuestionScoreColorEnum.colorTextResId
                    )
                )
                scoreView.setBackgroundResource(pkgQuestionScoreColorEnum.bgTextDrawableResId)
                scoreView.text = summerInfo.displayScore
            } else {
                scoreView.text = "未学习"
                scoreView.setTextColor(
                    ContextCompat.getColor(
                        scoreView.context,
                        R.color.colorTextGray
                    )
                )
                scoreView.setBackgroundResource(R.drawable.bg_pkgs_score_gray_btn)
            }

            itemView.setOnClickListener(QuestionItemClickListener(summerInfo, this))
        }
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        studentShsebpId = intent.getIntExtra(SHSEBP_ID_EXTRA, 0)
        pkgId = intent.getStringExtra(PKG_ID_EXTRA)
        title = intent.getStringExtra(TITLE)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle(title, Color.WHITE)
        toolbarLayout.showNavWhiteIcon()
        toolbarLayout.setBackgroundTransparent()
    }
}
