/*
 * Builds a processor and, when logging is on, wraps it with a chain of error handlers for provider
 * and flow errors; the no-argument call takes the flag from AuthFlow.logEnabled.
 */
package com.liulishuo.russell

interface ProcessorBuilder<in T, R> : Function1<Boolean, Processor<T, R>>, () -> Processor<T, R> {
    val tag: String

    fun build(): Processor<T, R>

    override fun invoke(): Processor<T, R> {
        return invoke(AuthFlow.logEnabled)
    }

    override fun invoke(logEnabled: Boolean): Processor<T, R> {
        var processor = build()
        // With logging off, the built processor is returned bare, with none of these handlers
        // around it.
        if (logEnabled) {
            // The holder starts untyped; each line below chains one more handler onto its current
            // processor with or and stores the result back, so handlers are chained in exactly
            // this order.
            val holder = ProcessorHolder<Any?, Any?>()
            // Each handler gets the holder, this builder and the flag, so it can reach the
            // finished chain through the holder when it runs.
            holder.untypedProcessor.or(ProcessorErrorHandler(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(RussellErrorHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(GeeTestErrorHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(GeetestNotSupportedHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(WechatNotInstalledHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(WechatApiNotSupportedHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(WechatAuthErrorHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(WeChatCancelHandler(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(QQLoginErrorHandler(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(QQNotInstalledHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(QQLoginCancelledHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(QQMalformedResponseHandler(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(TencentNotReadyHandler2(holder, this, logEnabled)).let { holder.setProcessor(it) }
            holder.untypedProcessor.or(WeiboNotInitializedHandler(holder, this, logEnabled)).let { holder.setProcessor(it) }
            // The whole chain, read from the holder after the last handler is added, becomes the
            // error function around the built processor.
            processor = ErrorHandlingProcessor(processor, holder.getProcessor().toFunction())
        }
        return processor
    }
}
