package com.liulishuo.russell.internal

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * get and set go straight to the receiver's field a; name, owner and signature describe
 * ValueHolder.a for reflection and equality.
 */
private class MutablePropertyOfReference(holder: ValueHolder) : MutablePropertyReference0(holder) {
    override fun get(): Any? = (receiver as ValueHolder).a

    override fun set(value: Any?) {
        (receiver as ValueHolder).a = value
    }

    override val name: String
        get() = "a"

    override fun getOwner(): KDeclarationContainer = ValueHolder::class

    override fun getSignature(): String = "getA()Ljava/lang/Object;"
}
