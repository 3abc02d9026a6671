/*
 * Supplies the processor for the first SMS step by casting the one that
 * VerificationParamsFactory.asRespondProcessor builds; the tag is the constructor string.
 */
package com.liulishuo.russell

class ProcessorWrapper2<T, R>(private val source: String) : ProcessorBuilder<InitiateSms, RespondSMSWithoutCode> {

    override val tag: String = source

    override fun build(): Processor<InitiateSms, RespondSMSWithoutCode> {
        // The cast is unchecked, so a type mismatch only shows up when the processor is used.
        @Suppress("UNCHECKED_CAST")
        return VerificationParamsFactory.asRespondProcessor(VerificationParamsFactory.smsStep1_) as Processor<InitiateSms, RespondSMSWithoutCode>
    }
}
