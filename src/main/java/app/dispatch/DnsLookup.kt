/*
 * Resolves a non-null key to a list; covariant results, contravariant keys.
 */
package app.dispatch

interface DnsLookup<out P, in K : Any> {
    fun resolve(hostname: K): List<P>
}
