/*
 * On click, asks the owning fragment to play audio from its recordWavPath, then passes the clicked
 * view to the click reporter.
 */
package com.liulishuo.kion.module.question.base.booster.bank

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RecordClickListener(private val fragment:BankQuestionFragment<*, *>):View.OnClickListener{
    override fun onClick(view: View?) {
        fragment.playRecordAudio(fragment.recordWavPath)
        ViewClickReporter.reportClick(view)
    }
}
