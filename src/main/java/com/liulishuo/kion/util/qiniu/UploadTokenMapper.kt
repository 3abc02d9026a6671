/*
 * An RxJava Function that turns each QiniuToken into a String Observable. The Observable is
 * created by UploadOnSubscribe from this mapper, whose file and key are public, and the token, and
 * subscribeOn moves that work onto the io scheduler.
 */
package com.liulishuo.kion.util.qiniu

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

internal class UploadTokenMapper<T, R>(
    val file: File,
    val key: String) : Function<SimpleQiniuUploadHelper.QiniuToken, Observable<String>> {

  override fun apply(token: SimpleQiniuUploadHelper.QiniuToken): Observable<String> {
    return Observable.create(UploadOnSubscribe(this, token)).subscribeOn(Schedulers.io())
  }

}
