// Stand-in for the QQ open SDK's error value (sign-in service); fields keep the names callers use.
package com.tencent.tauth

class UiError(@JvmField val errorCode: Int, @JvmField val ELc: String?, @JvmField val FLc: String?)
