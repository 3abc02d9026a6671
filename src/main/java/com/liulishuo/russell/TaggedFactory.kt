/*
 * Builds the processor for the SMS step with Geetest, under a tag taken from the given source.
 */
package com.liulishuo.russell

internal class TaggedFactory<T, R>(source: String) : ProcessorBuilder<WithGeetest<InitiateSms>, RespondSMSWithoutCode> {
    override val tag: String = source

    override fun build(): Processor<WithGeetest<InitiateSms>, RespondSMSWithoutCode> {
        // Erasure means this cast is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        return VerificationParamsFactory.asRespondProcessor(VerificationParamsFactory.getSmsStep1WithGeetest()) as Processor<WithGeetest<InitiateSms>, RespondSMSWithoutCode>
    }
}
