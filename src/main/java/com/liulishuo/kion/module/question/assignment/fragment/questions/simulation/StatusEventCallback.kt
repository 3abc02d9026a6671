/*
 * Routes the status view's events to the fragment: prompts and original audio go to
 * lingoAudioPlayer, record stop to stopLingoRecord, record start to startRecordCommon. initView
 * installs it as the view's eventCallBack.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation

import android.net.Uri
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class StatusEventCallback(private val fragment: BaseSimulationQuestionFragment<*, *>) : EAudioAnswerStatusView.EventCallBack{
    override fun onPlayPrompt(resource: String) {
        // Empty resources are skipped, so flows built with an empty filePath play no prompt.
        if(resource.isNotEmpty()) {
            //播放提示音
            fragment.lingoAudioPlayer.play(Uri.parse(resource), true)
        }
    }

    override fun onPlayOriginal(uriString: String) {
        fragment.lingoAudioPlayer.play(Uri.parse(uriString))
    }

    override fun onRecordStop(): Boolean {
        fragment.stopLingoRecord()
        return true
    }

    override fun onRecordStart(answer: Any?, recordPath: String) {
        //开始录音

        if(answer is CommonAlgoVo) {
            fragment.startRecordCommon(answer)
        }
    }
}
