/*
 * Each constant's categoryKind equals its own name. Renaming a constant but keeping its string
 * still finds guides remembered earlier, whereas changing the string does not.
 */
package com.liulishuo.kion.data.server.booster

import androidx.annotation.StringRes
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage

/**
 * 听力题库的解锁引导弹窗: categoryKind is the key under which a shown guide is remembered (the
 * feedback guide uses the category's own kind instead), then the dialog's texts and its UMS page and
 * share click.
 */
enum class BankListenCategoryLevelEnum(
    val categoryKind: String,
    @StringRes val titleResId: Int,
    @StringRes val tipsResId: Int,
    val umsPage: UmsPage,
    val umsActionClick: UmsAction
) {
    /**
     * Each constant bundles all five values for one guide in a single constructor call, so adding
     * a guide means supplying a key, two string resources, a page and an action.
     */
    GUIDE_CATEGORY_LIST(
        "GUIDE_CATEGORY_LIST", R.string.booster_guide_category_list_title, R.string.booster_guide_category_list_tips,
        UmsPage.PAGE_BOOSTER_GUIDE_CATEGORY_LIST, UmsAction.CLICK_BOOSTER_GUIDE_CATEGORY_LIST_SHARE
    ),
    GUIDE_FEEDBACK(
        "GUIDE_FEEDBACK", R.string.booster_guide_feedback_title, R.string.booster_guide_feedback_tips,
        UmsPage.PAGE_BOOSTER_GUIDE_FEEDBACK, UmsAction.CLICK_BOOSTER_GUIDE_FEEDBACK_SHARE
    ),
    GUIDE_MILESTONE(
        "GUIDE_MILESTONE", R.string.booster_guide_milestone_title, R.string.booster_guide_milestone_tips,
        UmsPage.PAGE_BOOSTER_GUIDE_MILESTONE, UmsAction.CLICK_BOOSTER_GUIDE_MILESTONE_SHARE
    )
}
