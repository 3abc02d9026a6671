/*
 * Shows a holding screen with an AssignmentFragment for one assignment, with a toolbar title that
 * says a report is being generated. Callers start it through launch, which puts the assignment
 * type and id into the Intent as string extras. parseIntent reads them back and keeps the type for
 * initToolbar to use.
 */
package com.liulishuo.kion.activity.assignment

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.fragment.assignment.AssignmentFragment

class AssignmentSubmitActivity : BaseActivity() {


    override val layoutResId: Int
        get() = R.layout.activity_assignment_proceeding

    private var assignmentTypeEnum = AssignmentTypeEnum.UNKNOWN

    override fun parseIntent(intent: Intent) {
        // If initToolbar runs before this line, the type is still UNKNOWN and the title is empty.
        assignmentTypeEnum = AssignmentTypeEnum.getAssignmentType(intent.getStringExtra(KEY_ASSIGNMENT_TYPE))
        val assignmentId = intent.getStringExtra(KEY_ASSIGNMENT_ID)
        // The fragment is added only when none is found, so running this again does not add a
        // second copy to flContainer.
        if (findFragment(AssignmentFragment::class.java) == null) {
            loadRootFragment(R.id.flContainer, AssignmentFragment.newInstance(assignmentTypeEnum, assignmentId))
        }
    }

    override fun initView() {

    }

    override fun initData() {

    }

    /**
     * The empty body means back presses sent here do not leave the screen.
     */
    override fun onBackPressedSupport() {
        // do nothing
    }

    override fun initToolbar() {
        val title = when (assignmentTypeEnum) {
            AssignmentTypeEnum.REMOTE_MODULE, AssignmentTypeEnum.LOCAL_MODULE -> "教材练习报告生成中"
            AssignmentTypeEnum.MOCK_EXAM -> "模拟诊断报告生成中"
            else -> ""
        }
        getToolbarLayout()?.setTitle(title)
    }

    companion object {
        private const val KEY_ASSIGNMENT_TYPE = "key_assignment_type"
        private const val KEY_ASSIGNMENT_ID = "key_assignment_id"

        fun launch(context: Context, assignmentTypeEnum: AssignmentTypeEnum, klassAssignmentId: String) {
            val intent = Intent(context, AssignmentSubmitActivity::class.java)
            // The enum is passed as its type string and turned back into the enum by
            // getAssignmentType in parseIntent.
            intent.putExtra(KEY_ASSIGNMENT_TYPE, assignmentTypeEnum.type)
            intent.putExtra(KEY_ASSIGNMENT_ID, klassAssignmentId)
            context.startActivity(intent)
        }
    }

}
