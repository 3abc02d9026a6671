/*
 * Converts between bytes and text with two hex digits per byte.
 */
package com.liulishuo.lingodns.util

/**
 * Hexadecimal text for the encrypted query of the HTTP-DNS provider.
 */
object Hex {

    private val DIGITS = "0123456789abcdef".toCharArray()

    /** Decodes pairs of hex digits into bytes; an odd length or a non-hex character throws. */
    @JvmStatic
    fun decodeHex(data: CharArray): ByteArray {
        if (data.size % 2 != 0) throw IllegalArgumentException("Odd number of characters.")
        // Each pair becomes one byte, high digit first: "0aFf" gives 0x0a and 0xff. Upper-case
        // digits are accepted because Character.digit is used.
        return ByteArray(data.size / 2) { i ->
            ((digit(data[2 * i]) shl 4) or digit(data[2 * i + 1])).toByte()
        }
    }

    /** Encodes bytes as lower-case hex text. */
    @JvmStatic
    fun encodeHex(data: ByteArray): String {
        val out = StringBuilder(data.size * 2)
        for (b in data) {
            // Masking after the shift removes the sign bits of a negative byte, so -1 becomes "ff"
            // and never a negative index.
            out.append(DIGITS[(b.toInt() shr 4) and 0xF]).append(DIGITS[b.toInt() and 0xF])
        }
        return out.toString()
    }

    private fun digit(c: Char): Int {
        val d = Character.digit(c, 16)
        if (d < 0) throw IllegalArgumentException("Illegal hexadecimal character $c")
        return d
    }
}
