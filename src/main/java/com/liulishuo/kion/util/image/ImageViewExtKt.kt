/*
 * Extension that loads a local file path into this ImageView center-cropped, toasting through
 * ImageLoadFailureListener when loading fails and the file is missing.
 */
package com.liulishuo.kion.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ImageView.loadImgFromLocal(path: String) {
    Glide.with(this).asDrawable().apply(
        RequestOptions().centerCrop()
    ).listener(ImageLoadFailureListener<Drawable>(context, path))
        .load(path).into(this)
}
