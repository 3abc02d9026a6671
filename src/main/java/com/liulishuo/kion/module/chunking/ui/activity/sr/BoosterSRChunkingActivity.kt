/*
 * Hosts the booster chunking screen. start() packs the student id, question id, next flag and
 * answer selection rule into an intent. parseIntent reads them back and, on first creation, builds
 * the fragment. startDownloadResource then asks the view model to fetch booster chunking data for
 * the same two ids. parseIntent must run first, because both ids are lateinit. In the dev
 * environment, initView also shows a switch that relays debug display to the fragment.
 */
package com.liulishuo.kion.module.chunking.ui.activity.sr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.module.chunking.ui.fragment.BoosterSRChunkingFragment
import kotlinx.android.synthetic.main.activity_ra_chunking.*

class BoosterSRChunkingActivity : BaseSRChunkingActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_ra_chunking

    // Set only in parseIntent, so reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var studentShsebpId: String
    lateinit var questionId: String

    override fun startDownloadResource() {
        chunkingViewModel.fetchBoosterChunking(studentShsebpId, questionId)
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // The !! makes a missing id extra fail here with a NullPointerException rather than later
        // in the fetch.
        studentShsebpId = intent.getStringExtra(KEY_STUDENT_SHSEBP_ID)!!
        questionId = intent.getStringExtra(KEY_QUESTION_ID)!!
        // A missing next flag defaults to false and a missing selection rule defaults to 0.
        val boolean = intent.getBooleanExtra(KEY_HAS_NEXT, false)
        val answerSelectionRule = intent.getIntExtra(KEY_ANSWER_SELECTION_RULE, 0)

        // Only on a fresh start, not when restored from saved state, is a new fragment built, kept
        // for the debug listener and loaded into flContainer.
        if (savedInstanceState == null) {
            val chunkingFragment = BoosterSRChunkingFragment.newInstance(
                studentShsebpId,
                questionId,
                boolean,
                answerSelectionRule
            )
            chunkingFragmentAssignment = chunkingFragment

            loadRootFragment(R.id.flContainer, chunkingFragment)

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The debug info toggle is only offered in the dev environment
        if (EnvResolver.isDevEnv()) {
            tvShowDebugInfo.visibility = View.VISIBLE
            switchShowDebugInfo.visibility = View.VISIBLE
            // Set before the listener is attached, so this initial reset does not call
            // showDebugInfo.
            switchShowDebugInfo.isChecked = false
            switchShowDebugInfo.setOnCheckedChangeListener(BoosterCheckedListener(this))
        } else {
            tvShowDebugInfo.visibility = View.GONE
            switchShowDebugInfo.visibility = View.GONE
        }
    }

    companion object {
        const val KEY_STUDENT_SHSEBP_ID: String = "student_shsebp_id"
        const val KEY_HAS_NEXT: String = "has_next"
        const val KEY_ANSWER_SELECTION_RULE: String = "answer_selection_rule"

        fun start(
            activity: Activity,
            studentShsebpId: String,
            questionId: String,
            hasNext: Boolean,
            answerSelectionRule: Int
        ) {
            val intent = Intent(activity, BoosterSRChunkingActivity::class.java)
            intent.putExtra(KEY_STUDENT_SHSEBP_ID, studentShsebpId)
            intent.putExtra(KEY_QUESTION_ID, questionId)
            intent.putExtra(KEY_HAS_NEXT, hasNext)
            intent.putExtra(KEY_ANSWER_SELECTION_RULE, answerSelectionRule)
            activity.startActivity(intent)
        }
    }
}
