/*
 * Handles the update button for both forced and optional updates. It records which kind of alert
 * was accepted, then opens the download dialog through UpdateUtils.createDownloadDialog for the
 * stored version response.
 */
package com.liulishuo.kion.util

import android.content.Context
import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.home.VersionCheckResponse

internal class UpdateDialogClickListener(
    private val unforced: Boolean,
    private val context: Context,
    private val versionResponse: VersionCheckResponse
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // takeIf yields true only when unforced is true, so the also block logs option "1"; when
        // unforced is false, takeIf yields null and the run branch logs the forced-update event
        // instead.
        unforced.takeIf { unforced }?.also {
            UmsManager.trackActionWithPairs(
                UmsAction.SELECT_UNFORCED_UPDATE_ALERT,
                "option" to "1"
            )
        } ?: run {
            UmsManager.trackActionWithPairs(UmsAction.SELECT_FORCE_UPDATE_ALERT)
        }

        UpdateUtils.createDownloadDialog(context, versionResponse)
    }

}
