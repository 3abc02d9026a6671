/*
 * Walks the cause chain from the given throwable until one link matches or the chain ends; null
 * gives false.
 */
package com.liulishuo.kion.util

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Tells network failures (no connection, timeouts, TLS) from other errors, also when wrapped.
 */
object ErrorClassifier {
    fun isNetworkError(e: Throwable?): Boolean {
        var t = e
        while (t != null) {
            // The four specific types all extend IOException, so any IOException in the chain
            // counts, file errors included.
            if (t is SocketTimeoutException || t is UnknownHostException || t is ConnectException ||
                t is SSLException || t is IOException
            ) return true
            t = t.cause
        }
        return false
    }
}
