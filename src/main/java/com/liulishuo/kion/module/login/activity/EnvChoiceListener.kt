/*
 * Applies a pick from the environment dialog; tapping the environment already in use only
 * dismisses the dialog.
 */
package com.liulishuo.kion.module.login.activity

import android.content.DialogInterface
import com.liulishuo.kion.base.config.AppEnv
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.util.AppRestarter

class EnvChoiceListener internal constructor(private val listener: EnvDialogClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which != DebugConfig.appEnv.ordinal) {
            // The tapped index is used directly on AppEnv.values(), which relies on the dialog
            // items being built from that array in the same order.
            DebugConfig.appEnv = AppEnv.values()[which]
            AppRestarter.restart(listener.activity)
        }
    }
}
