/*
 * Category screen for booster speaking banks that offers no level choice. The caller passes a bank
 * id and a category, and the screen fills the base activity's title, tip and package list from the
 * category's first level. The level button from the base layout is hidden.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BaseBoosterBankSpeakingCategoryLevelActivity

class BoosterBankSpeakingCategoryNoLevelActivity : BaseBoosterBankSpeakingCategoryLevelActivity() {

    companion object {

        const val EXTRA_ID = "SHSEBP_ID"
        const val EXTRA_CATEGORY = "SHSEBP_CATEGORY"

        fun start(context: Context, id: Int, category: ShsebpInfoResp.Categories) {
            context.startActivity(Intent(context, BoosterBankSpeakingCategoryNoLevelActivity::class.java).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_CATEGORY, category)
            })
        }

    }

    override val enableEventBus = true

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        shsebpId = intent.getIntExtra(EXTRA_ID, 0)

        // The category extra is required; if it is missing, the cast throws.
        category = intent.getSerializableExtra(EXTRA_CATEGORY) as ShsebpInfoResp.Categories
        kindName = category.kind
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Runs after super.initView so that the base layout already holds the button being hidden.
        findViewById<TextView>(ViewIds.pkgsLevelBtn).visibility = View.GONE
    }

    override fun updateUI() {
        findViewById<TextView>(ViewIds.tvTitle).text = category.title

        //todo only one level
        category.levels?.get(0)?.run {
            findViewById<TextView>(ViewIds.tvTitleTips).text = tip
            pkgs?.apply {
                adapter.replaceData(this)
            }
        }
    }

}
