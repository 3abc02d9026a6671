/*
 * Screen for one city code, with a share-to-WeChat button that loads SKU info through
 * BoosterViewModel. An entrance animation moves the button in by bouncing it upward. When that
 * ends, the button starts pulsing in scale. The animators are built once in initView, started in
 * onResume and cancelled in onStop. One shared listener chains them, so the pulse keeps repeating
 * while the screen is visible.
 */
package com.liulishuo.kion.module.home.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.ViewModelLazy
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.share.ShareManager
import kotlinx.android.synthetic.main.activity_share_booster_ai_teacher.*

class ShareBoosterAITeacherActivity : BaseActivity() {

    // Scoped to this activity's viewModelStore and built with the default factory, so the view
    // model is shared with anything else using the same store.
    private val boosterViewModelLazy = ViewModelLazy(
        BoosterViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory })

    private val boosterViewModel by boosterViewModelLazy

    // Set from the intent in parseIntent and read later by the share click handler to pick the
    // SKU.
    private lateinit var cityCode: String

    private var translateAnimator: ObjectAnimator? = null
    internal var scaleAnimator: ObjectAnimator? = null

    // Attached to both animators. When the bounce ends, the pulse starts. When the pulse ends, it
    // starts again after its own 3000 ms delay, which makes a repeating loop.
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            scaleAnimator?.start()
        }
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        cityCode = intent.getStringExtra(EXTRA_CITY_CODE)
        addPageParams("city_code" to cityCode)
    }

    override val layoutResId: Int
        get() = R.layout.activity_share_booster_ai_teacher

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Scroll threshold of 125 dp, passed to ShareBoosterScrollListener.
        val threshold = dpToPx(125f)
        nestedScrollView.fullScroll(View.FOCUS_UP)
        nestedScrollView.setOnScrollChangeListener(
            ShareBoosterScrollListener(
                this,
                threshold
            )
        )

        // The button is disabled while SKU info loads and enabled again in the callback, so
        // repeated taps cannot start overlapping loads.
        llShareBuyCourseToWechat.clickWithTrigger {
            if (ShareManager.isWeChatInstalled(this)) {
                llShareBuyCourseToWechat.isEnabled = false
                val shsebpSku = ShsebpSkuResp.getSkuByCityCode(cityCode)
                boosterViewModel.loadSkuInfo(
                    this@ShareBoosterAITeacherActivity,
                    shsebpSku
                ) {
                    llShareBuyCourseToWechat.isEnabled = true
                }
            } else {
                ToastUtils.showMessage("您还没有安装微信，请安装微信.")
            }
            // Tracked on every tap, whether or not WeChat is installed.
            trackAction(UmsAction.CLICK_SEND_TO_PARENT)
        }

        initAnimator()
    }

    private fun initAnimator() {
        // Push the button down first, then let it bounce back up into place
        val translationMaxHeight = dpToPx(76f)
        llShareBuyCourseToWechat.translationY = translationMaxHeight
        // Read after translationY has been set, so this position already includes the 76 dp
        // downward offset.
        val bottomY = llShareBuyCourseToWechat.y
        val topY = bottomY - translationMaxHeight

        // Moves from the lowered position to topY, overshooting in dp by 6 up, 4 down, 2 up and 1
        // down before settling.
        translateAnimator = ObjectAnimator.ofFloat(
            llShareBuyCourseToWechat, "translationY",
            bottomY, topY - dpToPx(6), topY + dpToPx(4), topY - dpToPx(2), topY + dpToPx(1), topY
        )
        translateAnimator?.duration = 1000
        // The bounce begins 1 s after start and lasts 1 s.
        translateAnimator?.startDelay = 1000
        translateAnimator?.interpolator = AccelerateDecelerateInterpolator()
        translateAnimator?.addListener(animatorListener)


        // Pulse keyframes over the 1000 ms run: 1.03 at 400 ms, 0.97 at 600 ms, 1.015 at 800 ms,
        // 0.985 at 900 ms and back to 1 at the end. scaleY uses the same values, so the pulse is
        // uniform.
        val scaleXKeyFrame0 = Keyframe.ofFloat(0f, 1f)
        val scaleXKeyFrame1 = Keyframe.ofFloat(0.4f, 1.03f)
        val scaleXKeyFrame2 = Keyframe.ofFloat(0.6f, 0.97f)
        val scaleXKeyFrame3 = Keyframe.ofFloat(0.8f, 1.015f)
        val scaleXKeyFrame4 = Keyframe.ofFloat(0.9f, 0.985f)
        val scaleXKeyFrame5 = Keyframe.ofFloat(1f, 1f)
        val scaleXHolder = PropertyValuesHolder.ofKeyframe(
            "scaleX", scaleXKeyFrame0, scaleXKeyFrame1, scaleXKeyFrame2, scaleXKeyFrame3, scaleXKeyFrame4, scaleXKeyFrame5
        )

        val scaleYKeyFrame0 = Keyframe.ofFloat(0f, 1f)
        val scaleYKeyFrame1 = Keyframe.ofFloat(0.4f, 1.03f)
        val scaleYKeyFrame2 = Keyframe.ofFloat(0.6f, 0.97f)
        val scaleYKeyFrame3 = Keyframe.ofFloat(0.8f, 1.015f)
        val scaleYKeyFrame4 = Keyframe.ofFloat(0.9f, 0.985f)
        val scaleYKeyFrame5 = Keyframe.ofFloat(1f, 1f)
        val scaleYHolder = PropertyValuesHolder.ofKeyframe(
            "scaleY", scaleYKeyFrame0, scaleYKeyFrame1, scaleYKeyFrame2, scaleYKeyFrame3, scaleYKeyFrame4, scaleYKeyFrame5
        )

        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(llShareBuyCourseToWechat, scaleXHolder, scaleYHolder)
        scaleAnimator?.duration = 1000
        // Each pulse waits 3 s, so with the 1 s run the loop repeats about every 4 s.
        scaleAnimator?.startDelay = 3000
        scaleAnimator?.interpolator = AccelerateDecelerateInterpolator()
        scaleAnimator?.addListener(animatorListener)
    }

    override fun onResume() {
        super.onResume()
        startAnimator()
    }

    private fun startAnimator() {
        // Listeners are removed in cancelAnimator, so they are attached again here
        translateAnimator?.addListener(animatorListener)
        scaleAnimator?.addListener(animatorListener)
        translateAnimator?.start()
    }

    override fun onStop() {
        super.onStop()
        cancelAnimator()
    }

    private fun cancelAnimator() {
        // Listeners come off before cancel because cancel also ends the animation. Otherwise
        // onAnimationEnd would start the pulse again after the screen stops.
        translateAnimator?.removeAllListeners()
        translateAnimator?.cancel()
        scaleAnimator?.removeAllListeners()
        scaleAnimator?.cancel()
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_COURSE_DETAIL

    companion object {

        private const val EXTRA_CITY_CODE = "KEY_CITY_CODE"

        /**
         * Entry point; the city code passed here is read back in parseIntent.
         */
        fun start(context: Context, cityCode: String) {
            context.startActivity(
                Intent(context, ShareBoosterAITeacherActivity::class.java).apply {
                    putExtra(EXTRA_CITY_CODE, cityCode)
                }
            )
        }
    }
}
