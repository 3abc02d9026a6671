/*
 * Hides the groupMobile views on SettingActivity for any error it receives. The Throwable itself
 * is not inspected.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R
import io.reactivex.functions.Consumer

internal class GroupMobileErrorConsumer<T> internal constructor(private val activity: SettingActivity) :
    Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        activity.findViewById<Group>(R.id.groupMobile).visibility = View.GONE
    }

}
