/*
 * Handles a throwable from the recorder it was given in initView: for the case checked below, it
 * takes the listener off the current processor, disposes pending timeouts and reports an
 * AlgorithmRecordError.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.error.KionError

internal class RecorderErrorCallback(private val baseChunkingAlgorithmFragment: BaseChunkingAlgorithmFragment) : LingoRecorder.c_2 {


    //LingoRecorder录音出错回调
    override fun a(e: Throwable?, result: LingoRecorder.c_2.a_2) {
        // A null throwable does nothing; otherwise the error is reported with the fragment's
        // current request id, and only when both checks on result hold.
        e?.run {
            //录音时长为 0 且录音文件不存在时，才按录音失败处理
            if (result.ch() <= 0L && !AppFileHelper.allFilesExist(result.VM())) {
                baseChunkingAlgorithmFragment.clearAlgorithmCallback()
                //移除正在计时的算法请求
                baseChunkingAlgorithmFragment.cancelAlgorithmTimeout()
                baseChunkingAlgorithmFragment.doOnAlgorithmError(baseChunkingAlgorithmFragment.algorithmRequestId, KionError.AssignmentError.AlgorithmRecordError(e))
            }

        }
    }

}
