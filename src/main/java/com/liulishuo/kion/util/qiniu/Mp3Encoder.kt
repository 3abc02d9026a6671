/*
 * Converts a wav file into the mp3 file that AppFileHelper.getEncodedMp3File names for it, or
 * hands the wav back unchanged when DebugConfig turns encoding off. encode runs straight through:
 * it makes sure the output file exists, opens a WaveReader on the input, builds an encoder from
 * the reader's sample rate and channel count, then loops reading sample chunks and writing each
 * encoded chunk to a buffered stream, and finally flushes the encoder's tail before closing. Most
 * failures return null instead of throwing; a failed write inside the loop is only printed.
 */
package com.liulishuo.kion.util.qiniu

import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.LogUtil
import com.naman14.androidlame.LameBuilder
import com.naman14.androidlame.WaveReader
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object Mp3Encoder {

  /**
   * wav 转 Mp3 格式
   */
  fun encode(wavFile: File): File? {
    // With encoding off, the input wav itself is returned, so this path never gives null.
    if (!DebugConfig.openEncode) return wavFile

    // One size, 8192, is used for the mp3 output buffer in bytes, for each input buffer in samples
    // and for the stream's buffer.
    val sampleSize = BUFFER_SIZE
    val outputMp3Buf = ByteArray(sampleSize)

    val outputFile = AppFileHelper.getEncodedMp3File(wavFile)
    // An existing output file is reused, and FileOutputStream later truncates it. If a missing
    // file cannot be created, encode returns null before the input is opened.
    if (!outputFile.exists()) {
      try {
        outputFile.createNewFile()
      } catch (e: Exception) {
        return null
      }
    }
    log("Initialising wav reader")
    // An IOException from this call is printed and the result is null.
    WaveReader(wavFile).run {
      try {
        fY()
      } catch (e: IOException) {
        e.printStackTrace()
        return null
      }
      // run yields the reader itself, so also receives it only after its setup call succeeded.
      this
    }.also { waveReader ->
      log("Intitialising encoder waveReader = , " + "getSampleRate = ${waveReader.sampleRate}(), " + "getChannels = ${waveReader.channels}(), " + "getSampleRate = ${waveReader.sampleRate}()")
      // The returns inside these inline also and run lambdas leave encode itself, not just the
      // lambda, so each failure below ends the whole conversion.
      LameBuilder().Ok(waveReader.sampleRate)
                      .Rk(waveReader.channels)
                      .Qk(16)
                      .Sk(waveReader.sampleRate)
                      .Tk(5)
                      .build()
                      .also { androidLame ->
                        val outputStream = try {
                          BufferedOutputStream(FileOutputStream(outputFile), sampleSize)
                        } catch (e: FileNotFoundException) {
                          e.printStackTrace()
                          return null
                        }
                        // Both sample buffers are allocated whatever the channel count; the
                        // one-channel path below only uses buffer.
                        val buffer = ShortArray(sampleSize)
                        val buffer2 = ShortArray(sampleSize)
                        var bytesRead: Int
                        val channels = waveReader.channels
                        log("started encoding")
                        // The loop ends only when a read returns zero or less, or when an
                        // IOException from the read or encode calls makes encode return null.
                        while (true) {
                          try {
                            // Two-channel input takes the two-buffer read and encode calls; any
                            // other channel count takes the one-buffer path.
                            if (channels == 2) {
                              bytesRead = waveReader.a(buffer, buffer2, sampleSize)
                              log("bytes read=$bytesRead")
                              if (bytesRead > 0) {
                                // bytesRead, not the buffer size, is passed on, so a short final
                                // chunk is encoded at its real length.
                                val bytesEncoded = androidLame.a(buffer, buffer2, bytesRead, outputMp3Buf)
                                log("bytes encoded=$bytesEncoded")
                                if (bytesEncoded > 0) {
                                  try {
                                    log("writing mp3 buffer to outputstream with " + bytesEncoded + " bytes")
                                    outputStream.write(outputMp3Buf, 0, bytesEncoded)
                                  } catch (e: IOException) {
                                    // A failed write is only printed, and the loop goes on to the
                                    // next chunk.
                                    e.printStackTrace()
                                  }
                                }
                              } else {
                                break
                              }
                            } else {
                              bytesRead = waveReader.a(buffer, sampleSize)
                              log("bytes read=$bytesRead")
                              if (bytesRead > 0) {
                                // The same buffer is passed in both sample positions for
                                // non-stereo input.
                                val bytesEncoded = androidLame.a(buffer, buffer, bytesRead, outputMp3Buf)
                                log("bytes encoded=$bytesEncoded")
                                if (bytesEncoded > 0) {
                                  try {
                                    log("writing mp3 buffer to outputstream with " + bytesEncoded + " bytes")
                                    outputStream.write(outputMp3Buf, 0, bytesEncoded)
                                  } catch (e: IOException) {
                                    e.printStackTrace()
                                  }
                                }
                              } else {
                                break
                              }
                            }
                          } catch (e: IOException) {
                            e.printStackTrace()
                            return null
                          }
                        }

                        log("flushing final mp3buffer")
                        // After the last chunk, the encoder's remaining output goes into
                        // outputMp3Buf, and its byte count decides what encode returns.
                        val flushedBytes = androidLame.u(outputMp3Buf)
                        log("flushed $flushedBytes bytes")
                        // Only a positive flush count leads to the write, the close and the mp3
                        // file as result; an IOException from that write or close gives null.
                        return if (flushedBytes > 0) {
                          try {
                            log("writing final mp3buffer to outputstream")
                            outputStream.write(outputMp3Buf, 0, flushedBytes)
                            log("closing output stream")
                            outputStream.close()
                            outputFile
                          } catch (e: IOException) {
                            e.printStackTrace()
                            null
                          }
                        } else {
                          // A flush of zero or fewer bytes returns null without writing or
                          // closing.
                          null
                        }
                      }

    }

  }

  private const val BUFFER_SIZE = 8192

  /**
   * Every progress message goes through LogUtil.d with a fixed EncodeMp3 prefix.
   */
  fun log(text: String) {
    LogUtil.d("EncodeMp3 text = $text")
  }
}
