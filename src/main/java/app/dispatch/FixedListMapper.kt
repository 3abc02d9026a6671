/*
 * Resolves every key to the one list given at construction.
 */
package app.dispatch

class FixedListMapper<P, K : Any>(list: List<P>) : DnsLookup<P, K> {
    val list = list
    override fun resolve(key: K): List<P> {
        return list
    }
}
