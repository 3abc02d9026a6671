// Stand-in for the Geetest GT3 SDK's device-fix helper (its obfuscated name is kept as callers use it).
package com.geetest.sdk.Bind

import android.content.Context

class O000000o private constructor(val context: Context) {
    fun O00000o0() {}

    companion object {
        @JvmStatic
        fun O000000o(context: Context): O000000o = O000000o(context)
    }
}
