/*
 * Shows a question-analysis screen whose tab strip and ViewPager2 pages are built from the
 * question summaries fetched for the logged-in user's exam city. initView installs an empty
 * QuestionAnalysisAdapter first. initData then requests the analysis and, on the main thread,
 * builds one tab per summary title and passes the same summary list, in the same order, to that
 * adapter. Tab taps and page movement are linked both ways through TitleNavigatorAdapter and
 * IndicatorPageListener.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.question.booster.ui.adapter.QuestionAnalysisAdapter
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_question_analysic.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class BoosterQuestionAnalysisActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with no extras, because everything it shows comes from UserSession.
         */
        fun start(context: Context) {
            val intent = Intent(context, BoosterQuestionAnalysisActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_question_analysic

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.setRightText("高分锦囊")
    }

    /**
     * An offscreenPageLimit of 3 keeps up to three pages on each side of the current one created,
     * and turning clipping off lets neighbouring pages draw into the padding.
     */
    override fun initView(bundle: Bundle?) {
        viewPager2.apply {
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 3
            adapter = QuestionAnalysisAdapter()
        }
    }


    override fun initData() {
        // With no logged-in user or no exam city code, nothing is requested and the pager and tab
        // strip stay empty.
        val session = UserSession.user ?: return
        val examCityCode = session.examCityCode ?: return
        val summaryDisposable = BoosterService.getQuestionAnalysis(examCityCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { summary ->
                // One tab per summary, then the pages get the same summaries
                initMagicIndicator(summary.quesSummary.map { it.title })

                val adapter = (viewPager2.adapter as QuestionAnalysisAdapter)
                adapter.setList(summary.quesSummary)
            }
        // Kept in compositeDisposable instead of being dropped, so this subscription can be
        // disposed together with the others held there.
        compositeDisposable.add(summaryDisposable)
    }

    /**
     * scrollPivotX 0.5 centres the scroll position on the selected tab. The registered
     * IndicatorPageListener lets page movement drive the indicator, while TabClickListener lets
     * taps drive the pager.
     */
    private fun initMagicIndicator(titles: List<String>) {
        findViewById<MagicIndicator>(R.id.magicIndicator).apply {
            setBackgroundColor(ContextCompat.getColor(this@BoosterQuestionAnalysisActivity, R.color.colorWhite))

            val commonNavigator = CommonNavigator(this@BoosterQuestionAnalysisActivity)
            commonNavigator.scrollPivotX = 0.5f
            commonNavigator.adapter = TitleNavigatorAdapter(this@BoosterQuestionAnalysisActivity, titles)

            navigator = commonNavigator
            this@BoosterQuestionAnalysisActivity.viewPager2.registerOnPageChangeCallback(IndicatorPageListener(this))
        }
    }
}
