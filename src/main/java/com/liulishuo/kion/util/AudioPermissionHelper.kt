/*
 * Checks and requests the RECORD_AUDIO runtime permission, sending the request through either an
 * Activity or a Fragment. Requests carry RECORD_AUDIO_REQUEST_CODE, so the result handler has to
 * compare against that code.
 */
package com.liulishuo.kion.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

object AudioPermissionHelper {
    const val RECORD_AUDIO_REQUEST_CODE = 123

    const val GENERAL_PERMISSION_REQUEST_CODE = 100

    fun isRecordAudioPermissionDenied(context: Context?): Boolean {
        // Below API 23 (M) this always reports granted, since runtime permissions do not exist
        // there; on M and above a null context counts as denied.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (context == null ||
                        context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED)
    }

    /**
     * NewApi is suppressed because requestPermissions exists only from API 23. Left holds an
     * Activity and Right a Fragment, and the result comes back to whichever one made the request.
     */
    @SuppressLint("NewApi")
    fun requestRecordAudioPermission(context: Either<Activity, Fragment>) {
        when (context) {
            is Left -> context.value.requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                RECORD_AUDIO_REQUEST_CODE
            )
            is Right -> context.value.requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                RECORD_AUDIO_REQUEST_CODE
            )
        }
    }
}
