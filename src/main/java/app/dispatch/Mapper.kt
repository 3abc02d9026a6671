/*
 * Declares a single conversion from a key K to a value P.
 */
package app.dispatch

interface Mapper<P, K> {
    fun map(key: K): P
}
