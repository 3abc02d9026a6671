package com.liulishuo.kion.module.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.utils.date.DateStyle
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.home.SummariesModel.Summary
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.disposables.CompositeDisposable

/**
 * Each instance renders one status only, so in-progress and closed lists use separate adapters.
 */
class HomeAssignmentAdapter(
        private val compositeDisposable: CompositeDisposable,
        private val assignmentStatusEnum: AssignmentStatusEnum
) :
        BaseQuickAdapter<Summary, HomeAssignmentAdapter.ViewHolder>(R.layout.item_home_assignment) {

    /**
     * Used as the text color of the winter homework tag.
     */
    private val winterTagBackgroundColor = Color.parseColor("#3186DC")

    init {
        addClickListener()
    }

    internal fun umsCollectDialog(assignmentId: String, option: String) {
        // dialog_dismiss is always sent as "1"; the chosen option goes in "option".
        UmsManager.trackAction(UmsAction.SELECT_CONTINUE_ANSWER_ALERT,
                "student_assignment_id" to assignmentId,
                "option" to option,
                "dialog_dismiss" to "1")
    }

    fun getAssignmentStatusEnum(): AssignmentStatusEnum = assignmentStatusEnum

    fun getContext(): Context = mContext

    private fun addClickListener() {
        setOnItemClickListener(AssignmentItemClickListener(this))
    }

    override fun convert(holder: ViewHolder, summary: Summary) {
        val klassAssignment = summary.klassAssignment
        //标题
        holder.tvTitle.text = if (!klassAssignment?.assignment?.title.isNullOrEmpty()) {
            klassAssignment?.assignment?.title
        } else {
            klassAssignment?.assignment?.name ?: ""
        }
        //标签
        klassAssignment?.assignment?.assignmentScene?.run {
            when (this) {
                AssignmentSceneEnum.OTHER_SCENE -> {
                    val assignmentType =
                            AssignmentTypeEnum.getAssignmentType(klassAssignment.assignment.assignmentType)
                    holder.tvTag.setTextColor(assignmentType.color)
                    holder.tvTag.setBackgroundResource(assignmentType.drawableRes)
                    holder.tvTag.text = assignmentType.text
                }
                AssignmentSceneEnum.WINTER_HOMEWORK -> {
                    holder.tvTag.setTextColor(winterTagBackgroundColor)
                    holder.tvTag.setBackgroundResource(R.drawable.shape_assignment_type_winter_homework)
                    holder.tvTag.text = "寒假练习"
                }
                else -> {
                }
            }
        }
        //模块
        if(!klassAssignment?.assignment?.moduleInfo.isNullOrEmpty()){
            holder.tvModuleName.visibility = View.VISIBLE
            holder.tvModuleName.text = klassAssignment?.assignment?.moduleInfo
        }else{
            holder.tvModuleName.visibility= View.GONE
        }

        holder.tvModuleName.text = klassAssignment?.assignment?.moduleInfo

        //时间
        holder.tvTime.text = StringFormatUtil.formatTimestamp(klassAssignment?.deadlineTimestampSec,DateStyle.MM_DD_HH_MM_CN
            )?.plus("截止") ?: ""
        //班级
        holder.tvClassName.text = klassAssignment?.klass?.name ?: ""
        //学校
        holder.tvSchoolName.visibility = if (EnvResolver.isProductionBuild()) View.GONE else View.VISIBLE
        val schoolName = klassAssignment?.klass?.schoolName ?: ""
        val invitationCode = klassAssignment?.klass?.invitationCode ?: ""
        // For example, school "A" with code "X1" shows "A:X1"; if both are missing only ":" is
        // shown.
        holder.tvSchoolName.text = "$schoolName:$invitationCode"
        //未完成任务显示进度
        when (assignmentStatusEnum) {
            AssignmentStatusEnum.IN_PROGRESS -> {
                holder.tvProcess.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
                holder.tvScore.visibility = View.GONE
                holder.tvScoreNamed.visibility = View.GONE
                //进度
                val progress = summary.progressPercent
                // For example, progressPercent 40 shows "完成 40%".
                holder.tvProcess.text = "完成 " + progress + "%"
                holder.progressBar.progress = progress
            }

            //已完成任务不显示进度
            AssignmentStatusEnum.CLOSED -> {
                holder.tvProcess.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.tvScore.visibility = View.VISIBLE
                holder.tvScoreNamed.visibility = View.VISIBLE

                //得分
                holder.tvScore.text = summary.score
                holder.tvScoreNamed.text = summary.description
            }
        }
    }


    internal fun showContinueDialog(assignmentType: AssignmentTypeEnum,
                                   assignmentSceneEnum: AssignmentSceneEnum, context: Context,
                                   studentAssignmentId: String, summary: Summary) {

        val alertDialog = DialogUtil.showCommonCommitDialog(
                context, "是否继续答题？", null, "继续作答",
                "重新作答", AssignmentDialogListener(this, assignmentType, context, assignmentSceneEnum, studentAssignmentId, summary)
        )
        // Dismissal is reported with the student assignment id, separately from the button
        // callbacks.
        alertDialog.setOnDismissListener(AssignmentDismissListener(this, studentAssignmentId))
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Views are looked up once per holder, not on every bind.
         */
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvModuleName: TextView = itemView.findViewById(R.id.tvModuleName)

        val tvClassName: TextView = itemView.findViewById(R.id.tvClassName)
        val tvSchoolName: TextView = itemView.findViewById(R.id.tvSchoolName)

        val tvProcess: TextView = itemView.findViewById(R.id.tvProcess)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        val tvScore: TextView = itemView.findViewById(R.id.tvScore)
        val tvScoreNamed: TextView = itemView.findViewById(R.id.tvScoreNamed)

    }

}
