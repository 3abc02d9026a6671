/*
 * On a tap in the category list, opens the level screen for that category's kind and title, then
 * logs the click with the kind as a parameter.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.booster.BankListenCategoryResp

class BoosterBankListeningCategoryClickListener(
        private val activity: BoosterBankListeningCategoryActivity
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int) {
        // Reads from the activity's categoryAdapter, not the adapter argument, and casts the item.
        // An item at that position that is not a CategoryResp throws ClassCastException before
        // anything starts.
        val category = activity.categoryAdapter.data.get(position) as BankListenCategoryResp.CategoryResp
        BoosterBankListeningCategoryLevelActivity.start(activity, category.kind, category.title)
        activity.trackUmsAction(UmsAction.CLICK_LISTEN_CATEGORY, "category_kind" to category.kind)
    }
}
