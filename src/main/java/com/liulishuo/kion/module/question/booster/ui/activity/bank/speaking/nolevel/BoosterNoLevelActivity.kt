package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.graphics.Color
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.customview.CircleProgressView
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.getTextHeight
import kotlinx.android.synthetic.main.activity_pkgs_square.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the packages of one category as a two-column grid of cards and changes the toolbar colour
 * based on scroll direction; the grid is drawn from the Intent's category first and redrawn
 * whenever reloaded data arrives.
 */
class BoosterNoLevelActivity : BaseActivity() {

    private val boosterViewModel: BoosterViewModel by viewModels()
    internal var shsebpId = 0
    private lateinit var category: ShsebpInfoResp.Categories
    /**
     * Kept from the first category so that freshly loaded categories can be matched back to it by
     * kind in initData.
     */
    private lateinit var kindName: String

    companion object {

        internal const val EXTRA_SHSEBP_ID = "SHSEBP_ID"
        internal const val EXTRA_SHSEBP_CATEGORY = "SHSEBP_CATEGORY"

        fun start(context: Context, id: Int, category: ShsebpInfoResp.Categories) {
            context.startActivity(Intent(context, BoosterNoLevelActivity::class.java).apply {
                putExtra(EXTRA_SHSEBP_ID, id)
                putExtra(EXTRA_SHSEBP_CATEGORY, category)
            })
        }
    }

    private var oldScrollY = 0
    /**
     * 1 after a downward move, -1 after an upward one, 0 until the first move; equal positions
     * leave it unchanged.
     */
    private var lastScrollYDirection = 0
    private val views = mutableListOf<CardView>()

    /**
     * Uses the direction recorded on the previous event, so a colour change needs two moves the
     * same way: from 0 to 50 only records 1, then 80 passes isScrollDown.
     */
    internal fun isScrollUp(scrollY: Int) = scrollY <= oldScrollY && lastScrollYDirection == -1
    internal fun isScrollDown(scrollY: Int) = scrollY >= oldScrollY && lastScrollYDirection == 1

    // 相同位置时保留上一次的滚动方向
    internal fun setScrollDirections(scrollY: Int) {
        // Because oldScrollY is overwritten on every call, the next comparison is always against
        // the latest position.
        if (scrollY > oldScrollY) {
            lastScrollYDirection = 1
        }
        if (scrollY < oldScrollY) {
            lastScrollYDirection = -1
        }
        oldScrollY = scrollY
    }

    /**
     * Clears the views list and the flexBox before inflating, so repeated calls from initView,
     * initData and refresh events replace the cards instead of adding more.
     */
    private fun renderPkgsSquares() {
        // Splits the screen width, less 59dp, between two columns; a 360dp screen gives (360 - 59)
        // / 2 = 150dp per column and 150 - 40 = 110dp for text.
        val columnWidth = ((getScreenWidth(this) - 59.dpToPx()) / 2)

        val contentPading = 40.dpToPx()

        val squarePxPadding = columnWidth - contentPading

        // Running heights of the current pair: start is the left card and end is the right card,
        // each starting from a 70dp base.
        var commendStartHeight = 70.dpToPx()

        var commendEndHeight = 70.dpToPx()

        // Counts cards rather than rows; even values are left-column cards and odd values are
        // right-column cards.
        var rowCount = 0

        views.clear()
        flexBox.removeAllViews()

        // Only the first level's packages are drawn; a null levels or pkgs list leaves the grid
        // empty.
        category.levels?.get(0)?.pkgs?.forEach { pkgs ->

            val cardView = LayoutInflater.from(this).inflate(R.layout.item_learning_pkgs_square,
                    flexBox, false) as CardView

            val layoutParams = cardView.layoutParams
            layoutParams.width = columnWidth
            cardView.layoutParams = layoutParams

            // 以下判断目前不改变布局
            if (rowCount % 2 == 0) {
                if (rowCount == category.levels?.get(0)?.pkgs!!.size - 1 &&
                        (category.levels?.get(0)?.pkgs!!.size - 1) % 2 == 0) {
                    if (pkgs.title.length > 6) {

                    }
                } else if (category.levels?.get(0)?.pkgs!![rowCount].title.length < 6 &&
                        category.levels?.get(0)?.pkgs!![rowCount + 1].title.length < 6) {

                }
            }

            // 标题，副标题
            cardView.findViewById<TextView>(R.id.pkgsSquareTitle).apply {
                text = pkgs.title

                // Adds the title's measured height at squarePxPadding width to its column's
                // running height; the English subtitle below does the same.
                if (rowCount % 2 == 0) {
                    commendStartHeight += getTextHeight(squarePxPadding)

                } else {
                    commendEndHeight += getTextHeight(squarePxPadding)
                }
            }

            cardView.findViewById<TextView>(R.id.pkgsSquareContent).apply {
                text = pkgs.titleEn

                if (rowCount % 2 == 0) {
                    commendStartHeight += getTextHeight(squarePxPadding)

                } else {
                    commendEndHeight += getTextHeight(squarePxPadding)
                }

            }

            cardView.findViewById<CircleProgressView>(R.id.pkgsSquareProgressBar).let {
                // Truncated to a whole percent, so 3 of 4 gives 75 and 1 of 3 gives 33.
                val percent = ((((pkgs.completedQuestionCount * 1.0)
                        / pkgs.questionCount * 1.0) * 100).toInt())
                it.updateProgress(percent)
            }

            // 已完成1/4 全部完成
            cardView.findViewById<TextView>(R.id.pkgsSquareProcess).text =
                    if (pkgs.questionCount == pkgs.completedQuestionCount) "全部完成"
                    else "已完成" + pkgs.completedQuestionCount + "/" + pkgs.questionCount

            cardView.findViewById<AppCompatImageView>(R.id.pkgsSquareProgressDone).visibility =
                    if (pkgs.questionCount == pkgs.completedQuestionCount) View.VISIBLE else View.GONE

            // The listener receives the running heights as they stand now. For a left card the end
            // height is still the base value, and for a right card the start height is already
            // complete.
            cardView.apply {
                setOnClickListener(PkgClickListener(
                        pkgs, this@BoosterNoLevelActivity,
                        columnWidth, commendStartHeight, squarePxPadding, commendEndHeight))
            }.also { views.add(it) }

            // 偶数 与上一排格子参照比较，处理行高
            if (rowCount % 2 == 1) {

                // The taller of the two cards sets the row height. For example, 70dp + 40 on the
                // left and 70dp + 60 on the right gives both cards 70dp + 60.
                val maxHeight = if (commendStartHeight > commendEndHeight) {
                    commendStartHeight
                } else {
                    commendEndHeight
                }
                cardView.layoutParams.apply {
                    height = maxHeight
                    cardView.layoutParams = this
                }

                // The left partner was added to views one step earlier, so rowCount - 1 is its
                // index.
                val preCardViewLayoutParams = views[rowCount - 1].layoutParams
                preCardViewLayoutParams.height = maxHeight

                views[rowCount - 1].layoutParams = preCardViewLayoutParams

                // Resets both running heights so the next row starts from the base again.
                commendStartHeight = 70.dpToPx()
                commendEndHeight = 70.dpToPx()
            }

            // 单数并且是最后一个 row高度不需要参照
            else {
                // views already holds this card, so the check passes for every left card. Each one
                // therefore gets its own height, which its right partner replaces with the pair's
                // maximum when that partner arrives.
                if (rowCount == views.size - 1) {
                    cardView.layoutParams.apply {
                        height = commendStartHeight
                        cardView.layoutParams = this
                    }
                }
            }


            flexBox.addView(cardView)

            rowCount++

        }


    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        shsebpId = intent.getIntExtra(EXTRA_SHSEBP_ID, 0)
        // The category must have been passed as a Serializable extra by start(); the cast fails on
        // any other value.
        category = intent.getSerializableExtra(EXTRA_SHSEBP_CATEGORY) as ShsebpInfoResp.Categories
        kindName = category.kind
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.apply {
            centerTitle(category.title, -1)
            showNavWhiteIcon()
            setBackgroundTransparent()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The checks must run before setScrollDirections, since that call overwrites oldScrollY,
        // which they compare against.
        nestedScrollView.setScrollViewListener(AndroidX4ScrollViewListener { _, _, scrollY, _, _ ->

            if (isScrollUp(scrollY)) {
                getToolbarLayout()?.setCustomBackground(Color.TRANSPARENT)
            }

            if (isScrollDown(scrollY)) {
                getToolbarLayout()?.setCustomBackground(Color.parseColor("#00C278"))
            }

            setScrollDirections(scrollY)

        })
        // Draws immediately from the Intent data while initData loads fresh data.
        renderPkgsSquares()
    }

    override fun initData() {
        boosterViewModel.loadShsebpInfo {
            this.shsebpId = it.studentShsebpId
            // If no category matches kindName, the previous category stays; if several match, the
            // last one wins.
            it.categories?.forEach { category ->
                if (category.kind == kindName) {
                    this.category = category
                }
            }
            renderPkgsSquares()
        }
    }

    override val layoutResId: Int = R.layout.activity_pkgs_square

    override val enableEventBus: Boolean = true

    /**
     * Reloads and redraws the grid on the main thread whenever a BoosterRefreshEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlassCountChange(event: BoosterRefreshEvent) {
        // 需要改变shsebpId
        // 需要改变category
        initData()
    }
}
