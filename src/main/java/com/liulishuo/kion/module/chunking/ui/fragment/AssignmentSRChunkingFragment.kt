/*
 * Runs sentence chunking inside an assignment. parseIntent reads the assignment id and type from
 * the arguments. Each startNextSentence call submits the question and either starts the next
 * sentence or opens the result screen and closes the activity.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.os.Bundle
import android.widget.ProgressBar
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.module.chunking.ui.activity.report.AssignmentSRChunkingResultActivity

open class AssignmentSRChunkingFragment : RaChunkingFragment() {

    /**
     * Set in parseIntent; reading it before then throws.
     */
    protected lateinit var studentAssignmentId: String

    protected lateinit var assignmentType: String

    override fun startNextSentence() {
        // Clears the answer status before the submission result arrives.
        requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(AnswerState.Idle)
        chunkingViewModel.submitAssignmentChunking(this.studentAssignmentId, this.assignmentType, getQuestionId()) { data, progress ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progress
            if (data != null) {
                this.startSentence(data)
            } else {
                // No sentence left: open the result page and close this one
                AssignmentSRChunkingResultActivity.start(_mActivity, this.studentAssignmentId, this.assignmentType, getQuestionId())
                // Finishing the host activity removes this fragment, so the user cannot go back to
                // a chunking session that has no sentences left.
                _mActivity.finish()
            }
        }
    }

    override fun parseIntent(bundle: Bundle) {
        super.parseIntent(bundle)
        // A missing key gives an empty string rather than null.
        this.studentAssignmentId = bundle.getString("student_assignment_id") ?: ""
        this.assignmentType = bundle.getString("assignment_type") ?: ""
    }

    companion object {

        /**
         * The argument keys must match the ones parseIntent reads.
         */
        fun newInstance(studentAssignmentId: String, assignmentType: String, questionId: String): AssignmentSRChunkingFragment {
            val fragment = AssignmentSRChunkingFragment()
            val args = Bundle()
            args.putString("student_assignment_id", studentAssignmentId)
            args.putString("assignment_type", assignmentType)
            args.putString("question_id", questionId)
            fragment.arguments = args
            return fragment
        }
    }
}
