/*
 * Copies up to 64 bytes into a fresh d_2, checks at most 16 values from T, and returns false on
 * non-whitespace ISO control characters or EOFException.
 */
package io.utf8

import cb.d_2
import java.io.EOFException

fun d_2.isProbablyUtf8(): Boolean {
    return try {
        val peek = d_2()
        val bytesToRead = minOf(size(), 64L)
        k(peek, 0, bytesToRead)

        var count = 0
        while (count < 16 && !peek.F()) {
            val cp = peek.T()

            if (Character.isISOControl(cp) && !Character.isWhitespace(cp)) {
                return false
            }
            count++
        }
        true
    } catch (e: EOFException) {
        false
    }
}
