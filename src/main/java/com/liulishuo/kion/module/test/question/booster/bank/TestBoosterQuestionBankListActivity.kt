/*
 * Lists every booster question type in a vertical recycler view and opens the speaking screen for
 * whichever type the user taps. initView builds the adapter from the enum constants, convert binds
 * each row's title and click listener, and start launches this screen without extras.
 */
package com.liulishuo.kion.module.test.question.booster.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import kotlinx.android.synthetic.main.activity_test_booster_question_list.*

class TestBoosterQuestionBankListActivity : BaseActivity() {
    override val layoutResId: Int
        get() = R.layout.activity_test_booster_question_list

    override fun initToolbar(toolbarLayout: ToolbarLayout) {

        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("中考冲刺包")

    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this)

        // values() returns the constants in declaration order, so the rows follow the order in
        // which the enum declares them.
        val adapter = SimpleAdapter(BoosterQuestionTypeEnum.values().asList())
        recyclerView.adapter = adapter
    }


    class SimpleAdapter(dataList: List<BoosterQuestionTypeEnum>) :
        BaseQuickAdapter<BoosterQuestionTypeEnum, BaseViewHolder>(R.layout.item_test_booster_question, dataList) {


        override fun convert(helper: BaseViewHolder, item: BoosterQuestionTypeEnum?) {
            item?.let {
                helper.getView<TextView>(R.id.tvTitle).text = item.title
                // Each bind sets a new listener that replaces the one a recycled row held, so a
                // tap opens the type the row now shows.
                helper.itemView.setOnClickListener(ItemClickListener(helper, item))
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TestBoosterQuestionBankListActivity::class.java)
            context.startActivity(intent)
        }

    }
}
