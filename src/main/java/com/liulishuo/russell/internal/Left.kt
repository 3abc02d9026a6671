/*
 * Left branch of Either, with Nothing as the right type so one Left fits any Either of matching
 * left type. Every accept variant calls the visitor's onLeft with value and the extra inputs
 * unchanged.
 */
package com.liulishuo.russell.internal

data class Left<out L>(val value: L) : Either<L, Nothing>() {
    override fun <Return_> accept(visitor: Visitor0<L, Nothing, Return_>): Return_ =
        visitor.onLeft(value)

    override fun <T1, Return_> acceptInput(
        visitor: Visitor1<L, Nothing, T1, Return_>,
        input: T1
    ): Return_ = visitor.onLeft(value, input)

    override fun <T1, T2, Return_> acceptInputs2(
        visitor: Visitor2<L, Nothing, T1, T2, Return_>,
        input1: T1,
        input2: T2
    ): Return_ =
        visitor.onLeft(value, input1, input2)

    override fun <T1, T2, T3, Return_> acceptInputs3(
        visitor: Visitor3<L, Nothing, T1, T2, T3, Return_>,
        input1: T1,
        input2: T2,
        input3: T3
    ): Return_ =
        visitor.onLeft(value, input1, input2, input3)
}
