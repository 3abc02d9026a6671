/*
 * Shows a list screen with one row per BoosterListeningFurtherLearnQuestionTypeEnum value.
 * initView fills a RecyclerView through SimpleAdapter. Each row shows the type's title and gets an
 * ItemClickListener that starts TestBoosterBankLearningFurtherLearnQuestionActivity for that type.
 */
package com.liulishuo.kion.module.test.question.booster.bank.listening.furtherlearn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum

class TestBoosterBankLearningFurtherLearnListActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_test_booster_question_list

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("精学题型")
    }

    /**
     * The RecyclerView is looked up in the layout given by layoutResId, so that layout must
     * contain the recyclerView id.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // values() returns the constants in declaration order, so the rows follow the enum's order
        // and there is one row per constant.
        val queryTypeAdapter = SimpleAdapter(
            BoosterListeningFurtherLearnQuestionTypeEnum.values().toList()
        )
        recyclerView.adapter = queryTypeAdapter
    }

    class SimpleAdapter(dataList: List<BoosterListeningFurtherLearnQuestionTypeEnum>) :
        BaseQuickAdapter<BoosterListeningFurtherLearnQuestionTypeEnum, BaseViewHolder>(
            R.layout.item_test_booster_question,
            dataList
        ) {
        /**
         * A null item leaves the row unchanged, so that row keeps its previous title and listener.
         */
        override fun convert(helper: BaseViewHolder, item: BoosterListeningFurtherLearnQuestionTypeEnum?) {
            item?.let {
                helper.getView<TextView>(R.id.tvTitle).text = it.title
                // The listener is replaced on every bind, so a recycled row opens the type it now
                // shows, not the one it showed before.
                helper.itemView.setOnClickListener(ItemClickListener(helper, it))
            }
        }

    }

    companion object {
        /**
         * The activity is started with no extras because the list it shows is fixed by the enum.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    TestBoosterBankLearningFurtherLearnListActivity::class.java
                )
            )
        }
    }
}
