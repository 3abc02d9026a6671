/*
 * Streams recorded PCM to a scoring server over a WebSocket. c() turns each byte chunk into 16-bit
 * samples for an OpusEncoder, and OpusDataCallback sends every encoded packet on the socket that
 * ScoreWebSocketListener stores once it opens. start() connects and waits on the latch, and end()
 * flushes the encoder and sends an EOS frame. Results, errors and the EOS notice are posted to a
 * main-thread Handler, which calls algorithmCallback. The listener shares errorReported and
 * eosSent, which decide which of those posts happen.
 */
package com.liulishuo.kion.util.algorithm

import android.os.Handler
import android.os.Looper
import com.liulishuo.engzo.lingorecorder.a.a_2
import com.liulishuo.kion.data.local.algorithm.BaseAlgorithmScoreMetaData
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.recorder.RecorderFactory
import com.liulishuo.kion.util.sdk.bugly.BuglyReporter
import com.liulishuo.opus.OpusEncoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.WebSocket
import okio.ByteString

/**
 * 将录音编码为opus，通过WebSocket发送给算法打分
 */
class AlgorithmScoreAudioProcessor private constructor(
    internal val questionPart: BaseAlgorithmVo,
    internal val scoreMetaData: BaseAlgorithmScoreMetaData
) : a_2 {


    companion object {
        /**
         * Each overload builds the score metadata from the given part, so the request ID comes
         * from that metadata.
         */
        fun create(readAloud: ReadAloudChunkAlgoVo) =
            AlgorithmScoreAudioProcessor(readAloud, readAloud.buildMetadata())

        fun create(readAloud: ReadAloudSentenceAlgoVo) =
            AlgorithmScoreAudioProcessor(readAloud, readAloud.buildMetadata())

        fun create(partVo: CommonAlgoVo) =
            AlgorithmScoreAudioProcessor(partVo, partVo.buildMetadata())

        // "StreamSend: send audio failed:EOF"
        const val STREAM_EOF_ERROR = "StreamSend: send audio failed:EOF"
    }

    fun getRequestId() = scoreMetaData.getRequestId()

    private val opusEncoder = OpusEncoder()

    /**
     * Bound to the main looper, so every AlgorithmCallback method runs on the main thread
     * whichever thread posts it.
     */
    private val handler = Handler(Looper.getMainLooper())

    internal var webSocket: WebSocket? = null

    val tag = "AlgorithmScoreAudioProcessor"

    /**
     * This is released by onOpen, or by onFailure when the socket fails. start() blocks on it until
     * the socket is open and the metadata frame has been sent, or the connection has failed.
     */
    val countDownLatch = CountDownLatch(1)

    @Volatile
    private var eosPending = false

    internal var sendFirstOpusData = false

    private var errorReported = false

    /**
     * Set by end() and cleared by onOpen; a server reply that arrives while it is false is
     * reported as an error instead of a score.
     */
    internal val eosSent = AtomicBoolean(false)

    var algorithmCallback: AlgorithmCallback? = null

    init {
        // Initialised at construction, so packets can be produced before the socket opens;
        // OpusDataCallback drops them while webSocket is null.
        opusEncoder.init(OpusDataCallback(this), RecorderFactory.SAMPLE_RATE, RecorderFactory.CHANNEL_COUNT, RecorderFactory.BIT_RATE)
    }

    internal fun postAssignmentError(error: KionError.AssignmentError) {
        // Only start() clears the flag, so the callback hears only the first error after each
        // start().
        if (!errorReported) {
            errorReported = true
            handler.post(PostErrorTask(this, error))
        }
    }

    internal fun postScoreResult(scoreResponse: String) {
        handler.post(PostResultTask(this, scoreResponse))
    }

    private fun connectOkHttpWebSocket() {
        WebSocketClient.connect(ScoreWebSocketListener(this))
    }

    private fun postEosNotification() {
        if (eosPending) {
            handler.post(PostEosTask(this))
        }
    }

    /**
     * Reads the chunk as little-endian 16-bit samples: size 640 gives 320 shorts, and an odd size
     * such as 641 drops the last byte.
     */
    override fun c(byteArray: ByteArray?, size: Int) {
        val shortBuffer = ByteBuffer.wrap(byteArray)
            .order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()
        val buffer = ShortArray(size / 2)
        shortBuffer[buffer, 0, buffer.size]
        opusEncoder.writeData(buffer, buffer.size)
    }

    /**
     * This blocks the calling thread until the socket opens or fails. On failure the error is
     * posted once and the exception is still rethrown.
     */
    override fun start() {
        errorReported = false
        try {
            connectOkHttpWebSocket()
            // The latch is created once with count 1, so only the first start() of a processor
            // blocks; later calls pass straight through.
            countDownLatch.await()
        } catch (e: Throwable) {
            BuglyReporter.postCatchedException(e)
            LogUtil.errorTagged(tag, "WebSocket start connect Exception")
            val error = KionError.AssignmentError.AlgorithmNetError(
                Throwable(
                    message = "WebSocket start connect Exception",
                    cause = e
                )
            )
            postAssignmentError(error)
            throw e
        }
    }

    override fun end() {
        // Flushed before the EOS frame so that audio still held by the encoder is sent ahead of
        // it.
        opusEncoder.flush()
        webSocket?.also {
            val eos = "EOS"
            it.send(ByteString.of(eos.toByteArray(), 0, eos.length))
            // Only set when a socket exists, so without one no EOS notice is posted.
            eosPending = true
        }
        LogUtil.debugTagged(tag, "WebSocket send EOS ${eosSent.get()}")
        eosSent.set(true)
        postEosNotification()
    }

    override fun le(): Boolean = false

    override fun release() {
        opusEncoder.release()
        // Clearing the reference makes later encoder output send nothing; the socket itself is not
        // closed here.
        webSocket = null
    }
}
