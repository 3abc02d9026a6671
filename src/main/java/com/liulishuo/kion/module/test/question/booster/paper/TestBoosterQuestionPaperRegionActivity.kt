/*
 * Shows a three-level expandable list for picking a booster simulation question type: one root
 * row, one row per region that supports boosters, and under each region the valid question types
 * for it. generateData builds the tree once in initView and hands it to QuestionTypeAdapter. The
 * adapter binds each row by view type and attaches a click listener: root and region rows toggle
 * expansion through the adapter, and leaf rows open the paper-question screen for their type.
 */
package com.liulishuo.kion.module.test.question.booster.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.local.assignment.RegionEnum
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlinx.android.synthetic.main.activity_test_question_list.*

class TestBoosterQuestionPaperRegionActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            with(Intent(context, TestBoosterQuestionPaperRegionActivity::class.java)) {
                context.startActivity(this)
            }
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_question_list

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        with(toolbarLayout) {
            showNavIcon()
            centerTitle("中考冲刺包-套题")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.adapter = QuestionTypeAdapter(generateData())
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    // Only the root item goes into the flat list. Region and type rows are its sub-items and enter
    // the adapter only when their parent is expanded, so the list starts as a single row.
    private fun generateData(): MutableList<MultiItemEntity> {
        val res = mutableListOf<MultiItemEntity>()
        val lv0 = Level0Item("考试题")

        RegionEnum.values().filter { it.supportBooster }.forEach { regionEnum ->
            val lv1 = Level1Item(regionEnum)
            // Invalid is excluded, and each type goes under the region whose regionEnum matches. A
            // supported region with no matching types still gets a row, with no children.
            SimulationQuestionTypeEnum.values().filter { it != SimulationQuestionTypeEnum.Invalid && it.regionEnum == regionEnum }.forEach {
                lv1.addSubItem(Level2Item(it))
            }
            lv0.addSubItem(lv1)
        }

        res.add(lv0)

        return res
    }

    // Maps each item's getItemType value to a row layout, so the TYPE_ constants must match what
    // Level0Item, Level1Item and Level2Item return.
    class QuestionTypeAdapter(questionTypeList: MutableList<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(questionTypeList) {
        companion object {
            const val TYPE_LV0 = 0
            const val TYPE_LV1 = 1
            const val TYPE_LV2 = 2
        }

        init {
            addItemType(TYPE_LV0, R.layout.item_question_lv0)
            addItemType(TYPE_LV1, R.layout.item_question_lv1)
            addItemType(TYPE_LV2, R.layout.item_question_lv2)
        }

        /**
         * Dispatches on the holder's view type and casts the item to match, relying on each item
         * class returning the corresponding TYPE_ constant. A new listener is attached on every
         * bind and replaces the one from the row's previous item.
         */
        override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
            item?.run {
                when (holder.itemViewType) {
                    TYPE_LV0 -> {
                        item as Level0Item
                        holder.apply {
                            setText(R.id.tvName, item.title)
                            itemView.setOnClickListener(Level0ClickListener(this@QuestionTypeAdapter, holder, item))
                        }
                    }
                    TYPE_LV1 -> {
                        item as Level1Item
                        holder.apply {
                            // The region label is a province name or a city name, depending on
                            // which side of provinceOrCity holds the value.
                            setText(
                                R.id.tvName, when (val res = item.regionEnum.provinceOrCity) {
                                    is Left -> res.value.provinceName
                                    is Right -> res.value.cityName
                                }
                            )
                            // Only region rows show the arrow, and it is set visible again on
                            // every bind.
                            getView<View>(R.id.ivArrow).visibility = View.VISIBLE
                            itemView.setOnClickListener(Level1ClickListener(this@QuestionTypeAdapter, holder, item))
                        }
                    }
                    TYPE_LV2 -> {
                        item as Level2Item
                        holder.apply {
                            setText(R.id.tvName, item.simulationQuestionType.title)
                            itemView.setOnClickListener(Level2ClickListener(holder, item))
                        }
                    }
                }
            }
        }

    }


    class Level0Item(val title: String) : AbstractExpandableItem<Level1Item>(), MultiItemEntity {
        override fun getItemType(): Int = QuestionTypeAdapter.TYPE_LV0
        override fun getLevel(): Int = 0
    }

    class Level1Item(val regionEnum: RegionEnum) : AbstractExpandableItem<Level2Item>(), MultiItemEntity {
        override fun getItemType(): Int = QuestionTypeAdapter.TYPE_LV1
        override fun getLevel(): Int = 1
    }

    // Leaf node: it is not expandable, so it has no sub-items and no level.
    class Level2Item(val simulationQuestionType: SimulationQuestionTypeEnum) : MultiItemEntity {
        override fun getItemType(): Int = QuestionTypeAdapter.TYPE_LV2

    }
}
