package app.dispatch

/**
 * Being a fun interface, a lambda such as { it.isNotEmpty() } can implement it.
 */
fun interface HostVerifier {
    /**
     * Returns true if [host] is acceptable.
     */
    fun verify(host: String): Boolean
}
