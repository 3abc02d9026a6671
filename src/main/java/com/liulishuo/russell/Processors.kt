package com.liulishuo.russell

/**
 * Wraps this processor in a BuildableTask called name and builds it with the debug flag.
 */
fun <T, R> Processor<T, R>.withName(debug: Boolean, name: String): Processor<T, R> {
    return BuildableTask(name, this)(debug)
}

fun <T, R> Processor<T, R>.withErrorLogging(logger: (String) -> Unit): Processor<T, R> {
    // One handler per error type is chained onto current with or, and each is given the same
    // logger; the chain's order is the order of these lines.
    val task = PartialFunction<Any?, Any?> {
        current = current.or(ProcessorErrorLogger(this, logger))
        current = current.or(RussellErrorHandler(this, logger))
        current = current.or(GeeTestErrorHandler(this, logger))
        current = current.or(GeetestNotSupportedHandler(this, logger))
        current = current.or(WechatNotInstalledHandler(this, logger))
        current = current.or(WechatApiNotSupportedHandler(this, logger))
        current = current.or(WechatAuthErrorHandler(this, logger))
        current = current.or(WechatAuthCancelledHandler(this, logger))
        current = current.or(QqLoginErrorHandler(this, logger))
        current = current.or(QqNotInstalledHandler(this, logger))
        current = current.or(QqLoginCancelledHandler(this, logger))
        current = current.or(QqMalformedResponseHandler(this, logger))
        current = current.or(TencentApiNotReadyHandler(this, logger))
        current = current.or(WeiboNotInitializedHandler2(this, logger))
    }
    // The chain becomes a plain function through toFunction before ErrorLoggingProcessor takes it.
    return ErrorLoggingProcessor<T, R>(this, task.toFunction())
}

fun <T, R> Processor<T, R>.withErrorMapping(processError: (Throwable) -> Throwable): Processor<T, R> {
    return ErrorMappingProcessor<T, R>(this, processError)
}

/**
 * gen comes first here, but TaggedProcessorBuilder takes gen before tag too.
 */
fun <T, R> defer(tag: String, gen: () -> Processor<T, R>): DeferredProcessor<T, R> {
    return TaggedProcessorBuilder(gen, tag)
}

/**
 * Builds the same kind of chain as withErrorLogging, but returns it as a PartialFunction instead
 * of wrapping a processor.
 */
fun errorLogger(log: (String) -> Unit): PartialFunction<Any?, Any?> {
    return PartialFunction {
        current = current.or(ProcessorExceptionHandler(this, log))
        current = current.or(RussellErrorHandler3(this, log))
        current = current.or(GeeTestErrorHandler3(this, log))
        current = current.or(GeetestNotSupportedHandler3(this, log))
        current = current.or(WechatNotInstalledHandler3(this, log))
        current = current.or(WechatApiNotSupportedHandler3(this, log))
        current = current.or(WXAuthErrorHandler(this, log))
        current = current.or(WeChatCancelledHandler(this, log))
        current = current.or(QQLoginErrorHandler2(this, log))
        current = current.or(QQNotInstalledHandler(this, log))
        current = current.or(QQLoginCancelledHandler(this, log))
        current = current.or(QqMalformedHandler(this, log))
        current = current.or(TencentNotReadyHandler(this, log))
        current = current.or(WeiboNotInitHandler(this, log))
    }
}
