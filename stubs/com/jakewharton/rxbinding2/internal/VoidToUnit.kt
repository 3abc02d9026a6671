// Stand-in for RxBinding's internal VoidToUnit (not in the served rxbinding 2.2.0): a function that
// maps any event value to Unit, handed on to the served rxbinding-kotlin AnyToUnit.
package com.jakewharton.rxbinding2.internal

import io.reactivex.functions.Function

object VoidToUnit : Function<Any, Unit> by AnyToUnit
