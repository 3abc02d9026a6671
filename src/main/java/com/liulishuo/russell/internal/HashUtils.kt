package com.liulishuo.russell.internal

import java.security.MessageDigest

/**
 * Computes the SHA-1 hex digest of the UTF-8 bytes of [input].
 */
fun sha1Hex(input: String): String = hexDigest("SHA1", input.toByteArray())

/**
 * Gives two lowercase hex digits per digest byte, e.g. 40 characters for SHA-1.
 */
internal fun hexDigest(algo: String, input: ByteArray): String =
    MessageDigest.getInstance(algo)
        .digest(input).joinToString("") {
            // adding 0x100 forces two hex digits; the leading "1" is then dropped
            Integer.toString((it.toInt() and 0xff) + 0x0100, 16).substring(1)
        }
