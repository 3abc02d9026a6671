/*
 * Dialog click handler for declining an optional update: it dismisses the dialog whatever button
 * was pressed and records SELECT_UNFORCED_UPDATE_ALERT with option "0", while
 * UpdateDialogClickListener records "1".
 */
package com.liulishuo.kion.util

import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction

internal object UnforcedUpdateDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        UmsManager.trackActionWithPairs(
            UmsAction.SELECT_UNFORCED_UPDATE_ALERT,
            "option" to "0"
        )
    }

}
