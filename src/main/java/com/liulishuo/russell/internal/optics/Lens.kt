/*
 * Joins a getter and a setter into one Prism by delegating get and set to them.
 */
package com.liulishuo.russell.internal.optics

class Lens(
        private val getter: Getter<Any, Any>,
        private val delegateSetter: Setter<Any, Any>)
    : Prism<Any, Any>, Getter<Any, Any> by getter, Setter<Any, Any> by delegateSetter
