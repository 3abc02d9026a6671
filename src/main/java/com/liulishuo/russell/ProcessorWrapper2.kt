package com.liulishuo.russell

/**
 * Its tag is the source string given to the constructor, unchanged.
 */
class ProcessorWrapper2(private val source: String) : ProcessorBuilder {

    override val tag: String = source

    override fun build(): Processor<InitiateSms, RespondSMSWithoutCode> {
        return getSmsStep1().asRespondProcessor()
    }
}
