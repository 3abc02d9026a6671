/*
 * Exposes a single base URL that share links are built on.
 */
package com.liulishuo.kion.util.share

interface BaseUrlProvider {
    val baseUrl: String
}
