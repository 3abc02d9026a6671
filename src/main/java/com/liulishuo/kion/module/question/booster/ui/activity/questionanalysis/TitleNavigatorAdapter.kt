/*
 * Supplies the CommonNavigator built in BoosterQuestionAnalysisActivity with one title view per
 * string in titles, plus a single line indicator. The activity is exposed publicly so that
 * TabClickListener can reach its viewPager2 using only the adapter and an index.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis

import android.content.Context
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import net.lucode.hackware.magicindicator.b.b.d.e_2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TitleNavigatorAdapter(
    val activity: BoosterQuestionAnalysisActivity,
    private val titles: List<String>
) : CommonNavigatorAdapter() {
    /**
     * i must be below getCount, otherwise titles[i] throws. The returned view is grey when not
     * selected and green when selected, with 22dp side padding, and gets a TabClickListener bound
     * to this same index.
     */
    override fun getTitleView(context: Context?, i: Int): IPagerTitleView? {
        return e_2(context).also {
            it.text = titles[i]
            it.setNormalColor(ContextCompat.getColor(activity, R.color.colorTextGray))
            it.selectedColor = ContextCompat.getColor(activity, R.color.colorGreen)
            it.textSize = 14f
            it.setOnClickListener(TabClickListener(this, i))
            it.setPadding(22.dpToPx(), 0, 22.dpToPx(), 0)
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * MODE_EXACTLY is used with a fixed lineWidth of 32dp. The line has 2dp rounded corners and
     * uses the same green as a selected title.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY
            lineWidth = 32.0f.dpToPx()
            setColors(ContextCompat.getColor(activity, R.color.colorGreen))
            roundRadius = 2.0f.dpToPx()
        }
    }
}
