/*
 * Holds no state of its own; each call passes the class straight on to ApiClient, as ShopService
 * does for both kinds of its calls.
 */
package com.liulishuo.kion.network

/**
 * Services on the Kion API address, built on ApiClient's shared clients: create for RxJava
 * services, createPlain for services of suspend functions.
 */
object RetrofitManagerV2 {

    fun <T> create(serviceClass: Class<T>): T = ApiClient.createSecondaryService(serviceClass)

    fun <T> createPlain(serviceClass: Class<T>): T = ApiClient.createPlainService(serviceClass)
}
