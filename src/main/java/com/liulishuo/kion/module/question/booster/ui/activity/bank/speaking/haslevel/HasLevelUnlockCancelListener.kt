package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Ref holders are read when the dialog is cancelled, so later assignments to them are used.
 */
internal class HasLevelUnlockCancelListener(private val activity: BoosterHasLevelActivity,
                                            private val levelName: Ref.ObjectRef<String>,
                                            private val categorySuffix: Ref.ObjectRef<String>) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // The unlock screen opens only when a newly unlocked level id is set; its title is
        // category title plus suffix.
        if (activity.newUnlockQuestionLevelId.isNotEmpty()) {
            BoosterLevelUnlockActivity.start(activity, levelName.element, "${activity.category.title}${categorySuffix.element}")
        }
    }
}
