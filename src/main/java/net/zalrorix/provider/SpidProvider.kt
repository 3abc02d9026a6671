/*
 * Supplies an spid string after being set up with a Context.
 */
package net.zalrorix.provider

import android.content.Context

interface SpidProvider {

    val spid: String

    fun init(context: Context)
}
