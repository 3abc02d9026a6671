/*
 * Handles the scoring socket's events for one processor. onOpen stores the socket, sends the
 * metadata frame and releases the processor's latch. Text and binary replies both reach
 * handleMessage, which posts a result or an error and then closes the socket. Binary frames first
 * lose a 5-byte header and are checked against the stream EOF error text.
 */
package com.liulishuo.kion.util.algorithm

import android.util.Base64
import com.chosen.cameraview.c.h_2
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import java.nio.ByteBuffer
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class ScoreWebSocketListener(private val processor: AlgorithmScoreAudioProcessor) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        LogUtil.debugTagged(processor.tag, "WebSocket onOpen response = $response")
        // Stored first so that end() and OpusDataCallback can send on this socket.
        processor.webSocket = webSocket
        val metadataJson = processor.scoreMetaData.toJson()
        val base64Meta = Base64.encode(metadataJson.toByteArray(), Base64.DEFAULT)
        // The frame is a 4-byte big-endian length (ByteBuffer's default order) followed by the
        // Base64 bytes; for 80 Base64 bytes the prefix is 00 00 00 50 and the frame is 84 bytes.
        val encodedMetadata = ByteBuffer.allocate(4 + base64Meta.size)
            .putInt(base64Meta.size)
            .put(base64Meta)
            .array()
        webSocket.send(ByteString.of(encodedMetadata, 0, encodedMetadata.size))

        LogUtil.debugTagged(processor.tag, "WebSocket start metadataJson = $metadataJson")
        ThanosEventReporter.reportAssignment(
            ThanosEventEnum.AlgorithmWebSocketSendMetaData,
            questionId = processor.questionPart.questionId,
            requestId = processor.getRequestId(),
            message = "scoreMetaData  = ${processor.scoreMetaData}"
        )

        // Cleared so that an EOS flag left by an earlier end() does not let a reply on this
        // connection count as a score.
        processor.eosSent.set(false)
        processor.countDownLatch.countDown()
    }

    private fun handleMessage(text: String) {
        h_2.d(processor.tag, "WebSocket handleMessage = $text")
        // A reply counts as a score only after end() has set eosSent.
        if (processor.eosSent.get()) {
            processor.postScoreResult(text)
        } else {
            // 算法在未发送EOS消息，就返回结果
            processor.postAssignmentError(
                KionError.AssignmentError.AlgorithmScoreError(
                    throwable = Throwable(
                        message = "算法不能正常打分!!! 算法在未发送EOS消息，就返回结果：$text"
                    )
                )
            )
        }
        // Every handled reply ends the session: a normal close with code 1000 is started, then
        // cancel() drops the connection at once.
        processor.webSocket?.close(1000, "")
        processor.webSocket?.cancel()
    }


    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val rawByte = bytes.toByteArray()
        // 去掉前5个字节
        rawByte.drop(5).toByteArray().apply {
            val message = String(bytes = this)
            h_2.d(processor.tag, "WebSocket onMessage checkErrorMsg = $message")
            // 判断文件是否有问题
            if (message.equals(AlgorithmScoreAudioProcessor.STREAM_EOF_ERROR, true)) {
                val error = KionError.AssignmentError.QuestionScoreMetaError(
                    Throwable(
                        "题目scoreMeta有问题，scoreMeta=${processor.scoreMetaData.toJson()}"
                    )
                )
                processor.postAssignmentError(error)
            } else {
                // The payload is re-encoded as Base64, so binary scores reach onScoreReceived as
                // Base64 text while text frames pass through unchanged.
                val encodedResult = Base64.encodeToString(this, Base64.DEFAULT)
                handleMessage(encodedResult)
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        h_2.d(processor.tag, "WebSocket onMessage text = $text")
        handleMessage(text)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        h_2.d(processor.tag, "WebSocket onClosing code = $code, reason = $reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        h_2.e(processor.tag, "WebSocket onFailure t = $t, response = $response")
        // Failures go through the same once-only error path as every other error. A socket that
        // never opened also releases start(), so the recording thread goes on and can end.
        processor.postAssignmentError(KionError.AssignmentError.AlgorithmScoreError(t))
        processor.countDownLatch.countDown()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        h_2.d(processor.tag, "WebSocket onClosed code = $code, reason = $reason")
    }
}
