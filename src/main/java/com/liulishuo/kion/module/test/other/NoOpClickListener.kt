/*
 * Reports the click and does nothing else; as an object, one shared instance serves every button
 * it is set on.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ViewClickReporter.reportClick(v)
    }
}
