/*
 * Handles taps on the home assignment list and ignores rapid repeat taps. It casts the tapped row
 * to a Summary, then branches on the adapter's current status. For an in-progress assignment, some
 * progress shows the continue dialog, and no progress goes straight to the exercise or the voice
 * test. A closed assignment opens a web page built from its id and type. Every tap that is not
 * dropped ends with a CLICK_ASSIGNMENT tracking event, whose fields are filled by the branch
 * taken.
 */
package com.liulishuo.kion.module.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.base.misc.ClickUtils
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.module.question.assignment.activity.AssignmentVoiceTestActivity
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import java.util.LinkedHashMap

/**
 * [HomeAssignmentAdapter] 列表点击事件监听器
 */
internal class AssignmentItemClickListener(
    private val homeAdapter: HomeAssignmentAdapter
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
        if (ClickUtils.isFastClick()) {
            return
        }
        val item = homeAdapter.data[i]
        // Assumes every row is a Summary; any other element type would throw here.
        val summary = item as SummariesModel.Summary
        val studentAssignmentId = summary.studentAssignmentId

        val assignmentScene = summary.klassAssignment?.assignment?.assignmentScene

        // These defaults are sent for any status other than IN_PROGRESS and CLOSED: progress 0,
        // not finished, and an empty id.
        var progress = 0f
        var isFinish = "0"
        var sid = ""

        when (homeAdapter.getAssignmentStatusEnum()) {
            AssignmentStatusEnum.IN_PROGRESS -> {
                val assignmentType = AssignmentTypeEnum.getAssignmentType(summary.klassAssignment?.assignment?.assignmentType)
                val context = homeAdapter.getContext()
                // progress_2 is on a 0 to 100 scale, so 45 becomes 0.45 and is logged as "0.45".
                progress = summary.progress_2 / 100f
                // Any progress above zero asks whether to continue or restart. Only an untouched
                // assignment is opened directly.
                if (summary.progress_2 > 0) {
                    homeAdapter.showContinueDialog(assignmentType, assignmentScene, context, studentAssignmentId, summary)
                } else {
                    when (assignmentType) {
                        AssignmentTypeEnum.EXERCISE -> {
                            val position = summary.position
                            //课后练习
                            AssignmentExerciseV2Activity.start(
                                context,
                                assignmentScene,
                                studentAssignmentId,
                                index = position
                            )
                        }
                        AssignmentTypeEnum.SIMULATION_TEST -> {
                            //模拟测试
                            AssignmentVoiceTestActivity.startActivity(
                                context,
                                assignmentScene,
                                studentAssignmentId,
                                answerCount = 0
                            )
                        }
                        else -> {
                        }
                    }
                }
                // Only in-progress clicks report the id; closed clicks send an empty
                // student_assignment_id.
                sid = studentAssignmentId
            }
            AssignmentStatusEnum.CLOSED -> {
                val assignmentType = AssignmentTypeEnum.getAssignmentType(summary.klassAssignment?.assignment?.assignmentType)
                val context = homeAdapter.getContext()
                WebViewActivity.start(
                    context,
                    WebUrl.getAssignmentClosedUrl(summary.studentAssignmentId, assignmentType)
                )

                // The fraction progress field is used here, falling back to 1f when it is null.
                progress = summary.progress ?: 1f
                isFinish = "1"
            }
            else -> {
            }
        }

        val map: MutableMap<String, String> = LinkedHashMap()
        // Formatted with two decimals in the default locale.
        map["progress"] = String.format("%.2f", progress)
        map["has_report"] = isFinish
        // The index is the tapped position in the list.
        map["index"] = i.toString()
        map["student_assignment_id"] = sid
        UmsManager.trackAction(UmsAction.CLICK_ASSIGNMENT, map, UmsPage.PAGE_HOMEWORK_LIST)
    }
}
