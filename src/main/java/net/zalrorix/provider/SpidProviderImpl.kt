/*
 * Reads spid from NetworkManager and sets up NetworkManager and NetworkReceiver in init.
 */
package net.zalrorix.provider

import android.content.Context

class SpidProviderImpl : SpidProvider {

    override val spid: String
        get() = NetworkManager.getInstance().spid


    override fun init(context: Context) {
        NetworkManager.init(context)
        NetworkReceiver.register(context)
    }
}
