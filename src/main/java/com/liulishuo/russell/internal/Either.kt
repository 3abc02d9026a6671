/*
 * Holds either a left or a right value and hands it to a visitor rather than to type checks.
 * Visitor1 to Visitor3 pass one to three extra arguments to onLeft or onRight, so callers can
 * supply context along with the value.
 */
package com.liulishuo.russell.internal

sealed class Either<out L, out R> {

    interface Visitor0<in L, in R, O> {
        fun onLeft(left: L): O
        fun onRight(right: R): O
    }

    interface Visitor1<in L, in R, I, O> {
        fun onLeft(left: L, input: I): O
        fun onRight(right: R, input: I): O
    }

    interface Visitor2<in L, in R, I1, I2, O> {
        fun onLeft(left: L, i1: I1, i2: I2): O
        fun onRight(right: R, i1: I1, i2: I2): O
    }

    interface Visitor3<in L, in R, I1, I2, I3, O> {
        fun onLeft(left: L, i1: I1, i2: I2, i3: I3): O
        fun onRight(right: R, i1: I1, i2: I2, i3: I3): O
    }

    abstract fun <O> accept(visitor: Visitor0<L, R, O>): O
    abstract fun <I, O> acceptInput(visitor: Visitor1<L, R, I, O>, input: I): O
    abstract fun <I1, I2, O> acceptInputs2(
        visitor: Visitor2<L, R, I1, I2, O>,
        i1: I1,
        i2: I2
    ): O

    abstract fun <I1, I2, I3, O> acceptInputs3(
        visitor: Visitor3<L, R, I1, I2, I3, O>,
        i1: I1,
        i2: I2,
        i3: I3
    ): O

    companion object {
        @JvmStatic
        fun <L> left(value: L): Either<L, Nothing> {
            return Left(value)
        }

        @JvmStatic
        fun <R> right(value: R): Either<Nothing, R> {
            return Right(value)
        }
    }
}
