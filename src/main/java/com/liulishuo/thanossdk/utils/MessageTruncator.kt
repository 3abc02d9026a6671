/*
 * Caps a message at 8 KiB of UTF-8 by cutting the encoded bytes and decoding what is left.
 */
package com.liulishuo.thanossdk.utils

object MessageTruncator {
    private const val MAX_BYTES = 8 * 1024

    fun truncateToLimit(originMessage: String): String {
        var byteArray = originMessage.toByteArray(Charsets.UTF_8)

        if (byteArray.size > MAX_BYTES) {
            // A cut inside a multi-byte character leaves a replacement character at the end of the
            // string.
            byteArray = byteArray.copyOfRange(0, MAX_BYTES)
        }
        return try {
            String(byteArray, Charsets.UTF_8)
        } catch (e: Exception) {
            e.message ?: "size over 8kb"
        }
    }
}
