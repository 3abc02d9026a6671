package com.liulishuo.russell.internal

/**
 * The left side is fixed to Throwable; every overload passes value and the inputs to onRight
 * unchanged.
 */
data class Right<R>(val value: R) : Either<Throwable, R>() {
    override fun <Return> accept(visitor: Visitor0<Throwable, R, Return>): Return =
        visitor.onRight(value)

    override fun <Return, Input> fold(visitor: Visitor1<Throwable, R, Return, Input>, input: Input): Return =
        visitor.onRight(value, input)

    override fun <Return, Input1, Input2> fold(
        visitor: Visitor2<Throwable, R, Return, Input1, Input2>,
        input1: Input1,
        input2: Input2
    ): Return = visitor.onRight(value, input1, input2)

    override fun <Return, Input1, Input2, Input3> fold(
        visitor: Visitor3<Throwable, R, Return, Input1, Input2, Input3>,
        input1: Input1,
        input2: Input2,
        input3: Input3
    ): Return = visitor.onRight(value, input1, input2, input3)
}
