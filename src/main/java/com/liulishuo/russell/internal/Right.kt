package com.liulishuo.russell.internal

/**
 * Right is typed Either<Nothing, R> so one instance fits any left type; every overload passes
 * value and the inputs to onRight unchanged.
 */
data class Right<out R>(val value: R) : Either<Nothing, R>() {
    override fun <Return> accept(visitor: Visitor0<Nothing, R, Return>): Return =
        visitor.onRight(value)

    override fun <Input, Return> acceptInput(visitor: Visitor1<Nothing, R, Input, Return>, input: Input): Return =
        visitor.onRight(value, input)

    override fun <Input1, Input2, Return> acceptInputs2(
        visitor: Visitor2<Nothing, R, Input1, Input2, Return>,
        input1: Input1,
        input2: Input2
    ): Return = visitor.onRight(value, input1, input2)

    override fun <Input1, Input2, Input3, Return> acceptInputs3(
        visitor: Visitor3<Nothing, R, Input1, Input2, Input3, Return>,
        input1: Input1,
        input2: Input2,
        input3: Input3
    ): Return = visitor.onRight(value, input1, input2, input3)
}
