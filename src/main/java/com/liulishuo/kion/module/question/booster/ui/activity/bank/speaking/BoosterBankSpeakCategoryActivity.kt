/*
 * Shows the speaking question bank as a list of categories inside a nested scroll view. initView
 * wires the scroll listeners, the adapter and the item click listener, each helper receiving this
 * activity; initData then loads the bank info through BoosterViewModel. When the response arrives
 * it is kept in shsebpInfoResp and its categories go to BankSpeakCategoryAdapter, which draws each
 * row's dividers, level title and progress ring. The adapter and the response are internal, so
 * other code in the module can read them.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.DividerView
import com.liulishuo.kion.customview.countdowncircleprogress.CountDownCircleProgressView
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import kotlinx.android.synthetic.main.activity_booster_bank_speak_category.*

/**
 * 口语题库
 */
class BoosterBankSpeakCategoryActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BoosterBankSpeakCategoryActivity::class.java))
        }
    }

    val boosterViewModel by viewModels<BoosterViewModel>()
    internal val categoryAdapter = BankSpeakCategoryAdapter()
    // Stays null until the loadShsebpInfo callback runs, so any reader must handle the time before
    // data arrives.
    internal var shsebpInfoResp: ShsebpInfoResp? = null

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_speak_category

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavWhiteIcon()
        toolbarLayout.setBackgroundTransparent()
    }

    override fun initView(savedInstanceState: Bundle?) {
        nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(ScrollToTopCategoryListener(this))
        // The threshold is 125dp converted to pixels for the current screen density.
        nestedScrollView.setOnScrollChangeListener(CategoryScrollTitleListener(this, dpToPx(125f)))
        recyclerView.adapter = categoryAdapter
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // 禁止滑动
        recyclerView.isNestedScrollingEnabled = false
        categoryAdapter.setOnItemClickListener(CategoryItemClickListener(this))
    }

    override fun initData() {
        // The callback first makes the list visible, then stores the response, then sets the rows,
        // so the list is shown as soon as data is available.
        boosterViewModel.loadShsebpInfo(true) {
            recyclerView.visibility = View.VISIBLE
            shsebpInfoResp = it
            categoryAdapter.setNewData(it.categories)
        }
    }


    /**
     * 口语题库
     */
    class BankSpeakCategoryAdapter : BaseQuickAdapter<ShsebpInfoResp.Categories, BankSpeakCategoryAdapter.ViewHolder>(R.layout.item_bank_speak_category) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: ViewHolder, categories: ShsebpInfoResp.Categories?) {
            // A null item leaves the recycled holder showing whatever it last displayed.
            if (categories == null) return
            // first
            if (helper.adapterPosition == 0) {
                helper.dividerViewTop.visibility = View.GONE
            } else {
                helper.dividerViewTop.visibility = View.VISIBLE
            }

            // With only one item, both checks match, so that row shows neither divider.
            if (helper.adapterPosition == itemCount - 1) {
                helper.dividerViewBottom.visibility = View.GONE
            } else {
                helper.dividerViewBottom.visibility = View.VISIBLE
            }

            helper.tvSpeakTitle.text = categories.title
            helper.tvTotalTime.text = categories.currentLevel?.title ?: ""
            // The level title is set even when hasLevels is false; it is only hidden in that case.
            if (categories.hasLevels) {
                helper.tvTotalTime.visibility = View.VISIBLE
            } else {
                helper.tvTotalTime.visibility = View.GONE
            }
            helper.tvTips.text = categories.desc

            // Multiplying by 1.0f makes the division use floats rather than integers. For example,
            // 3 of 12 packages gives 25f, where integer division would give 0. With levels,
            // unlocked packages are counted; without levels, completed ones are. A null
            // currentLevel gives 0f.
            val percentage = (if (categories.hasLevels)
                categories.currentLevel?.let { it.unlockedQuestionPkgCount * 1.0f / categories.currentLevel!!.questionPkgCount * 100 }
            else
                categories.currentLevel?.let { it.completedQuestionPkgCount * 1.0f / categories.currentLevel!!.questionPkgCount * 100 }) ?: 0f

            helper.circleProgressView.progress = percentage
            // The finished icon shows once the ratio reaches 100, for example 12 of 12 packages.
            helper.ivFinished.visibility = if (percentage >= 100) View.VISIBLE else View.GONE
        }

        /**
         * Looks up each row view once per holder, so convert only assigns values on every bind.
         */
        class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val dividerViewTop: DividerView = itemView.findViewById(R.id.dividerViewTop)
            val dividerViewBottom: DividerView = itemView.findViewById(R.id.dividerViewBottom)
            val tvSpeakTitle: AppCompatTextView = itemView.findViewById(R.id.tvSpeakTitle)
            val tvTotalTime: AppCompatTextView = itemView.findViewById(R.id.tvTotalTime)
            val circleProgressView: CountDownCircleProgressView = itemView.findViewById(R.id.circleProgressView)
            val ivFinished: AppCompatImageView = itemView.findViewById(R.id.ivFinished)
            val tvTips: AppCompatTextView = itemView.findViewById(R.id.tvTips)
        }
    }
}
