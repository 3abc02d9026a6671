/*
 * A centred, wrap-content dialog built from the alert_dialog layout. Its cancel and confirm
 * buttons report false or true to an optional OnKionDialogListener and then dismiss the dialog.
 */
package com.liulishuo.kion.customview

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.liulishuo.kion.R

class ConfirmDialog(context: Context, themeResId: Int = 1) :
    Dialog(context, themeResId) {

    /**
     * The button click listeners read this on each click. When it is null, the buttons only close
     * the dialog.
     */
    var listener: OnKionDialogListener? = null

    interface OnKionDialogListener {
        fun onResult(isConfirmed: Boolean, view: View)
    }

    init {
        setContentView(R.layout.alert_dialog)

        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        findViewById<Button>(R.id.cancel_bt).setOnClickListener(CancelButtonClickListener(this@ConfirmDialog))

        findViewById<Button>(R.id.confirm_bt).setOnClickListener(ConfirmButtonClickListener(this@ConfirmDialog))
    }

    /**
     * Returns the same dialog so this can be chained after create().
     */
    fun withListener(onKionDialogListener: OnKionDialogListener): ConfirmDialog {
        listener = onKionDialogListener

        return this
    }

    companion object {
        fun create(context: Context, themeResId: Int = 1): ConfirmDialog {
            return ConfirmDialog(context, themeResId)
        }
    }
}
