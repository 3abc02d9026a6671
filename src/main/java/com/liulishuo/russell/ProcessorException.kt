/*
 * Wraps a failure together with the Descriptor of where it occurred.
 */
package com.liulishuo.russell

data class ProcessorException(override val cause: Throwable, val descriptor: Descriptor) :
    Exception("Processor Exception at $descriptor, caused by $cause", cause) {
    companion object
}
