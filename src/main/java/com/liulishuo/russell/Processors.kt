/*
 * Extension helpers that wrap a Processor with a debug name, error logging or error mapping, plus
 * builders for a tagged deferred processor and for a standalone error-logging partial function.
 * Both logging builders fold a fixed list of handlers into the holder's processor with or. Each
 * handler is given the holder itself rather than the chain as it stands, so it can read
 * holder.processor once the chain is complete.
 */
package com.liulishuo.russell

fun <T, R> Processor<T, R>.withName(debug: Boolean, name: String): Processor<T, R> {
    return BuildableTask(name, this)(debug)
}

fun <T, R> Processor<T, R>.withErrorLogging(logger: (String) -> Unit): Processor<T, R> {
    // One handler per error type is chained onto processor with or, and each is given the same
    // logger; the chain's order is the order of these lines.
    val task = PartialFunction<Any?, Any?> {
        // Each or wraps the chain built so far, starting from the processor that the new holder
        // starts with.
        processor = processor.or(ProcessorErrorLogger(this, logger))
        processor = processor.or(RussellErrorHandler(this, logger))
        processor = processor.or(GeeTestErrorHandler(this, logger))
        processor = processor.or(GeetestNotSupportedHandler(this, logger))
        processor = processor.or(WechatNotInstalledHandler(this, logger))
        processor = processor.or(WechatApiNotSupportedHandler(this, logger))
        processor = processor.or(WechatAuthErrorHandler(this, logger))
        processor = processor.or(WechatAuthCancelledHandler(this, logger))
        processor = processor.or(QqLoginErrorHandler(this, logger))
        processor = processor.or(QqNotInstalledHandler(this, logger))
        processor = processor.or(QqLoginCancelledHandler(this, logger))
        processor = processor.or(QqMalformedResponseHandler(this, logger))
        processor = processor.or(TencentApiNotReadyHandler(this, logger))
        processor = processor.or(WeiboNotInitializedHandler2(this, logger))
    }
    // The finished chain is turned into a plain function with toFunction, and
    // ErrorLoggingProcessor wraps this processor with it.
    return ErrorLoggingProcessor<T, R>(this, task.toFunction())
}

fun <T, R> Processor<T, R>.withErrorMapping(processError: (Throwable) -> Throwable): Processor<T, R> {
    return ErrorMappingProcessor<T, R>(this, processError)
}

/**
 * gen is not called here; it is stored together with tag in a TaggedProcessorBuilder.
 */
fun <T, R> defer(tag: String, gen: () -> Processor<T, R>): TaggedProcessorBuilder<T, R> {
    return TaggedProcessorBuilder(gen, tag)
}

/**
 * Builds a handler chain like the one in withErrorLogging but from the other handler classes, and
 * returns the partial function itself, so callers can check isDefinedAt before invoking it.
 */
fun errorLogger(log: (String) -> Unit): PartialFunction<Any?, Any?> {
    return PartialFunction {
        processor = processor.or(ProcessorExceptionHandler(this, log))
        processor = processor.or(RussellErrorHandler3(this, log))
        processor = processor.or(GeeTestErrorHandler3(this, log))
        processor = processor.or(GeetestNotSupportedHandler3(this, log))
        processor = processor.or(WechatNotInstalledHandler3(this, log))
        processor = processor.or(WechatApiNotSupportedHandler3(this, log))
        processor = processor.or(WXAuthErrorHandler(this, log))
        processor = processor.or(WeChatCancelledHandler(this, log))
        processor = processor.or(QQLoginErrorHandler2(this, log))
        processor = processor.or(QQNotInstalledHandler(this, log))
        processor = processor.or(QQLoginCancelledHandler(this, log))
        processor = processor.or(QqMalformedHandler(this, log))
        processor = processor.or(TencentNotReadyHandler(this, log))
        processor = processor.or(WeiboNotInitHandler(this, log))
    }
}
