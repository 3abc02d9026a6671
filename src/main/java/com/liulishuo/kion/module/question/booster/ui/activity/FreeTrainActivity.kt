/*
 * Builds the free-training page: a scroll view with a card that opens listening practice and a
 * button that starts a course purchase through WeChat sharing. Both click paths first read the
 * exam city from UserSession and branch on whether one is stored. The purchase path ends in
 * shareToWechat, which loads SKU info through the view model and disables the button while it
 * waits. Two animators on the purchase button are built in initAnimator, share one listener, are
 * started in onResume and are cancelled with their listeners removed in onStop.
 */
package com.liulishuo.kion.module.question.booster.ui.activity

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.activity.viewModels

import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpIntToPx
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.listening.BoosterBankListeningCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.chooseregion.BoosterChooseRegionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.dialog.RegionChooseDialogHelper
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.share.ShareManager

import kotlinx.android.synthetic.main.activity_free_train.*

/**
 * 免费训练页面
 */
class FreeTrainActivity : BaseActivity() {
    companion object {
        /**
         * The Intent carries no extras, because the page reads all its state from UserSession.
         */
        fun start(context: Context) {
            val intent = Intent(context, FreeTrainActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val boosterViewModel by viewModels<BoosterViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // 125 dp in pixels is the height the scroll listener receives along with this activity.
        val alterHeight = dpToPx(125f)
        nestedScrollView.fullScroll(View.FOCUS_UP)
        nestedScrollView.setOnScrollChangeListener(FreeTrainScrollColorListener(this, alterHeight))

        // 注册免费听课点击事件:
        // 1. 若无洲河选择, 则跳到洲选择页
        // 2. 若有洲河选择, 直接跳到听力 banks 页
        cardViewFreeTrain.clickWithTrigger {
            // The city is looked up again on every click, so a city chosen after the page opened
            // is picked up without recreating it.
            val examCity = UserSession.findExamCity()
            if (examCity == null) {
                // 未选择洲河
                BoosterChooseRegionActivity.start(this, BoosterChooseRegionActivity.ToNextPageEnum.FreeTrain)
            } else {
                // 已选择洲河
                BoosterBankListeningCategoryActivity.start(this)
            }
            // Logged in both branches, after navigation has been started.
            logUmsAction(UmsAction.CLICK_FREE_TRAIN_LISTEN)
        }
        // 注册购买按钮, 点击购买按钮:
        // 1. 若未选择洲河, 显示洲河选择对话框
        // 2. 若已选择洲河, 直接进入微信第三方请求分享对话框
        llShareBuyCourseToWechat.clickWithTrigger {
            // 1. 若未选择洲河, 显示洲河选择对话框
            // 2. 若已选择洲河, 直接进入微信第三方请求分享对话框
            val cityResp = UserSession.findExamCity()
            if (cityResp == null) {
                // The share runs only when the dialog hands a city back through its callback; the
                // callback's third argument shadows the outer null cityResp.
                RegionChooseDialogHelper.showRegionChooseDialog(
                    this,
                    true,
                    true
                ) { _, _, cityResp ->
                    this.shareToWechat(cityResp)
                }
            } else {
                this.shareToWechat(cityResp)
            }

            // Logged on every click, even when the dialog is dismissed or WeChat is missing.
            logUmsAction(UmsAction.CLICK_PURCHASE)
        }

        initAnimator()
    }

    // Both animators stay null until initAnimator runs, so the safe calls in start and cancel do
    // nothing before then.
    private var objectAnimatorTranslate: ObjectAnimator? = null
    internal var objectAnimatorScale: ObjectAnimator? = null

    private fun startAnimator() {
        // Listeners are attached again here because cancelAnimator removes all of them in onStop.
        objectAnimatorTranslate?.addListener(animatorListener)
        objectAnimatorScale?.addListener(animatorListener)

        // Only the translation is started here; this class has no start call for
        // objectAnimatorScale.
        objectAnimatorTranslate?.start()
    }

    /**
     * 平移动画与缩放动画共用的监听
     */
    private val animatorListener = FreeTrainAnimationRestartListener(this)

    private fun cancelAnimator() {
        objectAnimatorTranslate?.let {
            // Listeners are removed before cancel, because cancel reports onAnimationCancel and
            // onAnimationEnd to attached listeners.
            it.removeAllListeners()
            it.cancel()
        }
        objectAnimatorScale?.let {
            it.removeAllListeners()
            it.cancel()
        }
    }

    private fun initAnimator() {
        val offset: Float = dpToPx(76f)
        llShareBuyCourseToWechat.translationY = offset
        // y is the view's top plus the offset just set, so right equals its top; if the view is
        // not laid out yet, top is 0, and the keyframes run from offset down to 0, overshooting by
        // -6, +4, -2 and +1 dp.
        val y = llShareBuyCourseToWechat.y
        val right = y - offset
        objectAnimatorTranslate =
            ObjectAnimator.ofFloat(
                llShareBuyCourseToWechat,
                "translationY",
                y,
                right - dpIntToPx(6),
                right + dpIntToPx(4),
                right - dpIntToPx(2),
                right + dpIntToPx(1),
                right
            ).apply {
                // Runs for 1 s after a 1 s delay from start.
                duration = 1000
                startDelay = 1000
                interpolator = AccelerateDecelerateInterpolator()
                addListener(animatorListener)
            }

        // Both axes pulse 1 → 1.03 → 0.97 → 1.015 → 0.985 → 1 at fractions 0.4, 0.6, 0.8, 0.9, so
        // each swing is smaller than the last.
        objectAnimatorScale =
            ObjectAnimator.ofPropertyValuesHolder(
                llShareBuyCourseToWechat,
                PropertyValuesHolder.ofKeyframe(
                    "scaleX",
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(.4f, 1.03f),
                    Keyframe.ofFloat(.6f, 0.97f),
                    Keyframe.ofFloat(.8f, 1.015f),
                    Keyframe.ofFloat(.9f, 0.985f),
                    Keyframe.ofFloat(1f, 1f)
                ),
                PropertyValuesHolder.ofKeyframe(
                    "scaleY",
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(.4f, 1.03f),
                    Keyframe.ofFloat(.6f, 0.97f),
                    Keyframe.ofFloat(.8f, 1.015f),
                    Keyframe.ofFloat(.9f, 0.985f),
                    Keyframe.ofFloat(1f, 1f)
                )
            ).apply {
                duration = 1000
                startDelay = 3000
                interpolator = AccelerateDecelerateInterpolator()
                addListener(animatorListener)
            }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FREE_TRAIN
    }

    override fun onResume() {
        super.onResume()
        // Paired with onStop: returning from a stopped state restarts the animation with fresh
        // listeners.
        startAnimator()
    }

    override fun onStop() {
        super.onStop()
        cancelAnimator()
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavWhiteIcon()
        // A transparent toolbar lets the scrolling content show behind the white nav icon.
        toolbarLayout.setCustomBackground(
            Color.TRANSPARENT
        )
    }

    /**
     * 进入微信分享对话框
     */
    private fun shareToWechat(cityResp: BoosterExamCitiesResp.DataResp.CityResp) {
        // The install check comes first, so no SKU is loaded when sharing cannot happen.
        if (ShareManager.isWeChatInstalled(this)) {
            // 已安装微信, 允许显示分享对话框
            val skuResp = ShsebpSkuResp.getSkuByCityCode(cityResp.cityCode)
            // The button stays disabled until loadSkuInfo runs its callback, which blocks repeat
            // taps from starting parallel loads.
            llShareBuyCourseToWechat.isEnabled = false
            boosterViewModel.loadSkuInfo(this, skuResp) {
                llShareBuyCourseToWechat.isEnabled = true
            }
        } else {
            // 未安装微信, 提示安装
            ToastUtils.showMessage("您还没有安装微信，请安装微信.")
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_free_train
}
