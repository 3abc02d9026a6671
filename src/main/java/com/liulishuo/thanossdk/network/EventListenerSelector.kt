/*
 * Picks an OkHttp event listener for each call: WebSocket upgrade requests get the WebSocket
 * listener, and everything else gets the HTTP listener.
 */
package com.liulishuo.thanossdk.network

import okhttp3.Call
import okhttp3.EventListener

internal object EventListenerSelector : EventListener.Factory {
  override fun create(call: Call?): EventListener {
    // A null call or request counts as not WebSocket, and both header values must match exactly,
    // case included.
    val isWebSocket = call?.request()?.let {
      it.header("Upgrade") == "websocket" && it.header("Connection") == "Upgrade"
    } ?: false
    return when (isWebSocket) {
      true -> WSEventListener.createListener(call)
      false -> HttpEventListener.create(call)
    }
  }
}
