/*
 * Turns an image address into a thumbnail request sized to the screen width, leaving addresses
 * that already carry the resize directive unchanged.
 */
package com.liulishuo.kion.util

object ImageUrlUtil {

    fun toThumbnailUrl(url: String?): String {
        val thumbnailWidthPart = "imageView2/2"
        val imageUrlFormat = "%s?imageView2/2/w/%s/format/jpg/q/90"
        return if (url == null || url.contains(thumbnailWidthPart).not()) {
            val screenWidth = DensityUtils.getScreenWidth()
            String.format(imageUrlFormat, url, screenWidth)
        } else {
            url
        }

    }

}
