/*
 * On click, opens the Eduyun router test screen and then reports the click.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class OpenEduyunRouterListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        TestEduyunRouterActivity.start(activity)

        ViewClickReporter.reportClick(view)
    }

}
