package com.liulishuo.russell.internal

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KMutableProperty0

/**
 * get and set go straight to the receiver's value; name, owner and signature describe
 * ValueHolder.value for reflection and equality.
 */
private class MutablePropertyOfReference(holder: ValueHolder) : MutablePropertyReference0(holder) {
    override fun get(): Any? = (receiver as ValueHolder).value

    override fun set(value: Any?) {
        (receiver as ValueHolder).setValue(value)
    }

    override val name: String
        get() = "value"

    override fun getOwner(): KDeclarationContainer = ValueHolder::class

    override fun getSignature(): String = "getValue()Ljava/lang/Object;"
}

@Suppress("UNCHECKED_CAST")
fun <A> valueProperty(o: A): KMutableProperty0<A> = MutablePropertyOfReference(ValueHolder(o)) as KMutableProperty0<A>
