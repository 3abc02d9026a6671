/*
 * Wraps an already encoded event in a Thanos envelope that carries its message name and the common
 * property supplied to the sendMessage lambda, then passes the envelope's encoding to the API.
 * logEvent writes the event's toString to the self-log.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.Thanos

object ProtoEventSender {

    fun sendEvent(name: String, protoBytes: ByteString) {
        ThanosApiManager.getApi().sendMessage {
            Thanos.Builder()
                .common_property(it)
                .message_name(name)
                .message_bytes(protoBytes)
                .build()
                .encode()
        }
    }

    fun <T> logEvent(tag: String, date: T) {
        ThanosSelfLog.i(tag) {
            date.toString()
        }
    }
}
