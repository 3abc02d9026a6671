package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Ref holders are read when the dialog is cancelled, so values assigned after this listener is
 * built are used.
 */
internal class UnlockCancelListener(private val activity: BoosterBankSpeakingCategoryHasLevelActivity,
                                    private val levelName: Ref.ObjectRef<String>,
                                    private val categorySuffix: Ref.ObjectRef<String>) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // The unlock screen opens only when kindName is non-empty; the title is the category title
        // plus the suffix.
        if (activity.kindName.isNotEmpty()) {
            BoosterLevelUnlockActivity.start(activity, levelName.element, "${activity.category.title}${categorySuffix.element}")
        }
    }
}
