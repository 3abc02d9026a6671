/*
 * Sends an auth request through OkHttp and reports the outcome, decoded with Gson, through a
 * callback. A Request is built from the shared builder, then given the method, JSON body, headers
 * and URL from params, and enqueued on the client. The body string comes back as an Either and is
 * decoded into params.responseClass. The returned CompositeDisposable is the caller's cancel
 * handle. Any exception thrown while setting up the call is passed to the callback at once.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.gson.GsonParser
import com.liulishuo.russell.gson.GsonSerializer
import com.liulishuo.russell.network.AuthNetwork
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class OkHttpNetwork(val builder: Request.Builder, val client: OkHttpClient, val gson: Gson) :
    AuthNetwork {

  override fun <A, B : Any> send(params: AuthNetwork.Params<A, B>, android: Context,
                           callback: (Either<Throwable, B>) -> Unit): () -> Unit {
    return try {
      // Request.Builder.build() throws without a URL, so one is set first; newBuilder() copies the
      // result so later calls don't touch the shared builder, and url(params.url) replaces this
      // URL.
      builder.url("http://www.example.com")
          .build().newBuilder().run {
            with(GsonSerializer) {
              // A null payload gives a null body; OkHttp throws for methods that need one, which
              // the outer catch turns into Left.
              method(params.method, params.payload?.let {
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    gson.encode(it as Any))
              }).run {
                // header() replaces any same-named header already on the shared builder.
                params.headers.entries.fold(this) { acc, (key, value) ->
                  acc.header(key, value)
                }
              }.url(params.url)
            }
          }
          .build()
          .let { client.newCall(it) }
          .let { call ->
            val responseClass = params.responseClass
            CompositeDisposable().also { disposable ->
              // decodes the response body into the requested type and reports it
              val onResponse: (Either<Throwable, String?>) -> Unit = { result ->
                callback(when (result) {
                  is Left -> result
                  is Right -> try {
                    // A null body decodes from the empty string; decoding errors become Left
                    // rather than escaping the callback.
                    with(GsonParser) { gson.decode(result.value.orEmpty(), responseClass) }
                  } catch (e: Exception) {
                    Left(e)
                  }
                })
              }
              // Nested in the outer disposable, so disposing the returned handle also disposes
              // what the OkHttp callback holds.
              val enqueued = CompositeDisposable()
              disposable.add(enqueued)
              call.enqueue(OkHttpStringCallback(enqueued, onResponse))
              // disposing cancels the call
              disposable.add { call.cancel() }
            }
          }
    } catch (e: Exception) {
      // Setup failures reach the callback synchronously, on the calling thread.
      callback(Left(e))
      empty()
    }
  }
}
