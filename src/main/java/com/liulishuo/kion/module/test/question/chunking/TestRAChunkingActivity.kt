/*
 * Opens a chunking screen that runs the shared SR chunking flow against MockChunkingViewModel
 * instead of the regular view model. start packs three string extras, and parseIntent reads them
 * back under the same keys. On a fresh launch, parseIntent also builds the fragment, keeps it in
 * chunkingFragmentAssignment and loads it into flContainer. startDownloadResource depends on
 * mockChunkingViewModel, which is only assigned in beforeParentInitOnCreate.
 */
package com.liulishuo.kion.module.test.question.chunking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.kion.R
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.module.chunking.ui.activity.sr.BaseSRChunkingActivity
import com.liulishuo.kion.module.chunking.viewmodel.mock.MockChunkingViewModel

class TestRAChunkingActivity: BaseSRChunkingActivity() {


    companion object {
        /**
         * The extra keys here must stay identical to those read in parseIntent, or the lateinit
         * fields receive null.
         */
        fun start(context: Context, studentAssignmentId: String, assignmentType: String, questionId: String) {
            val starter = Intent(context, TestRAChunkingActivity::class.java)
            starter.putExtra("student_assignment_id", studentAssignmentId)
            starter.putExtra("assignment_type", assignmentType)
            starter.putExtra("question_id", questionId)
            context.startActivity(starter)
        }
    }

    lateinit var studentAssignmentId: String
    lateinit var questionId: String

    private lateinit var mockChunkingViewModel: MockChunkingViewModel

    override fun beforeParentInitOnCreate(savedInstanceState: Bundle?) {
        super.beforeParentInitOnCreate(savedInstanceState)
        // Scoped to this activity, so the fragment's ViewModelProvider(_mActivity) call returns
        // this same instance.
        chunkingViewModel = ViewModelProvider(this).get(MockChunkingViewModel::class.java)
        // The cast cannot fail because the value was just created as MockChunkingViewModel; the
        // typed field exposes loadChunkingInfo.
        mockChunkingViewModel = chunkingViewModel as MockChunkingViewModel
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        studentAssignmentId = intent.getStringExtra("student_assignment_id")
        val assignmentType = intent.getStringExtra("assignment_type")
        questionId = intent.getStringExtra("question_id")
        // On recreation the fragment manager restores the fragment itself, so loading here again
        // would add a second copy.
        if (savedInstanceState == null) {
            val fragment = TestRAChunkingFragment.newInstance(studentAssignmentId, assignmentType, questionId)
            chunkingFragmentAssignment = fragment
            loadRootFragment(R.id.flContainer, fragment)
        }
    }


    /**
     * No resources are downloaded here; this step only asks the mock view model to load chunking
     * info.
     */
    override fun startDownloadResource() {
        mockChunkingViewModel.loadChunkingInfo()
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_ra_chunking

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Debug info controls are only shown in the dev environment
        if (EnvResolver.isDevEnv()) {
            findViewById<TextView>(R.id.tvShowDebugInfo).visibility = View.VISIBLE
            findViewById<Switch>(R.id.switchShowDebugInfo).visibility = View.VISIBLE
            // The switch always starts unchecked, so debug info stays hidden until the user turns
            // it on.
            findViewById<Switch>(R.id.switchShowDebugInfo).isChecked = false
            // Each toggle forwards its state to the fragment; it does nothing while
            // chunkingFragmentAssignment is null.
            findViewById<Switch>(R.id.switchShowDebugInfo).setOnCheckedChangeListener { _, isChecked ->
                chunkingFragmentAssignment?.showDebugInfo(isChecked)
            }
        } else {
            findViewById<TextView>(R.id.tvShowDebugInfo).visibility = View.GONE
            findViewById<Switch>(R.id.switchShowDebugInfo).visibility = View.GONE
        }
    }
}
