/*
 * Runs one Qiniu upload per subscription. It builds an upload configuration from the token's
 * optional upHost, then puts the mapper's file under the token's key. On success it emits the key
 * once and completes; on failure it emits an error.
 */
package com.liulishuo.kion.util.qiniu

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.net.URI

/**
 * Uploads the mapper's file with the token to the token's upload host and emits the key; the
 * upload stops when the subscriber disposes.
 */
internal class UploadOnSubscribe(
    private val mapper: UploadTokenMapper<*, *>,
    private val token: SimpleQiniuUploadHelper.QiniuToken
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val builder = Configuration.Builder()
        // Without upHost the SDK's default configuration is used. With one, its scheme alone
        // decides HTTPS, and its authority (host and optional port) becomes the only upload zone.
        token.upHost?.let { URI.create(it) }?.let { host ->
            builder.useHttps(host.scheme == "https").zone(FixedZone(arrayOf(host.authority)))
        }
        val options = UploadOptions(null, null, false,
            UploadProgressListener { }, CancelSignalAdapter { emitter.isDisposed })
        UploadManager(builder.build()).put(mapper.file, token.key, token.token,
            UploadCompletion({
                emitter.onNext(token.key)
                emitter.onComplete()
            }, { emitter.tryOnError(it) }), options)
    }
}
