/*
 * Turns a drawable resource into an ARGB_8888 bitmap at the drawable's intrinsic size, and writes
 * any bitmap to a file as PNG. The two methods share no state and can be used separately.
 */
package com.liulishuo.kion.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    fun drawableToBitmap(context: Context, @DrawableRes resId: Int): Bitmap {
        var drawable = ContextCompat.getDrawable(context, resId)
        var mutableDrawable: Drawable? = drawable
        // Below Lollipop the drawable is wrapped for compatibility and then mutated, so it no
        // longer shares state with other drawables loaded from the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mutableDrawable = DrawableCompat.wrap(drawable!!).mutate()
        }

        // A missing resource makes the !! throw here, and a drawable with no intrinsic size (-1)
        // makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(mutableDrawable!!.getIntrinsicWidth(),
                mutableDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        mutableDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
        mutableDrawable.draw(canvas)

        return bitmap
    }

    /*
     * 图片存储为PNG格式
     */
    fun saveBitmapToFile(bitmapImage: Bitmap, imageFile: File) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(imageFile)
            // Errors while opening or writing are printed and not rethrown, so the method returns
            // normally either way and the caller cannot tell whether the file was written.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fos?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
