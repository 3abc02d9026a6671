/*
 * Shows a screen listing the question types available for testing, arranged as a three-level
 * expandable tree in a RecyclerView. buildItems builds the tree once from enums. Each category
 * gets a top row: under Exercise sit the exercise types, and under Simulation sit one row per
 * region holding that region's simulation types. QuestionTypeAdapter picks a layout from each
 * item's type and wires its clicks. Group rows expand or collapse in place, while leaf rows open
 * TestMockQuestionsActivity with the chosen question type and report the click to
 * ViewClickReporter.
 */
package com.liulishuo.kion.module.test.question.assignment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.local.assignment.RegionEnum
import com.liulishuo.kion.data.server.assignment.question.ExerciseQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlinx.android.synthetic.main.activity_test_question_list.*

class TestAssignmentQuestionListActivity : BaseActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras; the screen needs no arguments because its
         * whole list comes from enum values.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    TestAssignmentQuestionListActivity::class.java
                )
            )
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_question_list

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("单题测试")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The adapter receives only the top-level rows; deeper rows enter its data only when a
        // parent is expanded.
        val adapter = QuestionTypeAdapter(buildItems())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    // Row order follows the declaration order of QuestionCategory, ExerciseQuestionTypeEnum,
    // RegionEnum and SimulationQuestionTypeEnum.
    private fun buildItems(): MutableList<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()

        QuestionCategory.values().forEach {
            val item = Level0Item(it.chineseName)
            when (it) {
                QuestionCategory.Exercise -> {
                    // Invalid is dropped so it is never offered as a test; each remaining exercise
                    // type becomes a Left leaf with no sub-items.
                    ExerciseQuestionTypeEnum.values()
                        .filter { it != ExerciseQuestionTypeEnum.Invalid }
                        .forEach {
                            item.addSubItem(Level1Item(Either.left(it)))
                        }
                }
                QuestionCategory.Simulation -> {
                    // Each region becomes a Right node that collects only the simulation types
                    // whose regionEnum equals it; a region with no matching types is still added,
                    // just with no children.
                    RegionEnum.values().forEach { region ->

                        val item2 = Level1Item(Either.right(region))

                        SimulationQuestionTypeEnum.values()
                            .filter { it != SimulationQuestionTypeEnum.Invalid }
                            .filter { it.regionEnum == region }
                            .forEach {
                                item2.addSubItem(Level2Item(it))
                            }

                        item.addSubItem(item2)
                    }
                }
            }
            // The returned list holds level-0 rows only; lower levels are reachable through their
            // sub-item lists.
            items.add(item)
        }
        return  items
    }

    class QuestionTypeAdapter(questionTypeList: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(questionTypeList) {

        /**
         * Each item type must be registered to a layout before binding, and these constants must
         * match what the Level classes return from getItemType.
         */
        init {
            addItemType(TYPE_LEVEL0, R.layout.item_question_lv0)
            addItemType(TYPE_LEVEL1, R.layout.item_question_lv1)
            addItemType(TYPE_LEVEL2, R.layout.item_question_lv2)
        }

        override fun convert(holder: BaseViewHolder, item:  MultiItemEntity?) {

            if (item == null)
                return

            when (holder.itemViewType) {
                TYPE_LEVEL0 -> {
                    // These casts hold only while each Level class's getItemType returns the
                    // constant of its own branch.
                    val level0Item = item as Level0Item
                    holder.setText(R.id.tvName, level0Item.title)
                    holder.itemView.setOnClickListener { view ->
                        val pos = holder.adapterPosition
                        if (level0Item.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                        ViewClickReporter.reportClick(view)
                    }
                }
                TYPE_LEVEL1 -> {
                    val level1Item = item as Level1Item
                    val either = level1Item.either

                    // A Left row is titled by its exercise type; a Right row resolves its region's
                    // provinceOrCity, using the province name for a Left and the city name for a
                    // Right.
                    val title = when (either) {
                        is Left -> either.value.title
                        is Right -> {
                            val mainCityEnum = either.value
                            when (val provinceOrCity = mainCityEnum.provinceOrCity) {
                                is Left -> provinceOrCity.value.provinceName
                                is Right -> provinceOrCity.value.cityName
                            }
                        }
                    }
                    holder.setText(R.id.tvName, title)

                    // Only region items can expand, so only collapsed region items show the arrow
                    holder.getView<View>(R.id.ivArrow).visibility =
                        if (level1Item.isExpanded)
                            View.GONE
                        else {
                            if (level1Item.either is Left)
                                View.GONE
                            else
                                View.VISIBLE
                        }

                    // The click depends on the variant: an exercise leaf opens the test directly,
                    // while a region row toggles its simulation children.
                    holder.itemView.setOnClickListener { view ->
                        if (either is Left) {
                            TestMockQuestionsActivity.launch(
                                holder.itemView.context,
                                either.value.questionType
                            )
                        } else if (either is Right) {
                            // As at level 0, the position is taken at click time so it reflects
                            // rows inserted or removed since binding.
                            val pos = holder.adapterPosition
                            if (level1Item.isExpanded) {
                                collapse(pos)
                            } else {
                                expand(pos)
                            }
                        }
                        ViewClickReporter.reportClick(view)
                    }
                }
                TYPE_LEVEL2 -> {
                    val level2Item = item as Level2Item
                    // Simulation leaves show the type's title and open the test for its
                    // questionType, the same as exercise leaves.
                    holder.setText(R.id.tvName, level2Item.simulationType.title)
                    holder.itemView.setOnClickListener {view ->
                        TestMockQuestionsActivity.launch(holder.itemView.context, level2Item.simulationType.questionType)
                        ViewClickReporter.reportClick(view)
                    }
                }
            }
        }

        companion object {
            /**
             * These values link getItemType, addItemType and the branches of convert; changing one
             * needs the others kept in step.
             */
            const val TYPE_LEVEL0 = 0
            const val TYPE_LEVEL1 = 1
            const val TYPE_LEVEL2 = 2
        }
    }

    // Top-level category row whose sub-items are Level1Items.
    class Level0Item(val title : String) : AbstractExpandableItem<Level1Item>(), MultiItemEntity {

        override fun getItemType(): Int {
            return QuestionTypeAdapter.TYPE_LEVEL0
        }

        override fun getLevel(): Int {
            return 0
        }
    }

    // A Left holds an exercise type and stays a leaf; a Right holds a region whose sub-items are
    // that region's Level2Items.
    class Level1Item(val either: Either<ExerciseQuestionTypeEnum, RegionEnum>) : AbstractExpandableItem<Level2Item>(), MultiItemEntity {

        override fun getItemType(): Int {
            return QuestionTypeAdapter.TYPE_LEVEL1
        }

        override fun getLevel(): Int {
            return 1
        }
    }

    // Leaf row for one simulation type; it is not expandable, so it has no sub-items or level.
    class Level2Item(val simulationType: SimulationQuestionTypeEnum): MultiItemEntity {

        override fun getItemType(): Int {
            return QuestionTypeAdapter.TYPE_LEVEL2
        }
    }

    // chineseName supplies the top-level row title, and declaration order fixes the order of the
    // top rows.
    enum class QuestionCategory(val chineseName: String) {
        Exercise("练习题"),
        Simulation("考试题");
    }
}
