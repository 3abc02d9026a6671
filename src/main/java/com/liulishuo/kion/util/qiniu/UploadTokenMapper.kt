package com.liulishuo.kion.util.qiniu

import io.reactivex.A
import io.reactivex.c.o
import io.reactivex.g.b_2
import java.io.File

internal class UploadTokenMapper<T, R>(
    val file: File,
    val key: String) : o<SimpleQiniuUploadHelper.QiniuToken, A<String>> {

  override fun apply(token: SimpleQiniuUploadHelper.QiniuToken): A<String> {
    // Each token gets its own upload source, built from this mapper's file and key.
    return A.create(UploadOnSubscribe(this, token)).subscribeOn(b_2.Mda())
  }

}
