package com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL

import com.liulishuo.kion.base.view.dpToPx
import kotlin.math.abs

internal class PaperCoverPageTransformer(
    private val offset: Int,
    private val margin: Int
) : ViewPager2.PageTransformer {

    /**
     * Pages sit inside ViewPager2's inner RecyclerView, hence the double parent lookup.
     */
    override fun transformPage(page: View, position: Float) {
        val pager = page.parent.parent as ViewPager2

        // 2*offset + margin 是两个页面之间的单个页面距离
        // 相邻页面的偏移距离=页面的滚动进度*单个页面的偏移距离
        val distance = -(2 * offset + margin) * position

        if (pager.orientation == ORIENTATION_HORIZONTAL) {
            // This branch flips the sign of the translation.
            if (ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                //反向
                page.scaleX = 1 - 0.1f * abs(position)
                page.scaleY = 1 - 0.1f * abs(position)
                page.translationX = -distance
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    page.elevation = (0.5f - abs(position)).dpToPx
                }
            } else {
                //正向
                page.scaleX = 1 - 0.1f * abs(position)
                page.scaleY = 1 - 0.1f * abs(position)
                page.translationX = distance
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    page.elevation = (0.5f - abs(position)).dpToPx
                }
            }
        } else {
            //垂直方向不需要判断反向
            page.translationY = distance
        }
    }
}
