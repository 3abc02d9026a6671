/*
 * Supplies the fragment half of the mock chunking screen by reusing the assignment SR fragment
 * with the activity's MockChunkingViewModel. newInstance stores the three ids as arguments under
 * the same keys the activity uses.
 */
package com.liulishuo.kion.module.test.question.chunking

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.kion.module.chunking.ui.fragment.AssignmentSRChunkingFragment
import com.liulishuo.kion.module.chunking.viewmodel.mock.MockChunkingViewModel

class TestRAChunkingFragment : AssignmentSRChunkingFragment() {
    companion object {
        fun newInstance(
            studentAssignmentId: String,
            assignmentType: String,
            questionId: String
        ): TestRAChunkingFragment {
            return TestRAChunkingFragment().apply {
                arguments = Bundle().apply {
                    putString("question_id", questionId)
                    putString("student_assignment_id", studentAssignmentId)
                    putString("assignment_type", assignmentType)
                }
            }
        }
    }

    override fun beforeParentInitOnCreate(savedInstanceState: Bundle?) {
        // Using the activity as owner shares one view model instance with TestRAChunkingActivity;
        // the superclass version is not called.
        chunkingViewModel = ViewModelProvider(_mActivity).get(MockChunkingViewModel::class.java)
    }
}
