package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.DialogInterface

/**
 * Opens the unlock screen for the given level when the done dialog is cancelled.
 */
internal class HasLevelUnlockCancelListener(private val activity: BoosterHasLevelActivity,
                                            private val levelName: String,
                                            private val categorySuffix: String) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // The unlock screen opens only when a newly unlocked level id is set; its title is
        // category title plus suffix.
        if (activity.newUnlockQuestionLevelId.isNotEmpty()) {
            BoosterLevelUnlockActivity.launch(activity, levelName, "${activity.category.title}$categorySuffix")
        }
    }
}
