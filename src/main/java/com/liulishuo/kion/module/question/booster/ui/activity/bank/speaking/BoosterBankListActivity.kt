/*
 * Shows one screen whose content is a new fragment placed in a container of the layout named by
 * layoutResId. The toolbar gets a back icon and a transparent background through base-activity
 * hooks.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.question.booster.ui.fragment.MyLearningFragment

class BoosterBankListActivity : BaseActivity() {
    companion object {
        /**
         * The intent carries no extras, so the screen needs no input from the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BoosterBankListActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_list

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showLeftIconWithClick(R.drawable.ic_white_back)
        //背景色改为透明
        toolbarLayout.setCustomBackground(ContextCompat.getColor(toolbarLayout.context, R.color.transparent))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // R.id.flContainer must exist in activity_booster_bank_list, because the fragment is
        // loaded into it.
        loadRootFragment(R.id.flContainer, MyLearningFragment.newInstance())
    }

}
