/*
 * Builder whose build returns the same prebuilt processor every time, labelled by tag.
 */
package com.liulishuo.russell

class BuildableTask<T, R>(override val tag: String, private val result: Processor<T, R>) : ProcessorBuilder<T, R> {

    override fun build(): Processor<T, R> = result

}
