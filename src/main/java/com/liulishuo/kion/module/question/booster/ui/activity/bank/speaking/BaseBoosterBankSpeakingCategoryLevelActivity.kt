/*
 * Shows one speaking category of a booster bank as a list of question packages, for subclasses
 * that lay out the category in their own way. Loading the bank info through the view model finds
 * the category whose kind matches kindName, then calls the subclass's updateUI. The nested scroll
 * view gets listeners for its initial position and for a scroll-driven background change. A
 * refresh event posted on the event bus repeats the load. The nested adapter draws each package as
 * locked or unlocked and opens the leveled or non-leveled detail screen for unlocked ones.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.dpToPxInt
import com.liulishuo.kion.customview.countdowncircleprogress.CountDownCircleProgressView
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelDetailActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel.BoosterBankSpeakingCategoryNoLevelDetailActivity
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.recyclerview.decoration.LinearSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_booster_bank_speak_category_level.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBoosterBankSpeakingCategoryLevelActivity : BaseActivity() {
    val boosterViewModel: BoosterViewModel by viewModels()

    lateinit var category: ShsebpInfoResp.Categories

    lateinit var kindName: String

    /**
     * Student bank id copied from each load result; it stays 0 until the first load returns.
     */
    var shsebpId: Int = 0

    abstract fun updateUI()

    /**
     * hasLevel is true only when this instance is a BoosterBankSpeakingCategoryHasLevelActivity;
     * it picks which detail screen an item click opens.
     */
    val adapter: BoosterSpeakHasLevelAdapter by lazy { BoosterSpeakHasLevelAdapter(this, this is BoosterBankSpeakingCategoryHasLevelActivity) }

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_speak_category_level

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.setCustomBackground(Color.TRANSPARENT)
        toolbarLayout.showNavWhiteIcon()
    }

    /**
     * kindName must already be set when this runs. Every category is scanned without stopping, so
     * if several share the kind, the last one wins. If none matches, category is not reassigned.
     */
    override fun initData() {
        boosterViewModel.loadShsebpInfo(true) {
            shsebpId = it.studentShsebpId
            /**
             * 通过[kindName]找到对应的目录
             */
            it.categories?.forEach { cg ->
                // 选择目录
                if (cg.kind == kindName) {
                    category = cg
                }
            }
            // updateUI also runs at the end of initView, so subclasses get it more than once and
            // after every refresh.
            updateUI()
        }
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(ScrollToTopLevelListener(this))

        // 125dp is passed as the scroll distance the background listener uses as its maximum
        // transition range.
        val maxTransitionScroller = dpToPx(125f)
        nestedScrollView.setOnScrollChangeListener(LevelScrollBackgroundListener(this, maxTransitionScroller))

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        // Orientation 1 matches the vertical LinearLayoutManager above, giving 16dp gaps between
        // items and none before the first or after the last.
        recyclerView.addItemDecoration(
            LinearSpacingItemDecoration.newBuilder()
                .withSpacing(dpToPxInt(16))
                .withOrientation(1)
                .withIncludeEdge(false).build()
        )

        recyclerView.adapter = adapter
        // Gives the adapter the id that it passes to the detail screens when an item is clicked.
        adapter.setShsebpId(shsebpId)
        updateUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onBoosterRefreshEvent(event: BoosterRefreshEvent) {
        initData()
    }

    override val enableEventBus: Boolean
        get() = true

    class BoosterSpeakHasLevelAdapter(private val context: Context, private val hasLevel: Boolean) :
        BaseQuickAdapter<ShsebpInfoResp.Categories.Levels.Pkgs, BoosterSpeakHasLevelAdapter.ViewHolder>(R.layout.item_learning_pkgs_standard_v2) {
        private val colorTextBlack: Int = ContextCompat.getColor(context, R.color.colorTextBlack)
        private val colorTextGray: Int = ContextCompat.getColor(context, R.color.colorTextGray)

        /**
         * Adapter position of the last unlocked package that was clicked; it stays 0 until a click
         * happens.
         */
        private var pkgIndex = 0

        private var shsebpId = 0

        fun getPkgIdx(): Int = pkgIndex

        fun setShsebpId(shsebpID: Int) {
            shsebpId = shsebpID
        }

        class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val rootPkgsStandard: CardView = itemView.findViewById(R.id.rootPkgsStandard)
            val pkgsStandardTitle: AppCompatTextView = itemView.findViewById(R.id.pkgsStandardTitle)
            val pkgsStandarResult: LinearLayoutCompat = itemView.findViewById(R.id.pkgsStandarResult)
            val pkgsStandarScore: AppCompatTextView = itemView.findViewById(R.id.pkgsStandarScore)
            val pkgsStandarProcess: AppCompatTextView = itemView.findViewById(R.id.pkgsStandarProcess)
            val pkgsStandardProgressBar: CountDownCircleProgressView = itemView.findViewById(R.id.pkgsStandardProgressBar)
            val pkgsStandardLock: AppCompatImageView = itemView.findViewById(R.id.pkgsStandardLock)
        }

        override fun convert(holder: ViewHolder, pkgsModel: ShsebpInfoResp.Categories.Levels.Pkgs) {
            holder.pkgsStandardTitle.text = pkgsModel.title


            // Each branch sets the visibility of every view it changes, because recycled holders
            // may still hold the other state.
            if (!pkgsModel.locked) {
                // 可以进去且未锁
                holder.pkgsStandarProcess.visibility = View.VISIBLE
                holder.pkgsStandardProgressBar.visibility = View.VISIBLE

                holder.pkgsStandardLock.visibility = View.GONE
                holder.pkgsStandardTitle.setTextColor(colorTextBlack)

                // 答完题才显示分数
                if (pkgsModel.questionCount == pkgsModel.completedQuestionCount) {
                    holder.pkgsStandarResult.visibility = View.VISIBLE
                    pkgsModel.scoreInt.let { sc ->
                        PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(sc).run {
                            holder.pkgsStandarScore.setTextColor(ContextCompat.getColor(context, this.colorTextResId))
                            holder.pkgsStandarScore.text = pkgsModel.displayScore
                        }
                    }
                } else {
                    holder.pkgsStandarResult.visibility = View.GONE
                }

                // Fills the format string with the completed count first and then the total.
                holder.pkgsStandarProcess.text = KionApplicationContext.application.getString(R.string.learning_pkgs_format_result)
                    .format(pkgsModel.completedQuestionCount, pkgsModel.questionCount)

                // Progress is a percentage, e.g. 3 completed of 12 gives 3/12*100 = 25.0.
                holder.pkgsStandardProgressBar.progress =
                    (pkgsModel.completedQuestionCount * 1.0 / pkgsModel.questionCount * 1.0 * 100).toFloat()
            } else {
                // 不能进去且锁上
                holder.pkgsStandarProcess.visibility = View.GONE
                // INVISIBLE keeps the progress bar's space, so locked and unlocked rows keep the
                // same layout.
                holder.pkgsStandardProgressBar.visibility = View.INVISIBLE
                holder.pkgsStandarResult.visibility = View.GONE

                holder.pkgsStandardLock.visibility = View.VISIBLE
                holder.pkgsStandardTitle.setTextColor(colorTextGray)
            }

            holder.rootPkgsStandard.clickWithTrigger() {
                // 记录当前是哪个index
                if (!pkgsModel.locked) {
                    pkgIndex = holder.adapterPosition
                    // 如果是在有难度分级的页面里面的
                    if (hasLevel) BoosterBankSpeakingCategoryHasLevelDetailActivity.start(context, pkgsModel.title, shsebpId, pkgsModel.id)
                    // 否则是没有难度分级的
                    else BoosterBankSpeakingCategoryNoLevelDetailActivity.start(context, pkgsModel.title, shsebpId, pkgsModel.id)
                }
            }
        }
    }
}
