package com.liulishuo.russell

internal class TaggedFactory(source: String) : ProcessorBuilder {
    /**
     * The tag is exactly the source string passed to the constructor.
     */
    override val tag: String = source

    override fun build(): Processor<WithGeetest<InitiateSms>, RespondSMSWithoutCode> {
        return asRespondProcessor(getSmsStep1WithGeetest())
    }
}
