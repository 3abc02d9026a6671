/*
 * Binds a list of assignment summaries that all share one status, fixed at construction, into rows
 * of item_home_assignment. For each row, convert shows either a progress readout (in progress) or
 * a score (finished). The click listener, registered once in init, sends a finished row to its web
 * report. An in-progress row goes straight to the exercise, voice-test or submit screen, or first
 * through a continue-or-restart dialog. The restart path checks answers, resets the assignment on
 * the server and adds its subscription to the caller's CompositeDisposable. Taps and dialog
 * choices are reported through UmsManager.
 */
package com.liulishuo.kion.adapter.home

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.assignment.AssignmentExerciseActivity
import com.liulishuo.kion.activity.assignment.AssignmentSubmitActivity
import com.liulishuo.kion.activity.assignment.VoiceTestActivity
import com.liulishuo.kion.base.utils.date.DateStyle
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.network.transformer.LoadingTransformer
import com.liulishuo.kion.network.api.KlassApi
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.resource.cache.AssignmentCache
import com.liulishuo.kion.util.ClickUtil
import com.liulishuo.kion.util.DialogUtil
import com.liulishuo.kion.util.PhoneNumberFormatter
import com.liulishuo.kion.web.WebUrl
import com.liulishuo.kion.web.WebViewActivity
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * The status decides both how every row is drawn and what a tap does. The CompositeDisposable
 * receives the reset subscriptions, so clearing it from its owner cancels any reset still running.
 */
class HomeAssignmentAdapter constructor(
    private val compositeDisposable: CompositeDisposable,
    private val assignmentStatusEnum: AssignmentStatusEnum
) : BaseQuickAdapter<SummariesModel.Summary, HomeAssignmentAdapter.ViewHolder>(R.layout.item_home_assignment) {


    init {
        // Runs once per adapter, so the adapter holds a single item click listener.
        addClickListener()
    }


    override fun convert(holder: ViewHolder, summary: SummariesModel.Summary) {
        val data = summary.klassAssignment
        // Any null along the klassAssignment chain falls back to an empty string instead of
        // leaving stale text in a recycled row.
        holder.tvTitle.text = data?.assignment?.name ?: ""
        // The resolved type supplies the tag's text colour, background drawable and label
        // together.
        val type =
            AssignmentTypeEnum.getAssignmentType(data?.assignment?.assignmentType)
        holder.tvTag.setTextColor(type.color)
        holder.tvTag.setBackgroundResource(type.drawableRes)
        holder.tvTag.text = type.text
        val time =
            PhoneNumberFormatter.formatDate(
                data?.deadlineTimestampSec,
                DateStyle.MM_DD_HH_MM_CN
            )
        // A null formatted deadline leaves the field empty; otherwise the deadline suffix is
        // appended to the date text.
        holder.tvTime.text = time?.plus("截止") ?: ""
        holder.tvClassName.text = data?.klass?.name ?: ""
        // Each branch sets all four visibilities because recycled holders keep whatever visibility
        // an earlier bind left on them.
        when (assignmentStatusEnum) {

            AssignmentStatusEnum.IN_PROGRESS -> {
                holder.tvProcess.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
                holder.tvScore.visibility = View.GONE
                holder.tvScoreNamed.visibility = View.GONE
                // progress_2 is read as a whole percentage, for example 40 gives the label "完成
                // 40%" and sets the bar's progress to 40.
                val process = summary.progress_2
                holder.tvProcess.text = "完成 ${process}%"
                holder.progressBar.progress = process
            }
            AssignmentStatusEnum.FINISHED -> {
                holder.tvProcess.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.tvScore.visibility = View.VISIBLE
                holder.tvScoreNamed.visibility = View.VISIBLE
                holder.tvScore.text = summary.score
                holder.tvScoreNamed.text = summary.description
            }
        }
    }

    private fun addClickListener() {
        setOnItemClickListener { _, _, i ->
            if (ClickUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            // These defaults are what gets tracked when a branch leaves them unchanged, for
            // example when a finished row has a null id.
            var process = 0.0f
            var assignmentId = ""
            var hasReport = "0"
            when (assignmentStatusEnum) {
                AssignmentStatusEnum.FINISHED -> {
                    val item = data[i]
                    val type = AssignmentTypeEnum.getAssignmentType(item.klassAssignment?.assignment?.assignmentType)
                    val id = item.klassAssignment?.id
                    // With a null id no page opens and assignment_id is tracked as an empty
                    // string.
                    id?.let {
                        WebViewActivity.open(mContext, WebUrl.assignment(id, type))
                        assignmentId = id
                    }
                    // The finished branch tracks progress as a fraction and treats a missing value
                    // as 1.0, meaning complete.
                    process = item.progress ?: 1.0f
                    hasReport = "1"
                }
                AssignmentStatusEnum.IN_PROGRESS -> {
                    val item = data[i]
                    val type = AssignmentTypeEnum.getAssignmentType(item.klassAssignment?.assignment?.assignmentType)
                    assignmentId = item.klassAssignment?.id ?: ""
                    val context = mContext
                    val assignmentProcess = item.progress_2
                    // Converts the percentage to the same fraction scale used for finished rows,
                    // for example 40 becomes 0.4.
                    process = assignmentProcess / 100.0f
                    // At 100 or more, a simulation test goes to the submit screen and an exercise
                    // asks whether to continue. Any other type opens nothing but is still tracked.
                    if (assignmentProcess >= 100) {
                        if (type == AssignmentTypeEnum.SIMULATION_TEST) {
                            AssignmentSubmitActivity.launch(context, type, assignmentId)
                        } else if (type == AssignmentTypeEnum.EXERCISE) {
                            showContinueDialog(type, context, assignmentId, item)
                        }
                    } else {
                        // Partly done work of any type gets the dialog, though the dialog only
                        // launches screens for EXERCISE and SIMULATION_TEST.
                        if (assignmentProcess > 0) {
                            showContinueDialog(type, context, assignmentId, item)
                        } else {
                            if (type == AssignmentTypeEnum.EXERCISE) {
                                // A fresh exercise starts at the summary's position, while a fresh
                                // voice test always starts at 0.
                                AssignmentExerciseActivity.launch(mContext, item.klassAssignment?.id, item.position)
                            } else if (type == AssignmentTypeEnum.SIMULATION_TEST) {
                                VoiceTestActivity.launch(mContext, item.klassAssignment?.id, 0)
                            }
                        }
                    }
                }
            }
            val params = LinkedHashMap<String, String>()
            // String.format uses the default locale, so 0.4 becomes "0.40", and some locales print
            // a comma instead of the point.
            params["progress"] = String.format("%.2f", process)
            params["has_report"] = hasReport
            params["index"] = i.toString()
            params["assignment_id"] = assignmentId
            // The tap is tracked after the navigation decision, including when no screen was
            // launched.
            UmsManager.track(
                action = UmsAction.CLICK_ASSIGNMENT,
                params = params,
                page = UmsPage.PAGE_HOMEWORK_LIST
            )
        }
    }

    private fun showContinueDialog(
        assignmentType: AssignmentTypeEnum, context: Context, assignmentId: String, summary: SummariesModel.Summary
    ) {
        val dialog = DialogUtil.showCommonCommitDialog(context, "是否继续答题？", null, "继续作答", "重新作答", object : DialogUtil.CallBackListener {
            override fun onClickPositive(dialog: DialogInterface) {
                if (assignmentType == AssignmentTypeEnum.EXERCISE) {
                    // Continuing resumes at the summary's stored position for either type.
                    AssignmentExerciseActivity.launch(context, assignmentId, summary.position)
                } else if (assignmentType == AssignmentTypeEnum.SIMULATION_TEST) {
                    VoiceTestActivity.launch(context, assignmentId, summary.position)
                }
                // The option values are "0" for continue, "1" for restart and an empty string for
                // the dismiss listener.
                umsCollectDialog(assignmentId, "0")
            }

            override fun onClickNegative(dialog: DialogInterface) {
                // The reset request runs only after checkAnswered succeeds. If the cache has no
                // entry for this id, the whole chain is null: nothing is subscribed, no reset
                // happens and no screen opens, though the restart event is still tracked.
                AssignmentCache.find(assignmentId)?.checkAnswered()
                    ?.flatMap<ResponseBody> { KlassApi.resetAssignment(assignmentId) }
                    ?.compose(LoadingTransformer.create(context))
                    ?.compose(ErrorHandler.createTransformer())
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ResponseBody> {

                        override fun onSubscribe(d: Disposable) {
                            // Adding the disposable lets the adapter's owner cancel a pending
                            // reset, for example when its screen goes away.
                            compositeDisposable.add(d)
                        }

                        override fun onSuccess(t: ResponseBody) {
                            if (assignmentType == AssignmentTypeEnum.EXERCISE) {
                                // After a successful reset, both types restart from position 0
                                // rather than the saved position.
                                AssignmentExerciseActivity.launch(context, assignmentId, 0)
                            } else if (assignmentType == AssignmentTypeEnum.SIMULATION_TEST) {
                                VoiceTestActivity.launch(context, assignmentId, 0)
                            }

                        }

                        override fun onError(e: Throwable) {
                        }
                    })
                // The event is sent right away, before the reset request finishes or even if it
                // fails.
                umsCollectDialog(assignmentId, "1")
            }
        })
        // This listener tracks an empty option whenever the dialog is dismissed, separately from
        // the button events above.
        dialog.setOnDismissListener {
            umsCollectDialog(assignmentId, "")
        }
    }

    /**
     * Every dialog event carries dialog_dismiss set to "1", whatever the option.
     */
    private fun umsCollectDialog(assignmentId: String, option: String) =
        UmsManager.track(
            action = UmsAction.SELECT_CONTINUE_ANSWER_ALERT,
            params = arrayOf(
                "assignment_id" to assignmentId,
                "option" to option,
                "dialog_dismiss" to "1"
            )
        )


    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching the view tree.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvClassName: TextView = itemView.findViewById(R.id.tvClassName)
        val tvProcess: TextView = itemView.findViewById(R.id.tvProcess)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val tvScore: TextView = itemView.findViewById(R.id.tvScore)
        val tvScoreNamed: TextView = itemView.findViewById(R.id.tvScoreNamed)
    }
}
