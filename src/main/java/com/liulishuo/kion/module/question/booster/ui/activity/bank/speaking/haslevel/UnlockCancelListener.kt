/*
 * When the dialog is cancelled, opens the unlock screen for levelName, titled with the category
 * title followed by categorySuffix. This happens only if the activity's kindName is non-empty.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.DialogInterface

internal class UnlockCancelListener(private val activity: BoosterBankSpeakingCategoryHasLevelActivity,
                                    private val levelName: String,
                                    private val categorySuffix: String) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        if (activity.kindName.isNotEmpty()) {
            BoosterLevelUnlockActivity.launch(activity, levelName, "${activity.category.title}$categorySuffix")
        }
    }
}
