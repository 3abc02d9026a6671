/*
 * Routes a tap on a speaking category card to one of two detail screens. Categories with levels
 * open the has-level screen through launch, and the others open the no-level screen through start.
 * Both screens receive the host activity's student id and the tapped category.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel.BoosterBankSpeakingCategoryNoLevelActivity

class CategoryItemClickListener(private val activity: BoosterBankSpeakCategoryActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read from the host activity's categoryAdapter, not from the adapter
        // argument, so position must index into that adapter's data; the cast throws for any other
        // item type.
        val item = activity.categoryAdapter.data[position] as ShsebpInfoResp.Categories
        if (item.hasLevels) {
            // A null info response still launches the screen, passing student id 0.
            BoosterBankSpeakingCategoryHasLevelActivity.launch(
                activity,
                activity.shsebpInfoResp?.studentShsebpId ?: 0,
                item
            )
        } else {
            BoosterBankSpeakingCategoryNoLevelActivity.start(
                activity,
                activity.shsebpInfoResp?.studentShsebpId ?: 0,
                item
            )
        }
    }
}
