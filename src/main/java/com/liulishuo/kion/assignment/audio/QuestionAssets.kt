/*
 * Default methods that resolve audio and picture asset ids against an AssetsBean into local file
 * paths, audio text, spoken text and durations, plus a screen-sized download URL for pictures.
 * Each lookup returns "" or 0L for a null or empty id before touching the bean, and falls back the
 * same way when the asset or its field is absent.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.data.server.assignment.question.AssetsBean
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.DensityUtils
import java.io.File

interface QuestionAssets {

    fun getAudioFilePath(audioId: String?, assetsBean: AssetsBean): String {
        // This early return is what keeps the later !! from ever seeing null.
        if (audioId.isNullOrEmpty()) {
            return ""
        }

        val audioName = assetsBean.audioAssets?.get(audioId!!)?.filename
        // Asset files are looked up flat under the user files directory, joined only by the
        // platform separator.
        return "${AppFileHelper.getUserFilesDir().absolutePath}${File.separator}${audioName}"
    }

    fun getSpokenText(audioId: String?, assetsBean: AssetsBean): String {
        return if (audioId.isNullOrEmpty()) {
            ""
        } else {
            assetsBean.audioAssets?.get(audioId!!)?.spokenText ?: ""
        }
    }

    // Appends a resize query sized to the screen width unless the URL already has one.
    fun adaptPicUrlForDownload(originUrl: String): String {
        // For example, on a screen 1080 pixels wide, "a.png" becomes
        // "a.png?imageView2/2/w/1080/format/jpg/q/90".
        return if (originUrl.contains("imageView2/2")) {
            originUrl
        } else {
            "${originUrl}?imageView2/2/w/${DensityUtils.getScreenWidth()}/format/jpg/q/90"
        }
    }

    fun getAudioDuration(audioId: String?, assetsBean: AssetsBean): Long {
        return if (audioId.isNullOrEmpty()) {
            0L
        } else {
            // A missing audioAssets map, a missing id or a null duration all yield 0L.
            assetsBean.audioAssets?.get(audioId!!)?.duration ?: 0L
        }
    }

    fun getAudioText(audioId: String?, assetsBean: AssetsBean): String {
        return if (audioId.isNullOrEmpty()) {
            ""
        } else {
            assetsBean.audioAssets?.get(audioId!!)?.text ?: ""
        }
    }

    fun getPicFilePath(picId: String?, assetsBean: AssetsBean): String {
        if (picId.isNullOrEmpty()) {
            return ""
        }

        // No !! is needed here because isNullOrEmpty smart-casts picId to non-null.
        val picName = assetsBean.pictureAssets?.get(picId)?.filename
        return "${AppFileHelper.getUserFilesDir().absolutePath}${File.separator}${picName}"
    }
}
