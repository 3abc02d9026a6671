/*
 * Shows a learning screen from a ShsebpInfoResp. initData calls loadData, which asks the
 * fragment-scoped BoosterViewModel for the info with useCache = true and hands each result to
 * renderUIOnSucceedShsebpInfo. That method switches the header between its completed and
 * in-progress states and rebuilds one card per category. A BoosterRefreshEvent delivered on the
 * main thread runs the same load again. setScrollDirections writes oldScrollY and
 * lastScrollYDirection, and isScrollUp reads them, so its answer depends on the last position
 * recorded.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.coorchice.library.SuperTextView
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel.BoosterNoLevelActivity
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent

import kotlinx.android.synthetic.main.fragment_my_learning.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyLearningFragment : BaseFragment() {

    private val boosterViewModel by viewModels<BoosterViewModel>()

    companion object {
        fun newInstance() = MyLearningFragment()
    }

    /**
     * Returns true so this fragment takes part in the event bus, which onBoosterRefreshEvent
     * relies on to receive refresh events.
     */
    override val enableEventBus: Boolean
        get() = true

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // Every load, refresh reloads included, shows the cached info first and then the network one.
        boosterViewModel.loadShsebpInfo(useCache = true) {
            renderUIOnSucceedShsebpInfo(it)
        }
    }

    /**
     * 判断是否向上滚动的条件为：
     * 新位置的Y值 >= 旧值 并且 上一次滚动为向上的，同时满足即为 `是`
     */
    internal fun isScrollUp(scrollY: Int): Boolean = scrollY >= oldScrollY && lastScrollYDirection == 1

    override fun initView(savedInstanceState: Bundle?) {
        // The listener is given this fragment, so it can reach the internal scroll-direction
        // methods.
        nestedScrollView.setScrollViewListener(ImageParallaxScrollListener(this))
    }

    /**
     * 上一次滚动方向：1 向上，-1 向下，0 未滚动过
     */
    private var lastScrollYDirection = 0

    /**
     * 用于配合 `setScrollDirections` 方法保存上一次滚动位置
     */
    private var oldScrollY: Int = 0

    /**
     * Both branches set the same five views, so each call fully decides them: purchased shows the
     * content with a green status bar and toolbar, otherwise the empty state with white ones.
     */
    private fun rendUIOnSucceedGetPurchaseResp(purchased: Boolean) {
        if (purchased) {
            learningEmpty.visibility = View.GONE
            learningPurchased.visibility = View.VISIBLE
            imageContainer.visibility = View.VISIBLE
            viewStatusBar.setBackgroundResource(R.color.colorGreen)
            rootToolbarLayout.setBackgroundResource(R.color.colorGreen)
        } else {
            learningEmpty.visibility = View.VISIBLE
            learningPurchased.visibility = View.GONE
            imageContainer.visibility = View.GONE
            viewStatusBar.setBackgroundResource(R.color.white)
            rootToolbarLayout.setBackgroundResource(R.color.white)
        }
    }

    /**
     * The lint suppression covers inflating each card with a null parent; its layout params are
     * supplied when it is added to learningListView.
     */
    @SuppressLint("InflateParams")
    private fun renderUIOnSucceedShsebpInfo(resp: ShsebpInfoResp) {
        //2.1 当前全部完成
        if (resp.allQuestionsCompleted) {
            learningTopTitle.visibility = View.GONE
            learningDoneTitle.visibility = View.VISIBLE
            doneAnimationView.visibility = View.VISIBLE
            imageContainer.setImageResource(R.drawable.bg_learning_top)
        } else {
            learningTopTitle.visibility = View.VISIBLE
            learningDoneTitle.visibility = View.GONE
            doneAnimationView.visibility = View.GONE
            imageContainer.setImageResource(R.drawable.bg_learning_top_icon)
        }

        //3.渲染学习目录列表
        val listBody = resp.categories ?: return
        // Clearing first makes a reload replace the cards instead of appending. A null categories
        // list returns before this line, so the previous cards stay on screen.
        learningListView.removeAllViews()
        listBody.forEach { categories ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_learning_question, null)
            val rootLearningQuestion = view.findViewById<CardView>(R.id.rootLearningQuestion)
            val learningQuestionTitle = view.findViewById<TextView>(R.id.learningQuestionTitle)
            val learningQuestionType = view.findViewById<SuperTextView>(R.id.learningQuestionType)
            val learningQuestionContent = view.findViewById<TextView>(R.id.learningQuestionContent)
            val learningQuestionProcess = view.findViewById<TextView>(R.id.learningQuestionProcess)
            val learningProgressBar = view.findViewById<ProgressBar>(R.id.learningProgressBar)

            learningQuestionTitle.text = categories.title
            learningQuestionType.text = categories.currentLevel?.title
            // Only level "A" gets orange; any other level, or a null currentLevel, gets yellow.
            learningQuestionType.setSolid(if (categories.currentLevel?.level == "A") ContextCompat.getColor(learningQuestionType.context, R.color.main_orange) else ContextCompat.getColor(learningQuestionType.context, R.color.main_yellow))
            learningQuestionType.visibility = if (categories.hasLevels) View.VISIBLE else View.GONE
            learningQuestionContent.text = categories.desc
            // Levelled categories show unlocked over total packages, others show completed over
            // total, each with its own format string.
            learningQuestionProcess.text = if (categories.hasLevels) KionApplicationContext.application.getString(R.string.learning_categories_format_result_standard).format(categories.currentLevel?.unlockedQuestionPkgCount, categories.currentLevel?.questionPkgCount)
            else KionApplicationContext.application.getString(R.string.learning_categories_format_result_square).format(categories.currentLevel?.completedQuestionPkgCount, categories.currentLevel?.questionPkgCount)

            // This is a percentage, e.g. 3 unlocked of 12 packages gives 3 / 12 * 100 = 25.
            val process = if (categories.hasLevels) (categories.currentLevel?.unlockedQuestionPkgCount?.toFloat() ?: 0f) / (categories.currentLevel?.questionPkgCount?.toFloat()
                    ?: 0f) * 100 else (categories.currentLevel?.completedQuestionPkgCount?.toFloat() ?: 0f) / (categories.currentLevel?.questionPkgCount?.toFloat()
                    ?: 0f) * 100

            // toInt truncates, so 1 of 3 (33.33) shows as 33.
            learningProgressBar.progress = process.toInt()

            // The card's hasLevels flag picks the activity, and both activities get the response's
            // studentShsebpId and this category.
            rootLearningQuestion.clickWithTrigger {
                if (categories.hasLevels) {
                    BoosterHasLevelActivity.start(_mActivity, resp.studentShsebpId, categories)
                } else {
                    BoosterNoLevelActivity.start(_mActivity, resp.studentShsebpId, categories)
                }
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each card spans the width at its own
            // height with 16dp below it.
            learningListView.addView(view, LinearLayoutCompat.LayoutParams(-1, -2).apply { bottomMargin = 16.dpToPx() })
        }
    }

    /**
     * 设置滚动方向
     */
    internal fun setScrollDirections(scrollY: Int) {
        // An equal scrollY matches neither test, so the last direction is kept. For example, going
        // from 100 to 100 leaves it at 1 if the previous move was up.
        if (scrollY > oldScrollY) {
            lastScrollYDirection = 1
        }
        if (scrollY < oldScrollY) {
            lastScrollYDirection = -1
        }
        // The position is always recorded, so the next call compares against this one.
        oldScrollY = scrollY
    }

    override val layoutResId: Int
        get() = R.layout.fragment_my_learning

    override fun parseIntent(bundle: Bundle) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoosterRefreshEvent(event: BoosterRefreshEvent) {
        loadData()
    }
}
