/*
 * Supplies the CommonNavigator with one bold 16sp title for each entry of the host's title array,
 * plus a rounded line indicator in the accent color. Each title carries a TabClickListener holding
 * its index, so a tap selects the matching pager page.
 */
package com.liulishuo.kion.module.home.fragment.first

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TabIndicatorAdapter(
    val fragment: HomeFirstTabFragment
) : CommonNavigatorAdapter() {
    override fun getTitleView(
        context: Context,
        index: Int
    ): IPagerTitleView {
        val title = net.lucode.hackware.magicindicator.b.b.d.b_2(context).apply {
            this.text = fragment.title[index]
            // Separate text colors for the unselected and selected tab states.
            normalColor = Color.parseColor("#717877")
            selectedColor = Color.parseColor("#0A2623")
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            // The listener keeps this index so a tap selects the page at the same position.
            this.setOnClickListener(
                TabClickListener(
                    this@TabIndicatorAdapter,
                    index
                )
            )
        }
        return title
    }

    /**
     * Must equal fragmentList.size so that every tab has a page to switch to.
     */
    override fun getCount(): Int {
        return fragment.title.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            mode = 2
            lineWidth = UIUtil.dip2px(context, 32.0).toFloat()
            lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
            yOffset = UIUtil.dip2px(context, 0.0).toFloat()
            // A corner radius equal to the 4dp line height rounds both ends of the line.
            roundRadius = lineHeight
            setColors(ContextCompat.getColor(context, R.color.colorAccent))
        }
        return indicator
    }
}
