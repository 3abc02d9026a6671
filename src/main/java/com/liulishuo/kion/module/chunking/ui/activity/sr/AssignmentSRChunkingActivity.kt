/*
 * Opens the chunking practice screen for one question of a student's assignment. start() puts the
 * student assignment id, assignment type and question id into the Intent. parseIntent reads them
 * back into the lateinit fields and, on first creation only, adds the fragment to the container.
 * startDownloadResource passes the ids to the shared view model. initView adds a debug-info switch
 * that is shown only in the dev environment.
 */
package com.liulishuo.kion.module.chunking.ui.activity.sr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.module.chunking.ui.fragment.AssignmentSRChunkingFragment

open class AssignmentSRChunkingActivity : BaseSRChunkingActivity() {
    lateinit var assignmentType: String
    lateinit var studentAssignmentId: String
    lateinit var questionId: String

    /**
     * Reads the lateinit ids, so parseIntent must have set them before the base class triggers the
     * download.
     */
    override fun startDownloadResource() {
        chunkingViewModel.fetchAssignmentChunking(studentAssignmentId, questionId)
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        studentAssignmentId = intent.getStringExtra(KEY_STUDENT_ASSIGNMENT_ID)
        assignmentType = intent.getStringExtra(KEY_ASSIGNMENT_TYPE)
        questionId = intent.getStringExtra(BaseSRChunkingActivity.KEY_QUESTION_ID)
        // On recreation the fragment is not added again, so chunkingFragmentAssignment keeps its
        // null default in that case.
        if (savedInstanceState == null) {
            val fragment =
                AssignmentSRChunkingFragment.newInstance(studentAssignmentId, assignmentType, questionId)
            chunkingFragmentAssignment = fragment
            loadRootFragment(R.id.flContainer, fragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The debug info toggle is only offered in the dev environment
        if (EnvResolver.isDevEnv()) {
            findViewById<TextView>(R.id.tvShowDebugInfo).visibility = View.VISIBLE
            findViewById<Switch>(R.id.switchShowDebugInfo).visibility = View.VISIBLE
            // The switch is unchecked before the listener is attached, so this reset does not
            // reach AssignmentCheckedListener.
            findViewById<Switch>(R.id.switchShowDebugInfo).isChecked = false
            findViewById<Switch>(R.id.switchShowDebugInfo).setOnCheckedChangeListener(
                AssignmentCheckedListener(
                    this
                )
            )
        } else {
            findViewById<TextView>(R.id.tvShowDebugInfo).visibility = View.GONE
            findViewById<Switch>(R.id.switchShowDebugInfo).visibility = View.GONE
        }
    }

    /**
     * Passed to the base layer as the layout to inflate; it must contain flContainer,
     * multiStatusLayout and the debug views looked up here.
     */
    override val layoutResId: Int
        get() = R.layout.activity_ra_chunking

    companion object {
        fun start(context: Context, studentAssignmentId: String, assignmentType: String, questionId: String) {
            val intent = Intent(context, AssignmentSRChunkingActivity::class.java)
            intent.putExtra(KEY_STUDENT_ASSIGNMENT_ID, studentAssignmentId)
            intent.putExtra(KEY_ASSIGNMENT_TYPE, assignmentType)
            intent.putExtra(BaseSRChunkingActivity.KEY_QUESTION_ID, questionId)
            context.startActivity(intent)
        }

        /**
         * start() writes and parseIntent reads these keys, so both must use the same constants.
         */
        const val KEY_STUDENT_ASSIGNMENT_ID = "student_assignment_id"
        const val KEY_ASSIGNMENT_TYPE = "assignment_type"
    }
}
