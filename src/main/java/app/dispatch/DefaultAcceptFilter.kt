package app.dispatch

/**
 * Default verifier. accepts all hostname.
 */
class DefaultAcceptFilter : HostVerifier {
    /**
     * Every host, including an empty string, is accepted.
     */
    override fun verify(host: String): Boolean {
        return true
    }
}
