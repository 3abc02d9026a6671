/*
 * Lists the question packages of one listening category and opens a package's question list when
 * its row is tapped. start() launches the screen for a result and passes the category kind and
 * title as extras. parseIntent reads them into the lateinit fields before initData and the row
 * clicks use categoryKind. loadData asks BoosterViewModel for the packages, fills the inner
 * adapter and sets the shared resultCode, which the back press hands to the caller. An observer
 * for answered listening events is registered on this activity, and loadData is internal so it can
 * be called from outside the class to reload.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.liulishuo.kion.customview.countdowncircleprogress.CountDownCircleProgressView
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelResp
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.eventbus.LiveEvent
import com.liulishuo.kion.util.session.UserSession
import kotlinx.android.synthetic.main.activity_booster_bank_listen_category_level.*

/**
 * 听力题型 单个分类题库 列表
 */
class BoosterBankListeningCategoryLevelActivity : BaseActivity() {

    companion object {

        private const val KEY_TITLE = "key_title"
        const val KEY_CATEGORY_KIND = "key_category_kind"

        /**
         * Request code given to startActivityForResult, so the calling activity can match the
         * result this screen sets on back press.
         */
        const val REQUEST_CODE = 1

        fun start(
            activity: Activity,
            categoryKind: String,
            title: String
        ) {

            val intent =
                Intent(activity, BoosterBankListeningCategoryLevelActivity::class.java)
            intent.putExtra(KEY_CATEGORY_KIND, categoryKind)
            intent.putExtra(KEY_TITLE, title)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    // Set in parseIntent; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var categoryKind: String
    private lateinit var title: String
    private val categoryLevelAdapter = BoosterBankListenCategoryLevelAdapter()
    // Starts as RESULT_CANCELED and only ever changes to RESULT_OK, never back, so one load that
    // reports progress keeps the result OK.
    private var resultCode = Activity.RESULT_CANCELED
    private val bankListenViewModel by viewModels<BoosterViewModel>()

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_listen_category_level

    override fun umsInitPage() = UmsPage.PAGE_BOOSTER_LISTEN_CATEGORY_LEVEL

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        categoryKind = intent.getStringExtra(KEY_CATEGORY_KIND)
        title = intent.getStringExtra(KEY_TITLE)

        addUmsParams(
            "city_code" to UserSession.examCityCode,
            "category_kind" to categoryKind
        )
    }

    override fun initToolbar(toolbar: ToolbarLayout) {
        toolbar.showNavWhiteIcon()
        toolbar.setBackgroundTransparent()
    }

    override fun initLiveEventBus() {
        LiveEventBus.get(LiveEvent.BoosterListeningAnswered.key, LiveEvent.BoosterListeningAnswered::class.java)
            .observe(this@BoosterBankListeningCategoryLevelActivity, BoosterBankListeningLevelObserver(this))
    }

    override fun initData() {
        loadData()
    }

    internal fun loadData() {
        // Cache use is allowed only while the adapter is still empty, so the first load may use
        // the cache but any reload after data is shown does not.
        bankListenViewModel.getBankListenCategoryLevel(
            context = this@BoosterBankListeningCategoryLevelActivity,
            useCache = categoryLevelAdapter.data.isEmpty(),
            categoryKind = categoryKind
        ) {
            // 有已完成的题目 则设置结果码
            it.questionPkgs?.forEach { pkg ->
                if (pkg.completedQuestionCount > 0) {
                    // For packages with completed counts 0 and 3, the second sets RESULT_OK; if
                    // every count is 0, the code is left unchanged.
                    resultCode = Activity.RESULT_OK
                }
            }

            // Replaces all rows with the new package list rather than appending to it.
            categoryLevelAdapter.setNewData(it.questionPkgs)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // 125dp converted to pixels, the scroll distance handed to the scroll listener.
        val threshold = dpToPx(125f)

        tvTitle.text = title
        // Scrolls back to the top so the header and title show first.
        nestedScrollView.fullScroll(View.FOCUS_UP)
        nestedScrollView.setOnScrollChangeListener(
            BoosterBankListeningLevelScrollListener(
                activity = this@BoosterBankListeningCategoryLevelActivity,
                maxScrollDistance = threshold
            )
        )

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(this@BoosterBankListeningCategoryLevelActivity)
        recyclerView.adapter = categoryLevelAdapter
    }

    /**
     * 判断除当前题包外 其余题包是否都已完成
     */
    private fun isLastUncompletedPkg(questionPkgId: String): Boolean {
        // return@forEach only skips the current package, like continue. Example: A 5/5, B 2/5, C
        // 0/4; for B, C is unfinished so the result is false; for C, A and B are checked and B
        // gives false. An empty list gives true.
        categoryLevelAdapter.data.forEach {
            if (it.id == questionPkgId) return@forEach
            if (it.completedQuestionCount < it.questionCount) {
                return false
            }
        }
        return true
    }

    override fun onBackPressedSupport() {
        // The result is set before super handles the back press so that the caller receives it
        // when the screen finishes.
        setResult(resultCode)
        super.onBackPressedSupport()
    }

    inner class BoosterBankListenCategoryLevelAdapter :
        BaseQuickAdapter<BankListenCategoryLevelResp.QuestionPkgs, BoosterBankListenCategoryLevelAdapter.ViewHolder>(
            R.layout.item_bank_listen_category_detail
        ) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: ViewHolder, item: BankListenCategoryLevelResp.QuestionPkgs?) {

            // A null item leaves the recycled row with whatever it showed before.
            item ?: return

            helper.tvTitle.text = item.title
            helper.icTag.setImageResource(item.questionPkgTag.drawableRes)
            helper.tvProcess.text = "${item.completedQuestionCount} / ${item.questionCount}"
            helper.circleProgressBar.progress = item.progress * 100

            // isLastUncompletedPkg runs when the row is tapped, so it checks the adapter's data at
            // that moment, including any reload since binding.
            helper.itemView.clickWithTrigger {
                BoosterBankListeningQuestionListActivity.start(
                    context = it.context,
                    categoryKind = categoryKind,
                    questionPkgId = item.id,
                    title = item.title,
                    isLastUncompletedPkg = isLastUncompletedPkg(item.id)
                )

                doUmsAction(action = UmsAction.CLICK_LISTEN_CATEGORY_LEVEL_ITEM)
            }
        }

        /**
         * Looks up each child view once per holder so binding a recycled row needs no further
         * findViewById calls.
         */
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
            val icTag: AppCompatImageView = itemView.findViewById(R.id.icTag)
            val circleProgressBar: CountDownCircleProgressView =
                itemView.findViewById(R.id.circleProgressBar)
            val tvProcess: AppCompatTextView = itemView.findViewById(R.id.tvProcess)
        }
    }
}
