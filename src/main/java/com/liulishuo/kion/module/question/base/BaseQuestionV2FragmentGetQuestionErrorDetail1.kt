/*
 * Exposes one fragment's questionRemoteBean as a readable and writable reflective property. Get
 * and set cast the stored receiver and use the property directly, while owner, name and signature
 * describe it for reflection.
 */
package com.liulishuo.kion.module.question.base

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound mutable property reference to [BaseQuestionV2Fragment.questionRemoteBean]. */
@Suppress("unused")
internal class BaseQuestionV2FragmentGetQuestionErrorDetail1(receiver: BaseQuestionV2Fragment<*, *>) :
    MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as BaseQuestionV2Fragment<*, *>).questionRemoteBean
    }

    /**
     * Casting to QuestionBean throws on null or any other type, so only a non-null bean can be
     * written.
     */
    override fun set(value: Any?) {
        (receiver as BaseQuestionV2Fragment<*, *>).questionRemoteBean = value as QuestionBean
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuestionV2Fragment::class.java)
    }

    override val name: String get() {
        return "questionRemoteBean"
    }

    /**
     * JVM getter descriptor: takes no arguments and returns QuestionBean.
     */
    override fun getSignature(): String {
        return "getQuestionRemoteBean()Lcom/liulishuo/kion/data/server/assignment/question/QuestionBean;"
    }
}
