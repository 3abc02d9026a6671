package com.liulishuo.kion.util.algorithm

import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import com.liulishuo.opus.OpusEncoder
import okio.ByteString

internal class OpusDataCallback(private val processor: AlgorithmScoreAudioProcessor) : OpusEncoder.a_2 {
    override fun onDataAvailable(bytes: ByteArray) {
        // Frames encoded before onOpen sets webSocket are skipped, because the send is a safe call
        // on a null socket.
        processor.webSocket?.send(ByteString.of(bytes, 0, bytes.size))

        // Only the first frame is reported for each processor; later frames just go to the socket.
        if (!processor.sendFirstOpusData) {
            // 发送一条初次opus数据
            ThanosEventReporter.reportAssignment(
                ThanosEventEnum.AlgorithmWebSocketSendFirstOpus,
                questionId = processor.questionPart.questionId,
                questionExtId = processor.getRequestId(),
                extra = "opus data = $bytes"
            )
            processor.sendFirstOpusData = true
        }
    }
}
