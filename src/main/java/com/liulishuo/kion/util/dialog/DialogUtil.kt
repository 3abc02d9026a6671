/*
 * Builds the app's dialogs and shows most of them: a loading spinner, tips and level dialogs, a
 * bottom commit dialog, a select dialog, platform AlertDialogs and a score result dialog driven by
 * a Lottie animation, plus small view animations for scores. Most custom dialogs follow the same
 * order: create a Dialog with a style, set the content layout, resize the window by copying its
 * attributes into new LayoutParams, look up views, attach one of the private click listeners, then
 * show. Those listeners close the dialog with cancel() or dismiss() before reporting to the
 * optional CallBackListener. AlertDialog buttons instead go through DetachableClickListener, which
 * an activity's lifecycle clears on destroy. The get and init methods return an unshown dialog;
 * the rest show it, except showAlertDialog when withShow is false.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreColorEnum
import com.liulishuo.kion.data.server.booster.PkgQuestionScoreLockEnum
import com.liulishuo.kion.util.error.ErrorMessages
import com.liulishuo.kion.util.animation.AnimationCallbacks
import me.jessyan.autosize.utils.ScreenUtils

/**
 * Dialog Util.
 */
object DialogUtil {

    /**
     * Callback for the custom dialogs here; the private click listeners call onConfirm or onCancel
     * only after they have cancelled the dialog, so the DialogInterface passed in is already
     * closed.
     */
    interface CallBackListener {
        fun onConfirm(dialog: DialogInterface)
        fun onCancel(dialog: DialogInterface)
    }

    /**
     * In this object it is only handed to DialogDismissForwarder in showRetryAlertDialog.
     */
    interface RetryListener {
        fun onRetry(dialog: DialogInterface)
    }


    /**
     * 消失帧动画.
     */
    internal fun setAlphaReduce(view: View) {
        // Fades from fully opaque to transparent over 167 ms; fillAfter stays false, so afterwards
        // the view draws with its own alpha again unless the caller hides it.
        val alphaAnimation = AlphaAnimation(1f, 0f).apply {
            duration = 167
        }
        // Setting the property replaces any animation already attached to the view.
        view.animation = alphaAnimation
    }

    /**
     * 出现帧动画.
     */
    internal fun setAlphaAdd(view: View) {
        // Mirror of setAlphaReduce: alpha 0 to 1 in 167 ms, no fill after, replacing any animation
        // already on the view.
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 167
        }
        view.animation = alphaAnimation
    }

    /**
     * 数字变大动画.
     */
    internal fun scoreScaleAnimation(view: TextView) {
        // Grows the text from half to full size about a pivot at 1.4 times the view's own width
        // and height, a point past its bottom-right corner, so the text moves in from that side as
        // it grows.
        val animation = ScaleAnimation(
            0.5f, 1f, 0.5f, 1f,
            Animation.RELATIVE_TO_SELF, 1.4f,
            Animation.RELATIVE_TO_SELF, 1.4f
        ).apply {
            duration = 167
            fillAfter = true
        }
        view.animation = animation
    }

    /**
     * 数字递增动画.
     */
    internal fun scoreAddAnimation(scoreText: TextView, score: Int) {
        // The third argument is computed in floating point: a score of 90 gives 90 / 60 = 1.5,
        // where integer division would give 1. The timer instance is not kept, so nothing here can
        // cancel it.
        ScoreCountdownTimer(scoreText, score, 1.0f * score / 60 * 1f, 1000, 16L).start()
    }

    /* * 点击 * */
    private class CancelClickListener(
        private val dialog: Dialog,
        private val callBackListener: CallBackListener?
    ) : View.OnClickListener {
        /**
         * cancel() runs any OnCancelListener set on the dialog and dismisses it, all before
         * onCancel is reported.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            callBackListener?.onCancel(dialog)
        }
    }

    private class ConfirmClickListener(
        private val dialog: Dialog,
        private val callBackListener: CallBackListener?
    ) : View.OnClickListener {
        /**
         * Same close-then-report order as CancelClickListener but reports onConfirm;
         * getCommonCommitDialog wires it to the positive button.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            callBackListener?.onConfirm(dialog)
        }
    }

    private class DismissClickListener(
        private val dialog: Dialog
    ) : View.OnClickListener {
        /**
         * dismiss() closes without triggering an OnCancelListener, and no CallBackListener is
         * involved, so closing with this button reports nothing.
         */
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Behaves exactly like DismissClickListener; showLevelTipsDialog uses this one.
     */
    private class DismissOnlyClickListener(
        private val dialog: Dialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /* * 点击 * */
    private class DialogButtonClickListener(
        private val dialog: Dialog,
        private val callBackListener: CallBackListener?
    ) : View.OnClickListener {
        /**
         * Same behavior as ConfirmClickListener; used for the single button in showTipsDialog.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            callBackListener?.onConfirm(dialog)
        }
    }

    /* * 可选取消 * */
    private class OptionalCancelClickListener(
        private val dialog: Dialog,
        private val callBackListener: CallBackListener?
    ) : View.OnClickListener {
        /**
         * Same behavior as CancelClickListener; used for showCommonSelectDialog's negative button.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            callBackListener?.onCancel(dialog)
        }
    }

    /* * 可选确定 * */
    private class OptionalConfirmClickListener(
        private val dialog: Dialog,
        private val callBackListener: CallBackListener?
    ) : View.OnClickListener {
        /**
         * Same behavior as ConfirmClickListener; used for showCommonSelectDialog's positive
         * button.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            callBackListener?.onConfirm(dialog)
        }
    }

    /**
     * 获取加载中对话框
     */
    fun getLoadingDialog(context: Context): Dialog {
        // With a null parent the root view's layout_ attributes are dropped; setContentView(View)
        // then gives it match-parent params.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        return Dialog(context, R.style.DialogStyleLoading).apply {
            setContentView(view)
            // The back key may close the loader but an outside touch may not; the dialog is
            // returned unshown.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 获取加载中对话框
     */
    fun getLoadingDialogWithFinish(context: Context): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        val loadingDialog = Dialog(context, R.style.DialogStyleLoading)
        loadingDialog.setContentView(view)
        loadingDialog.setCanceledOnTouchOutside(false)
        // Back-key handling goes to BackKeyFinishListener; cancelable is left at the Dialog
        // default, and the dialog is returned unshown.
        loadingDialog.setOnKeyListener(BackKeyFinishListener(context))

        return loadingDialog
    }

    /**
     * 展示模考达到等级提示框
     */
    fun showBoosterPaperTestLevelTipsDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.setContentView(R.layout.dialog_booster_paper_test_level_tips)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // window is nullable; if it is absent, gravity, size and animation are all skipped but the
        // dialog still shows.
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            val params = WindowManager.LayoutParams()
            // Copying the current attributes into a new LayoutParams keeps the style's flags and
            // changes only the size; assigning attributes back makes the window apply them.
            params.copyFrom(attributes)
            params.let {
                // Screen width minus 84 dp of margin: if dpToPx(84) returns 252 on a 1080 px wide
                // screen, the window is 828 px wide.
                it.width = ScreenUtils.getScreenSize(context)[0] - dpToPx(84)
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes = it
            }
            setWindowAnimations(R.style.DialogAnimationCenterEnter)
        }
        // The layout must contain ivClose; assigning the lookup to a non-null ImageView fails at
        // runtime if it is missing.
        val ivClose: ImageView = dialog.findViewById(R.id.ivClose)
        ivClose.setOnClickListener(DismissClickListener(dialog))
        dialog.show()
        return dialog
    }

    /**
     * 展示等级说明对话框
     */
    fun showLevelTipsDialog(
        context: Context,
        title: String? = "",
        tips: String? = ""
    ): Dialog {
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        // Must come before setContentView, since Android rejects a window feature request once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_level_tips)
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)
            params.let {
                // The window fills the screen in both directions, so any visible inset or card
                // size comes from the layout.
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                attributes = it
            }
            setWindowAnimations(R.style.DialogAnimationCenterEnter)
        }
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tipsText: TextView = dialog.findViewById(R.id.tvTips)
        val ivClose: ImageView = dialog.findViewById(R.id.ivClose)
        // Lets long tips scroll inside the TextView instead of being cut off.
        tipsText.movementMethod = ScrollingMovementMethod.getInstance()
        // Null or the default empty string leave the title and tips blank; unlike
        // getCommonCommitDialog, nothing is hidden here.
        tvTitle.text = title
        tipsText.text = tips
        ivClose.setOnClickListener(DismissOnlyClickListener(dialog))
        dialog.show()
        return dialog
    }

    /**
     * 公共提交对话框
     */
    fun showCommonCommitDialog(
        context: Context,
        title: String? = "",
        callBackListener: CallBackListener,
        isShowNegative: Boolean = true,
    ): Dialog {
        // Passes an empty tips string, so getCommonCommitDialog hides the tips view; outside touch
        // stays enabled by default.
        return showCommonCommitDialog(
            context, title, "",
            "确认", "取消", callBackListener, isShowNegative,
        )
    }

    /**
     * 公共提交对话框
     */
    fun initCommonCommitDialog(
        context: Context,
        title: String? = "",
        callBackListener: CallBackListener,
        isShowNegative: Boolean = true,
    ): Dialog {
        // Builds the same dialog as the two-text showCommonCommitDialog but does not show it,
        // leaving show() to the caller.
        return getCommonCommitDialog(
            context, title, "",
            "确认", "取消", callBackListener, isShowNegative,
        )
    }

    /**
     * 公共提交对话框
     */
    fun showCommonCommitDialog(
        context: Context,
        title: String? = "",
        tips: String? = "",
        positiveText: String? = "确认",
        callBackListener: CallBackListener,
        isShowNegative: Boolean = true,
    ): Dialog {
        // Forwards with a fixed negative label and the default isCanceledOnTouchOutside of true.
        return showCommonCommitDialog(
            context, title, tips,
            positiveText, "取消", callBackListener, isShowNegative,
        )
    }

    /**
     * 公共提交对话框
     */
    fun showCommonCommitDialog(
        context: Context,
        title: String? = "",
        tips: String? = "",
        positiveText: String? = "确认",
        negativeText: String? = "取消",
        callBackListener: CallBackListener,
        isShowNegative: Boolean = true,
        isCanceledOnTouchOutside: Boolean = true,
    ): Dialog {
        // Every commit-dialog variant, shown or not, is built by getCommonCommitDialog.
        return getCommonCommitDialog(
            context, title, tips, positiveText, negativeText,
            callBackListener, isShowNegative, isCanceledOnTouchOutside,
        ).apply {
            show()
        }
    }

    /**
     * 公共提交对话框
     */
    fun getCommonCommitDialog(
        context: Context,
        title: String? = "",
        tips: String? = "",
        positiveText: String? = "确认",
        negativeText: String? = "取消",
        callBackListener: CallBackListener,
        isShowNegative: Boolean = true,
        isCanceledOnTouchOutside: Boolean = true,
    ): Dialog {
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_common_commit)
        // One flag governs both outside touch and the back key; passing false leaves the buttons
        // as the only way to close the dialog.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog.setCancelable(isCanceledOnTouchOutside)
        dialog.window?.apply {
            // Anchored to the bottom at full width and wrapped height, sliding in with the
            // bottom-enter animation.
            setGravity(Gravity.BOTTOM)
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)
            params.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes = it
            }
            setWindowAnimations(R.style.DialogAnimationBottomEnter)
        }
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvTips: TextView = dialog.findViewById(R.id.tvTips)
        val tvPositive: TextView = dialog.findViewById(R.id.stvPositive)
        val tvNegative: TextView = dialog.findViewById(R.id.stvNegative)
        tvTitle.text = title
        tvTips.text = tips
        tvPositive.text = positiveText
        tvNegative.text = negativeText

        // Empty or null tips and title are set to GONE so they take no space in the layout.
        if (tips.isNullOrEmpty()) {
            tvTips.visibility = View.GONE
        } else {
            tvTips.visibility = View.VISIBLE
        }

        if (title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
        }

        // Hiding the negative button overrides isCanceledOnTouchOutside: the positive button
        // becomes the only way to close the dialog, so onCancel is never reported.
        if (!isShowNegative) {
            tvNegative.visibility = View.GONE
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
        // Both buttons get listeners even when the negative one is hidden; a GONE view receives no
        // clicks.
        tvPositive.setOnClickListener(ConfirmClickListener(dialog, callBackListener))
        tvNegative.setOnClickListener(CancelClickListener(dialog, callBackListener))
        return dialog
    }

    /**
     * 登录触发的对话框
     */
    fun createLoginKickDialog(
        context: Context,
        callBackListener: CallBackListener
    ): AlertDialog {
        // No title, not cancelable by back key or outside touch, and shown immediately because
        // withShow is true.
        return showAlertDialog(
            context,
            null,
            context.getString(R.string.login_kick_msg),
            context.getString(R.string.common_ensure),
            "取消",
            false,
            true,
            callBackListener
        )
    }

    /**
     * 异常提示重试对话框
     */
    fun showRetryAlertDialog(context: Context, error: Throwable, retryListener: RetryListener) {
        // Negative text is null, so only the retry button appears; the dialog cannot be cancelled,
        // and the created AlertDialog is not returned.
        showAlertDialog(
            context,
            null,
            ErrorMessages.getErrorMessage(error),
            "重试",
            null,
            false,
            true,
            DialogDismissForwarder(retryListener)
        )
    }

    /**
     * 对话框
     */
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        callBackListener: CallBackListener? = null,
    ): AlertDialog {
        // Always cancelable and shown, with the default button labels.
        return showAlertDialog(context, title, message, "确定", "取消", true, true, callBackListener)
    }

    /**
     * 对话框
     */
    fun showAlertDialog(context: Context, title: String? = null, message: String? = null,
                        positiveText: String? = "确定", negativeText: String? = "取消",
                        cancelable: Boolean? = true, withShow: Boolean? = true, callBackListener: CallBackListener? = null): AlertDialog {
        // Title and message are set only when non-empty, so an empty string leaves that area out
        // instead of showing a blank line.
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyleCommon)
        if (!title.isNullOrEmpty()) {
            builder.setTitle(title)
        }
        if (!message.isNullOrEmpty()) {
            builder.setMessage(message)
        }
        if (!positiveText.isNullOrEmpty()) {
            // The positive handler is wrapped so that it can be released when the activity is
            // destroyed.
            val listener = DetachableClickListener.create(DismissingCallbackClickListener(title, message, positiveText, callBackListener, context, negativeText, cancelable))
            builder.setPositiveButton(positiveText, listener)
            // 如果是活动，需要把按钮引用监听生命周期，活动销毁时释放对 detachableClickListener 的引用
            if (context is FragmentActivity) {
                context.lifecycle.addObserver(listener)
            }
        }
        if (!negativeText.isNullOrEmpty()) {
            // Wrapped the same way as the positive button, but around DialogCallbackClickListener.
            val listener = DetachableClickListener.create(DialogCallbackClickListener(title, message, positiveText, callBackListener, context, negativeText, cancelable))
            builder.setNegativeButton(negativeText, listener)
            // 如果是活动，需要把按钮引用监听生命周期，活动销毁时释放对 detachableClickListener 的引用
            if (context is FragmentActivity) {
                context.lifecycle.addObserver(listener)
            }
        }
        // A null cancelable counts as not cancelable.
        builder.setCancelable(cancelable ?: false)
        val alert = builder.create()
        // Only an explicit false skips showing; null shows just like true.
        if (withShow != false) {
            alert.show()

            // The width is set only on the shown path; with withShow false the caller gets the
            // style's default width. On a 1080 px screen, (1080 * 0.9).toInt() gives 972 px.
            val screenWidth = getScreenWidth(context)
            //获取window
            alert.window?.apply {
                //设置宽度
                val attributes = attributes
                attributes.width = (screenWidth * 0.9).toInt()
                this.attributes = attributes
            }
        }
        return alert
    }


    /**
     * 带按钮的文字提示框
     */
    fun showTipsDialog( // 本方法只有一个按钮
        context: Context,
        cancelable: Boolean = true,
        tipsText: String = "",
        commitText: String = "确定",
        callBackListener: CallBackListener? = null
    ): Dialog {
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.setContentView(R.layout.dialog_common_tips)
        // One flag governs both outside touch and the back key.
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setCancelable(cancelable)

        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)
            params.let {
                // Screen width minus 100 dp, a wider margin than the 84 dp of
                // showBoosterPaperTestLevelTipsDialog.
                it.width = ScreenUtils.getScreenSize(context)[0] - dpToPx(100)
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes = it
            }
            setWindowAnimations(R.style.DialogAnimationCenterEnter)
        }

        val tvTips: TextView? = dialog.findViewById(R.id.tvTips)
        val tvCommit = dialog.findViewById<TextView>(R.id.tvCommit)
        tvTips?.text = tipsText
        tvCommit?.text = commitText
        // This is the only button, and it reports only onConfirm. Closing by back key or outside
        // touch calls no listener.
        tvCommit.setOnClickListener(DialogButtonClickListener(dialog, callBackListener))
        dialog.show()
        return dialog
    }


    /**
     * 带选项的提示框
     */
    fun showCommonSelectDialog(
        context: Context,
        title: String? = "",
        spanTitle: SpannableString? = null,
        callBackListener: CallBackListener? = null,
        positive: String? = "确认",
        negative: String? = "取消"
    ): Dialog {
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_common_select)
        // Cancelable settings keep the Dialog defaults; the window fills the screen but enters
        // with the bottom animation.
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)
            params.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                attributes = it
            }
            setWindowAnimations(R.style.DialogAnimationBottomEnter)
        }
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvNegative: TextView = dialog.findViewById(R.id.negativeText)
        val tvPositive: TextView = dialog.findViewById(R.id.positiveText)

        tvTitle.text = title
        // A non-null spanTitle replaces the plain title and keeps its spans; the plain title shows
        // only when spanTitle is null.
        if (spanTitle != null) {
            tvTitle.text = spanTitle
        }
        tvNegative.text = negative
        tvPositive.text = positive
        tvNegative.setOnClickListener(OptionalCancelClickListener(dialog, callBackListener))
        tvPositive.setOnClickListener(OptionalConfirmClickListener(dialog, callBackListener))
        dialog.show()
        return dialog
    }


    /**
     * Wraps a DialogInterface.OnClickListener so the wrapped one can be dropped: the dialog keeps
     * its button listeners, and clearing the delegate releases what it references once the
     * observed lifecycle reaches ON_DESTROY. After that, clicks do nothing.
     */
    class DetachableClickListener private constructor(private var delegate: DialogInterface.OnClickListener?) :
        DialogInterface.OnClickListener, LifecycleObserver {
        /**
         * Forwards the click only while a delegate is still set.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            delegate?.onClick(dialog, which)
        }

        /**
         * Runs only when registered as a lifecycle observer; showAlertDialog registers it only for
         * FragmentActivity contexts, so with any other context the delegate is never cleared.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        @Suppress("unused")
        fun clearOnDetach() = run { delegate = null }

        companion object {
            @JvmStatic
            fun create(listener: DialogInterface.OnClickListener?) = DetachableClickListener(listener)
        }
    }

    /**
     * 套题做完弹框
     */
    fun showPkgDoneDialog(context: Context, newUnlockQuestionPkgId: String, newUnlockQuestionLevelId: String, score: Int, current: String? = "", next: String? = ""): Dialog {
        val dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_pkg_done)
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)
            params.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                attributes = it
            }
            setWindowAnimations(R.style.DialogAnimationCenterEnter)
        }
        val animationView = dialog.findViewById<LottieAnimationView>(R.id.animationViewOne)
        val tvScore = dialog.findViewById<TextView>(R.id.scoreText)
        val tvDirection = dialog.findViewById<TextView>(R.id.scoreTip)
        // The score picks both the text color and the Lottie file through the two enums' lookup
        // functions.
        val scoreColor = PkgQuestionScoreColorEnum.getPkgQuestionScoreColorEnum(score)
        val scoreAnimation = PkgQuestionScoreLockEnum.getPkgQuestionScoreLockEnum(score)

        tvScore.setTextColor(ContextCompat.getColor(context, scoreColor.colorTextResId))
        animationView.setAnimation(scoreAnimation.lottieFileRawRes)

        // Shared end routine: hides the animation and score, stops the animation and cancels the
        // dialog.
        val finishAnimationBlock = {
            animationView.visibility = View.GONE
            tvScore.visibility = View.GONE
            animationView.cancelAnimation()
            dialog.cancel()
        }

        // Both of the last two AnimationCallbacks hooks run finishAnimationBlock; the first two
        // are empty.
        animationView.addAnimatorListener(AnimationCallbacks({ }, { }, { finishAnimationBlock() }, { finishAnimationBlock() }))

        // Frame updates go to ScoreAnimationUpdateListener, which gets the views, the score, both
        // unlock ids and the current and next texts.
        val listener = ScoreAnimationUpdateListener(animationView, tvDirection, tvScore, score, newUnlockQuestionPkgId, newUnlockQuestionLevelId, current, next)
        animationView.addAnimatorUpdateListener(listener)
        // The back key may close the dialog before the animation ends.
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }
}
