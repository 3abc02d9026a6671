/*
 * Decides, for each version-check response, whether to prompt for an update: never for NONE,
 * always with a non-cancelable dialog for FORCED, and for USER_DETERMINED only when the offered
 * version compares newer than the last one prompted or more than two days have passed since the
 * last prompt.
 */
package com.liulishuo.kion.util

import android.content.Context
import com.liulishuo.kion.data.server.home.UpdateStrategy
import com.liulishuo.kion.data.server.home.VersionCheckResponse
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class UpdateCheckConsumer(private val context: Context) : Consumer<VersionCheckResponse> {
    override fun accept(response: VersionCheckResponse) {
        // A strategy value matching none of the three branches does nothing.
        when (response.updateStrategy) {
            UpdateStrategy.NONE.value -> Unit
            UpdateStrategy.USER_DETERMINED.value -> {
                val lastShowVersion = SpStore.getCommon(SPKeyEnum.KeyLastShowVersion, "")
                val lastShowTime = SpStore.getCommon(SPKeyEnum.KeyLastShowTime, 0L)
                val showIgnoreVersionAlert = VersionComparator.compareVersionNames(response.version, lastShowVersion ?: "") > 0
                // On first run lastShowTime defaults to 0, so the elapsed time is far above two
                // days and the first check always prompts.
                val showFrameWeekUpdateAlert = System.currentTimeMillis() - lastShowTime > TimeUnit.DAYS.toMillis(2)
                if (showIgnoreVersionAlert || showFrameWeekUpdateAlert) {
                    UpdateUtils.showUpdatePrompt(context, true, response)
                    // Version and time are saved only after a prompt is shown, so both conditions
                    // are measured from the last prompt.
                    SpStore.putCommon(SPKeyEnum.KeyLastShowVersion, response.version)
                    SpStore.putCommon(SPKeyEnum.KeyLastShowTime, System.currentTimeMillis())
                }
            }
            UpdateStrategy.FORCED.value -> UpdateUtils.showUpdatePrompt(context, false, response)
        }
    }
}
