/*
 * Adapts a Kotlin function to EAudioAnswerStatusView.StatusCallBack. Each flow change's old and
 * new StatusFlow, either of which may be null, is passed straight to the function.
 */
package com.liulishuo.kion.customview

class CallbackStatusListener(private val callback: (oldFlow: EAudioAnswerStatusView.StatusFlow?, newFlow: EAudioAnswerStatusView.StatusFlow?) -> Unit) :
    EAudioAnswerStatusView.StatusCallBack {
    override fun onFlowChanged(
        oldFlow: EAudioAnswerStatusView.StatusFlow?,
        newFlow: EAudioAnswerStatusView.StatusFlow?
    ) {
        callback.invoke(oldFlow, newFlow)
    }
}
