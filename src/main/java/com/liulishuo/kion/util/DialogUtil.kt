/*
 * Builds the app's dialogs: loading spinners, a confirm sheet anchored to the bottom, themed
 * AlertDialogs and a centred tips box. Each is made from a layout resource or an
 * AlertDialog.Builder with a style. Taps on the custom dialogs' buttons dismiss the dialog first
 * and then report to a CallBackListener. The short showCommonCommitDialog and showAlertDialog
 * overloads fill in default labels and forward to the full versions. AlertDialog button clicks
 * pass through DetachableClickListener, which a FragmentActivity's lifecycle clears when that
 * activity is destroyed.
 */
package com.liulishuo.kion.util

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.liulishuo.brick.util.DimensionUtils
import com.liulishuo.kion.R
import me.jessyan.autosize.utils.ScreenUtils

object DialogUtil {

    /**
     * Returns the loading dialog without showing it. Pressing back finishes the host Activity and
     * consumes the key, so the spinner never stays on a page the user is leaving.
     */
    fun getLoadingDialogWithFinish(context: Context): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        val loadingDialog = Dialog(context, R.style.DialogStyleLoading)
        loadingDialog.setContentView(dialogView)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (context is Activity) {
                    (context as Activity).finish() // 返回键直接关闭所在的activity
                    return@setOnKeyListener true
                }
            }
            // Other keys, or a context that is not an Activity, fall through to the dialog's own
            // handling, where back cancels the dialog.
            false
        }
        return loadingDialog
    }

    /**
     * Same layout and style as the finishing variant, but back only cancels the dialog itself. The
     * dialog is returned unshown.
     */
    fun getLoadingDialog(context: Context): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        val loadingDialog = Dialog(context, R.style.DialogStyleLoading)
        loadingDialog.setContentView(dialogView)
        loadingDialog.setCancelable(true) // 页面返回键允许退出
        loadingDialog.setCanceledOnTouchOutside(false) // 页面外取消点击无效
        return loadingDialog
    }

    /**
     * Passes an empty tips string, so the tips view is hidden, and uses the default labels. The
     * dialog is shown at once.
     */
    fun showCommonCommitDialog(context: Context, title: String? = "", callBackListener: CallBackListener, isShowNegative: Boolean = true): Dialog {
        return showCommonCommitDialog(context, title, "", "确认", "取消", callBackListener, isShowNegative, true)
    }

    /**
     * Same as the overload above, but with a custom positive label.
     */
    fun showCommonCommitDialog(context: Context, title: String? = "", positiveText: String? = "确认", callBackListener: CallBackListener, isShowNegative: Boolean = true): Dialog {
        return showCommonCommitDialog(context, title, "", positiveText, "取消", callBackListener, isShowNegative, true)
    }

    /**
     * Builds the dialog through getCommonCommitDialog, shows it, and returns it so the caller can
     * dismiss it later.
     */
    fun showCommonCommitDialog(context: Context, title: String? = "", tips: String? = "", positiveText: String? = "确认", negativeText: String? = "取消", callBackListener: CallBackListener, isShowNegative: Boolean = true, isCanceledOnTouchOutside: Boolean = true): Dialog {
        val commonCommitDialog = getCommonCommitDialog(context, title, tips, positiveText, negativeText, callBackListener, isShowNegative, isCanceledOnTouchOutside)
        commonCommitDialog.show()
        return commonCommitDialog
    }

    /**
     * isCanceledOnTouchOutside controls both outside taps and back-key cancelling. The window is
     * set to full width and wrap-content height at the bottom of the screen.
     */
    fun getCommonCommitDialog(context: Context, title: String? = "", tips: String? = "", positiveText: String? = "确认", negativeText: String? = "取消", callBackListener: CallBackListener, isShowNegative: Boolean = true, isCanceledOnTouchOutside: Boolean = true): Dialog {
        var commitDialog = Dialog(context, R.style.DialogStyleCommon)
        commitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        commitDialog.setContentView(R.layout.dialog_common_commit)
        commitDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        commitDialog.setCancelable(isCanceledOnTouchOutside)
        commitDialog.window?.let {
            it.setGravity(Gravity.BOTTOM)
            // Copying the current attributes first means only width and height change, and the
            // values set by the style are kept.
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.setAttributes(layoutParams)
            it.setWindowAnimations(R.style.DialogAnimationBottomEnter);
        }
        val tvTitle = commitDialog.findViewById<TextView>(R.id.tvTitle)
        val tvTips = commitDialog.findViewById<TextView>(R.id.tvTips)
        val stvPositive = commitDialog.findViewById<TextView>(R.id.stvPositive)
        val stvNegative = commitDialog.findViewById<TextView>(R.id.stvNegative)
        tvTitle.text = title
        tvTips.text = tips
        stvPositive.text = positiveText
        stvNegative.text = negativeText
        // A null or empty text hides its view. The short overloads pass "" for tips, so tvTips
        // becomes GONE.
        tvTips.visibility = if (tips.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // This check runs after the flag was applied above, so hiding the negative button always
        // makes the dialog non-cancellable, even when isCanceledOnTouchOutside is true.
        if (!isShowNegative) {
            // 不显示取消按钮时，弹窗也不可取消
            stvNegative.visibility = View.GONE
            commitDialog.setCanceledOnTouchOutside(false)
            commitDialog.setCancelable(false)
        }
        // Both buttons dismiss before calling back, so the listener receives a dialog that is
        // already closing.
        stvNegative.setOnClickListener {
            commitDialog.dismiss()
            callBackListener.onClickNegative(commitDialog)
        }
        stvPositive.setOnClickListener {
            commitDialog.dismiss()
            callBackListener.onClickPositive(commitDialog)
        }
        return commitDialog
    }

    /**
     * Shows a cancellable dialog labelled 确定/取消. With a null listener, the buttons only close it.
     */
    fun showAlertDialog(context: Context, title: String? = null, message: String? = null, callBackListener: CallBackListener? = null): AlertDialog {
        return showAlertDialog(context, title, message, "确定", "取消", true, true, callBackListener)
    }

    /**
     * Not cancellable, so only the buttons close it. withShow is true, so the returned dialog is
     * already showing.
     */
    fun createLoginKickDialog(context: Context, callBackListener: CallBackListener): AlertDialog {
        return showAlertDialog(context,
                null, context.getString(R.string.login_kick_msg),
                context.getString(R.string.common_ensure),
                "取消", false, true, callBackListener)
    }

    /**
     * A button is added only when its label is non-empty; for example, a null negativeText gives a
     * single-button dialog. A null cancelable counts as false, and a null withShow counts as
     * showing.
     */
    fun showAlertDialog(context: Context, title: String? = null, message: String? = null, positiveText: String? = "确定", negativeText: String? = "取消", cancelable: Boolean? = true, withShow: Boolean? = true, callBackListener: CallBackListener? = null): AlertDialog {
        var builder = AlertDialog.Builder(context, R.style.AlertDialogStyleCommon)
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        if (!message.isNullOrEmpty()) builder.setMessage(message)

        if (!positiveText.isNullOrEmpty()) {
            // Does not dismiss explicitly and relies on AlertDialog closing itself after a button
            // click.
            val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, _ ->
                callBackListener?.onClickPositive(dialog)
            })
            builder.setPositiveButton(positiveText, listener)
            if (context is FragmentActivity) { // 页面销毁时释放回调
                // The listener is registered on every call, and the lifecycle calls its ON_DESTROY
                // handler when the activity is destroyed.
                context.lifecycle.addObserver(listener)
            }
        }
        if (!negativeText.isNullOrEmpty()) {
            val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                callBackListener?.onClickNegative(dialog)
            })
            builder.setNegativeButton(negativeText, listener)
            if (context is FragmentActivity) { // 页面销毁时释放回调
                context.lifecycle.addObserver(listener)
            }
        }
        builder.setCancelable(cancelable ?: false)
        val alertDialog = builder.create()
        // Uses "!= false" so that both true and null show the dialog.
        if (withShow != false)
            alertDialog.show()
        return alertDialog
    }

    /**
     * Shows a centred, single-button tips dialog at once. isCanceledOnTouchOutside also decides
     * whether back cancels it.
     */
    fun showTipsDialog(context: Context, isCanceledOnTouchOutside: Boolean = true, tipsText: String = "", commitText: String = "确定", callBackListener: CallBackListener? = null): Dialog {
        var dialog = Dialog(context, R.style.DialogStyleCommon)
        dialog.setContentView(R.layout.dialog_common_tips)
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog.setCancelable(isCanceledOnTouchOutside)
        dialog.window?.let {
            it.setGravity(Gravity.CENTER)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            // The width is the first entry of ScreenUtils.getScreenSize minus 100dp converted by
            // dp2px. For example, a 1080 px reading and a 300 px conversion give 780 px.
            layoutParams.width = ScreenUtils.getScreenSize(context)[0] - DimensionUtils.dp2px(100f)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.setAttributes(layoutParams)
            it.setWindowAnimations(R.style.DialogAnimationCenterEnter);
        }
        val tvTips = dialog.findViewById<TextView>(R.id.tvTips)
        val tvCommit = dialog.findViewById<TextView>(R.id.tvCommit)
        tvTips?.text = tipsText
        tvCommit?.text = commitText
        // Dismisses, then reports only onClickPositive. This dialog never calls onClickNegative.
        tvCommit.setOnClickListener {
            dialog.dismiss()
            callBackListener?.onClickPositive(dialog)
        }
        dialog.show()
        return dialog
    }

    /**
     * Implementers must handle both callbacks. The custom dialogs call them after dismissing,
     * while AlertDialog buttons call them through DetachableClickListener.
     */
    interface CallBackListener {
        fun onClickPositive(dialog: DialogInterface)
        fun onClickNegative(dialog: DialogInterface)
    }

    /**
     * Drops the wrapped listener when the observed lifecycle is destroyed, so the dialog no longer holds it.
     */
    class DetachableClickListener private constructor(
            private var delegateOrNull: DialogInterface.OnClickListener?
    ) : LifecycleObserver, DialogInterface.OnClickListener {
        /**
         * Callers build instances only through wrap, because the constructor is private.
         */
        companion object {
            @JvmStatic
            fun wrap(delegate: DialogInterface.OnClickListener?) = DetachableClickListener(delegate)
        }

        /**
         * Forwards the click only while a delegate is held. After ON_DESTROY, taps do nothing.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            delegateOrNull?.onClick(dialog, which)
        }

        /**
         * The lifecycle library calls this through the OnLifecycleEvent annotation, not code in
         * this file.
         */
        @Suppress("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun clearOnDetach() {
            // Dropping the delegate removes this object's reference to the caller's lambda and
            // anything it captured.
            delegateOrNull = null
        }
    }
}
