/*
 * Decides when to show the Booster unlock guide dialogs and builds them. The show methods skip
 * when a guide is already up or the stored summary marks the student as a valid shsebp student,
 * then check a per-city record in user SharedPreferences, a JSON map of exam city code to category
 * kind to true, and show and mark each guide once. isDialogShowing is set after show and cleared
 * by DialogDismissResetListener, so only one guide is up at a time. showCategoryGuideIfNeeded only
 * posts an event and marks nothing; the record is written when showCategoryListGuide actually
 * shows the dialog.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelEnum
import com.liulishuo.kion.data.server.booster.BankListenCategoryResp
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.util.eventbus.EventBusPoster
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore

object BoosterGuideDialogHelper {
    /**
     * 全局弹窗显示标示
     */
    internal var isDialogShowing: Boolean = false

    /**
     * 获取SP中存储的分类名称
     */
    private fun getCategoryTitle(category: String): String {
        // Returns the title of the first stored category whose kind matches; no stored response,
        // no category list or no match all give an empty string.
        return BankListenCategoryResp.getFromUserSP()?.run {
            categories?.run {
                firstOrNull { it?.kind == category }?.title
            }
        }.orEmpty()
    }

    /**
     * 判断指定Kind的弹窗是否显示过
     */
    private fun isGuideShown(categoryKind: String): Boolean {
        // The stored JSON is read as city code to (category kind to flag); for example
        // {"C":{"K":true}} makes K count as shown only while the user's exam city code is C.
        val type = UnlockStateTypeToken().type
        val unlockState = SpStore.getUser(SPKeyEnum.BoosterUnlockGuide, "")
        val cityCode = UserSession.getExamCityCode().orEmpty()
        // Gson returns null for an empty stored string, so a missing record reads as not shown.
        return Gson().fromJson<MutableMap<String, MutableMap<String, Boolean>>>(unlockState, type)?.let { unlock ->
            if (unlock.containsKey(cityCode)) {
                // Only a stored value of true counts; a missing kind or an explicit false gives
                // false.
                unlock[cityCode]?.containsKey(categoryKind) == true && unlock[cityCode]?.get(categoryKind) == true
            } else {
                false
            }
        } ?: false
    }

    /**
     * 标记Kind的弹窗已显示
     */
    private fun markGuideShown(categoryKind: String) {
        val type = GuideUnlockTypeToken().type
        val unlockState: String = SpStore.getUser(SPKeyEnum.BoosterUnlockGuide, "").orEmpty()
        val cityCode: String = UserSession.getExamCityCode().orEmpty()
        // Starts from an empty map when nothing is stored, then sets only the current city's flag
        // for this kind and writes the whole map back, keeping other cities and kinds.
        val unlock = Gson().fromJson<MutableMap<String?, MutableMap<String, Boolean>?>?>(unlockState, type)
            ?: mutableMapOf()
        val state: MutableMap<String, Boolean> = unlock[cityCode] ?: mutableMapOf()
        state[categoryKind] = true
        unlock[cityCode] = state
        val json = Gson().toJson(unlock)
        SpStore.putUser(SPKeyEnum.BoosterUnlockGuide, json)
    }

    /**
     * 查看是否有效尖子生
     */
    private fun hasStudentShsebpValid(): Boolean = ShsebpSummaryResp.getFromUserSP()?.studentShsebpValid ?: false


    /**
     * 显示分类列表的解锁提示，如果需要的话
     */
    fun showCategoryGuideIfNeeded() {
        // 如果是有效尖子生，不显示解锁弹窗
        if (hasStudentShsebpValid()) {
            return
        }
        // 分类列表如果没显示过，发通知显示第一个弹窗
        if (!isGuideShown(BankListenCategoryLevelEnum.GUIDE_CATEGORY_LIST.categoryKind)) {
            // 发送显示分类列表弹窗的通知
            EventBusPoster.postShowBoosterUnlockCategoryListGuide()
        }
    }

    /**
     * 显示听力分类反馈结果时的解锁提示
     */
    fun showFeedbackGuide(context: Context, categoryKind: String) {
        // Blocks stacking a second guide over an open one; a missing shsebp summary counts as not
        // valid, so guides can still show.
        if (isDialogShowing || hasStudentShsebpValid()) {
            return
        }

        BankListenCategoryLevelEnum.GUIDE_FEEDBACK.also { blcle ->
            val categoryKey = categoryKind
            // 如果当前分类的此弹窗未显示过，显示弹窗并返回
            if (!isGuideShown(categoryKey)) {
                // The category kind itself is the stored key, so each category shows this guide
                // once per exam city; it is marked right after show, so closing it at once still
                // counts as shown.
                showGuideDialog(context, blcle, categoryKey)
                markGuideShown(categoryKey)
            } else {
                // 如果当前分类的弹窗显示过了，但里程碑弹窗没出现过，显示一次里程碑弹窗
                if (!isGuideShown(BankListenCategoryLevelEnum.GUIDE_MILESTONE.categoryKind)) {
                    // After this category's guide was seen, a later feedback call shows the
                    // milestone guide at most once per city; marking the same key also keeps
                    // showMilestoneGuide from repeating it.
                    showGuideDialog(context, BankListenCategoryLevelEnum.GUIDE_MILESTONE)
                    markGuideShown(BankListenCategoryLevelEnum.GUIDE_MILESTONE.categoryKind)
                }
            }
        }

    }

    /**
     * 显示分类列表的解锁提示
     */
    fun showCategoryListGuide(context: Context) {
        if (isDialogShowing || hasStudentShsebpValid()) {
            return
        }
        BankListenCategoryLevelEnum.GUIDE_CATEGORY_LIST.also { blcle ->
            val categoryKey = blcle.categoryKind
            // 如果当前分类的此弹窗未显示过，显示弹窗并返回
            if (!isGuideShown(categoryKey)) {
                showGuideDialog(context, blcle)
                markGuideShown(categoryKey)
            }
        }
    }

    fun showMilestoneGuide(context: Context) {
        if (isDialogShowing || hasStudentShsebpValid()) {
            return
        }
        BankListenCategoryLevelEnum.GUIDE_MILESTONE.also { blcle ->
            val categoryKey = blcle.categoryKind
            // 如果当前分类的此弹窗未显示过，显示弹窗并返回
            if (!isGuideShown(categoryKey)) {
                showGuideDialog(context, blcle)
                markGuideShown(categoryKey)
            }
        }
    }

    /**
     * 显示解锁引导弹窗
     */
    private fun showGuideDialog(
        context: Context, blcle: BankListenCategoryLevelEnum,
        categoryKind: String = ""
    ) {
        // categoryKind is only read for GUIDE_FEEDBACK, for the title and the category_kind
        // tracking param.
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_booster_unlock_guide)
        //设置点击屏幕外Dialog消失
        dialog.setCanceledOnTouchOutside(true)
        //设置Dialog可撤销
        dialog.setCancelable(true)
        val dialogWindow = dialog.window
        dialogWindow?.apply {
            //设置弹窗位置
            setGravity(Gravity.CENTER)
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            //设置弹出的动画效果
            setWindowAnimations(R.style.DialogAnimationBottomEnter)
        }
        val tvTitle: AppCompatTextView = dialog.findViewById(R.id.tvTitle)
        val tvTips: AppCompatTextView = dialog.findViewById(R.id.tvTips)
        val stvPositive: AppCompatTextView = dialog.findViewById(R.id.stvPositive)
        val ivClose: AppCompatImageView = dialog.findViewById(R.id.ivClose)
        // Only the feedback guide's title takes a format argument, filled with the category's
        // stored title.
        tvTitle.text = if (blcle == BankListenCategoryLevelEnum.GUIDE_FEEDBACK) {
            context.getString(blcle.titleResId, getCategoryTitle(categoryKind))
        } else {
            context.getString(blcle.titleResId)
        }
        tvTips.text = context.getString(blcle.tipsResId)
        ivClose.setOnClickListener(DialogDismissClickListener(dialog))
        // The same map goes to the page track and to the positive-button action track, so both
        // carry city_code, plus category_kind for feedback guides.
        val params = mutableMapOf<String, String>()
        params["city_code"] = UserSession.getExamCityCode().orEmpty()
        if (blcle == BankListenCategoryLevelEnum.GUIDE_FEEDBACK) {
            params["category_kind"] = categoryKind
        }
        stvPositive.setOnClickListener(
            ShareBoosterClickListener(
                dialog,
                blcle,
                params,
                context
            )
        )
        // Any dismissal, by close button, outside touch, back or the positive button, runs this
        // listener and clears isDialogShowing.
        dialog.setOnDismissListener(DialogDismissResetListener)
        dialog.show()

        UmsManager.trackPage(blcle.umsPage, params)
        isDialogShowing = true

        // 设置宽度为屏幕的0.8倍
        val screenWidth = context.getScreenWidth()
        dialogWindow?.apply {
            val scale = 0.8
            val lp = attributes
            // The width set to MATCH_PARENT before show is narrowed here after show; a
            // 1080-pixel-wide screen gives an 864-pixel dialog.
            lp.width = (screenWidth * scale).toInt()
            attributes = lp
        }
    }
}
