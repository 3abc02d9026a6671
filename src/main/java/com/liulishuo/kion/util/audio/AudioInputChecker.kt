/*
 * Checks whether the app may record audio and whether the microphone actually delivers sound.
 * isRecordAudioPermitted combines the runtime permission with the app-ops mode on API 23 and
 * above. hasAudioInput opens a 44100 Hz, 16-bit AudioRecord and reads buffers in a bounded loop.
 * It returns true as soon as one read returns samples with nonzero energy. The shared lock and
 * condition only provide a short timed pause between reads.
 */
package com.liulishuo.kion.util.audio

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Binder
import android.os.Build

import androidx.core.content.ContextCompat

import com.liulishuo.kion.util.LogUtil

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.log10

/**
 * 检测音频是否输入
 */
object AudioInputChecker {
    /**
     * Computed once when the object is first used, and used both as the record buffer size and as
     * the short-array length.
     */
    private val BUFFER_SIZE = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
    private val lock = ReentrantLock()
    /**
     * Nothing signals this condition, so each await simply waits out its timeout.
     */
    private val condition = lock.newCondition()

    fun isRecordAudioPermitted(context: Context): Boolean {
        // 1、检验是否有录音权限 有的话，2 检验是否有被禁止
        var permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        if (permitted) {
            // On API 23 and above, the app-ops mode decides the result. Below that, the granted
            // permission alone decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // Outside an IPC call, Binder.getCallingUid is the app's own uid.
                val status = appOps.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, Binder.getCallingUid(), context.packageName)
                return status == AppOpsManager.MODE_ALLOWED
            }

            permitted = true
        }
        return permitted
    }

    /**
     * Gives at most six reads. Each pass adds two to count and compares the middle value, so
     * passes compare 1, 3, 5, 7, 9 and then 11. On that sixth pass keepReading turns false, but
     * the read still happens.
     */
    private fun hasAudioInput(): Boolean {
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE)

        try {
            recorder.startRecording()
            var readBufferSize = BUFFER_SIZE
            val audioBuffer = ShortArray(readBufferSize)

            var energy = 0L
            var samplesRead = 0
            var count = 0
            var keepReading = true
            while (keepReading) {
                // the counter advances by two per pass
                count++
                if (count++ > 10) {
                    keepReading = false
                }
                samplesRead = recorder.read(audioBuffer, 0, readBufferSize)
                var sumOfSquares = 0L
                // Sums the whole buffer, not just the first samplesRead entries.
                for (aBuffer in audioBuffer) {
                    sumOfSquares += (aBuffer * aBuffer).toLong()
                }
                // Mean power in dB, used only for the log line. For example, a sum of 1,000,000
                // over samplesRead = 100 samples gives 10*log10(10000) = 40 dB.
                val db = 10 * log10(sumOfSquares.toDouble() / samplesRead)
                energy = sumOfSquares
                LogUtil.d("-------分贝值:$db----v$energy------r$samplesRead")


                // Any nonzero sample counts as input. A negative read result (an error code) fails
                // the check.
                if (energy > 0 && samplesRead > 0) {
                    recorder.stop()
                    recorder.release()
                    return true
                }

                // A pause of about 5 ms before the next read.
                lock.withLock { condition.await(5, TimeUnit.MILLISECONDS) }
            }
            recorder.stop()
            recorder.release()
        } catch (e: Exception) {
            // Any exception ends the check with false.
            e.stackTrace
        }

        return false
    }

    private const val SAMPLE_RATE_HZ = 44100
}
