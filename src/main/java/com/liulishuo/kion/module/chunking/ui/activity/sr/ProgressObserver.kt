/*
 * Mirrors the view model's chunking status in the activity's status layout. Download progress
 * other than 100 shows a progress view with a loading label, and exactly 100 hides every status
 * view. A chunking error shows the empty/error view.
 */
package com.liulishuo.kion.module.chunking.ui.activity.sr

import androidx.lifecycle.Observer
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewStatus

internal class ProgressObserver(private val activity: BaseSRChunkingActivity) :
    Observer<ChunkingViewStatus> {
    /**
     * A null value and any other status leave the layout unchanged.
     */
    override fun onChanged(chunking: ChunkingViewStatus?) {
        if (chunking is ChunkingViewStatus.DownloadResourceProcess) {
            if (chunking.progress == 100) {
                activity.multiStatusLayout.hindAll()
            } else {
                activity.multiStatusLayout.showProgress(
                    chunking.progress,
                    "正在载入课程"
                )
            }
        } else if (chunking is ChunkingViewStatus.ChunkingError) {
            activity.multiStatusLayout.showEmptyOrError()
        }
    }
}
