/*
 * On click, opens the chunking test screen with one fixed pair of identifiers under the
 * simulation-test assignment type, then reports the click. No input from the screen affects which
 * item opens.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.test.question.chunking.TestRAChunkingActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ChunkingClickListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The two string arguments are constants, so every click opens the same test item.
        TestRAChunkingActivity.start(
            activity,
            "32029",
            AssignmentTypeEnum.SIMULATION_TEST.type,
            "1571315576087028765"
        )

        ViewClickReporter.reportClick(view)
    }

}
