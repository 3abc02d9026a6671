/*
 * Lists whole font sizes from minFontSize to maxFontSize and shows how tall a sample text view
 * renders at each one. initData fills fontSizeList with one FontSize per size, and initView passes
 * that list to the adapter. Each bind sets the row's text size in sp and then measures the view
 * after layout. It writes a height-to-font ratio back into the FontSize it shows and prints the
 * height in dp.
 */
package com.liulishuo.kion.module.test.other.child

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import kotlinx.android.synthetic.main.activity_test_textview_height.*

class TestTextViewHeightActivity : BaseActivity() {
    companion object {
        /**
         * Both bounds are inclusive in the initData loop, which gives 23 rows.
         */
        const val minFontSize = 10
        const val maxFontSize = 32

        fun start(context: Context) {
            with(context) {
                startActivity(
                    Intent(
                        this,
                        TestTextViewHeightActivity::class.java
                    )
                )
            }
        }
    }

    // textSize is in sp. Both ratios stay null until the row has been bound and measured.
    data class FontSize(val textSize: Float, var ratioDp: Float? = null, var ratioSp: Float? = null)

    private val fontSizeList = mutableListOf<FontSize>()

    val adapter = object :
        BaseQuickAdapter<FontSize, BaseViewHolder>(R.layout.item_debug_textview_height) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: FontSize?) {
            // A null item binds nothing, so a recycled row keeps whatever it showed before.
            item?.let { fontSize ->
                with(helper) {
                    val tvDisplay = getView<TextView>(R.id.tvDisplay)
                    val tvDetail = getView<TextView>(R.id.tvDetail)
                    tvDisplay.text = "测试文字"
                    tvDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.textSize)
                    // Measure once the text view has been laid out
                    tvDetail.post {
                        val metrics = tvDisplay.resources.displayMetrics
                        // textSize is in pixels. Dividing by density gives dp and dividing by
                        // scaledDensity gives sp. For example, 32 px at density 2 is 16 dp.
                        val fontDp = tvDisplay.textSize / metrics.density
                        val fontSp = tvDisplay.textSize / metrics.scaledDensity
                        val textHeightDp = tvDisplay.height / metrics.density
                        val textHeightSp = tvDisplay.height / metrics.scaledDensity
                        // Height and font size are divided by the same factor, so both ratios
                        // equal height in pixels over text size in pixels. A 40 px view with 32 px
                        // text gives 1.25 for each.
                        fontSize.ratioDp = textHeightDp / fontDp
                        fontSize.ratioSp = textHeightSp / fontSp
                        // Only the sp size and the dp height are shown. The stored ratios are not
                        // displayed.
                        tvDetail.text = """
                            文字大小：${fontSize.textSize}sp
                            文字高度：(单位dp)${"%.2f".format(textHeightDp)} 
                        """.trimIndent()
                    }
                }
            }
        }
    }

    override fun initData() {
        for (i in minFontSize..maxFontSize) {
            fontSizeList.add(FontSize(textSize = i.toFloat()))
        }

    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("检测TextView高度")
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Tells RecyclerView that adapter changes never resize the list itself, so it can skip
        // measuring itself again.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setNewData(fontSizeList)
    }

    // Nothing is read from the intent
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_textview_height

}
