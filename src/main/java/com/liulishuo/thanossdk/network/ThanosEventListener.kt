package com.liulishuo.thanossdk.network

import okhttp3.EventListener

class ThanosEventListener {
  companion object {
    private var TAG = "ThanosEventListener"
    val tag: String
      get() = TAG

    /**
     * Only HttpEventListener is registered here; WSEventListener is not called.
     */
    fun init() = HttpEventListener.register()

    /**
     * return [EventListenerSelector]
     */
    fun getFactory(): EventListener.Factory = EventListenerSelector
  }
}
