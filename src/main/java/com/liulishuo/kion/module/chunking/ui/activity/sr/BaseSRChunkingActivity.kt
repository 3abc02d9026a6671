/*
 * Shared base for sentence-chunking screens. It creates ChunkingViewModel before the parent's
 * init, then binds the status layout and observes results in initView. The resource download
 * starts in initData if record permission is already held, or later when permission is granted.
 * Subclasses supply the download call and the layout.
 */
package com.liulishuo.kion.module.chunking.ui.activity.sr

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseCheckPermissionActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.module.chunking.ui.fragment.RaChunkingFragment
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewModel

abstract class BaseSRChunkingActivity : BaseCheckPermissionActivity() {
    /**
     * Lateinit and read by initView and subclass downloads, so it must be set by
     * beforeParentInitOnCreate before either runs.
     */
    protected lateinit var chunkingViewModel: ChunkingViewModel
    lateinit var multiStatusLayout: MultiStatusLayout
    /**
     * Set by subclasses only when they create the fragment themselves.
     */
    var chunkingFragmentAssignment: RaChunkingFragment? = null

    override fun initData() {
        // Without permission, the download waits for onRecordAudioPermissionGranted.
        if (hasPermissionRecord) {
            startDownloadResource()
        }
    }

    override fun onRecordAudioPermissionGranted() {
        startDownloadResource()
    }

    /**
     * The default does nothing, so a subclass that does not override it never loads data.
     */
    open fun startDownloadResource() {}

    override fun beforeParentInitOnCreate(savedInstanceState: Bundle?) {
        super.beforeParentInitOnCreate(savedInstanceState)
        chunkingViewModel =
            ViewModelProvider(this).get(ChunkingViewModel::class.java)
    }

    /**
     * Subclasses must call super, or multiStatusLayout stays unset and results are not observed.
     */
    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        multiStatusLayout = findViewById(R.id.multiStatusLayout)
        multiStatusLayout.setMultiStatusListener(StatusListener(this))

        chunkingViewModel.resultLiveData.observe(
            this,
            ProgressObserver(
                this
            )
        )
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("AI老师陪练订正")
    }

    companion object {
        const val KEY_QUESTION_ID = "question_id"
    }
}
