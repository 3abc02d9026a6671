package com.liulishuo.kion.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.util.AudioPermissionHelper
import com.liulishuo.kion.util.audio.AudioInputChecker

/**
 * A screen that records: it asks for the record permission when it opens, and calls
 * onRecordAudioPermissionGranted once the user grants it.
 */
abstract class BaseCheckPermissionActivity : BaseActivity() {

    val hasPermissionRecord: Boolean
        get() = AudioInputChecker.isRecordAudioPermitted(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkRecordAudioPermission()
    }

    /**
     * True when recording is permitted; otherwise asks for the permission and returns false.
     */
    fun checkRecordAudioPermission(): Boolean {
        if (hasPermissionRecord) {
            return true
        }
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE
        )
        return false
    }

    open fun onRecordAudioPermissionGranted() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRecordAudioPermissionGranted()
        } else {
            ToastUtils.showMessage("您已禁止录音权限，无法正常录音")
        }
    }
}
