/*
 * Binds learning categories into cards that show a title, a description, a progress line and a
 * progress bar. A card opens a level-less or a levelled booster screen depending on the category
 * kind. The kind also decides whether progress counts completed or unlocked question packages.
 * setModelInfo stores a ShsebpInfoResp whose studentShsebpId is read only when a card is clicked,
 * so it must be set before any card is tapped.
 */
package com.liulishuo.kion.module.question.booster.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel.BoosterNoLevelActivity

class MyLearningQuestioAdapter(
    private val context: Context,
    private val categories: List<ShsebpInfoResp.Categories>
) : BaseQuickAdapter<ShsebpInfoResp.Categories, MyLearningQuestioAdapter.ViewHolder>(R.layout.item_learning_question) {
    /**
     * lateinit: reading it before setModelInfo throws UninitializedPropertyAccessException, and
     * the only read is inside the click handler.
     */
    private lateinit var shsebpInfoModel: ShsebpInfoResp
    /**
     * A category whose kind equals this value uses completed-package counts and the level-less
     * screen. Every other kind uses unlocked counts and the levelled screen.
     */
    private val PKGS_STYLE_SQUARE = "read_article"
    fun setModelInfo(shsebpInfo: ShsebpInfoResp) {
        this.shsebpInfoModel = shsebpInfo
    }

    override fun convert(holder: ViewHolder, categories: ShsebpInfoResp.Categories) {
        holder.learningQuestionTitle.text = categories.title
        holder.learningQuestionContent.text = categories.desc
        val currentLevel = categories.currentLevel
        // If currentLevel is null, both format arguments are passed as null.
        holder.learningQuestionProcess.text = if (categories.kind == PKGS_STYLE_SQUARE) {
            val learningCategoriesFormatResultSquare =
                KionApplicationContext.application.getString(R.string.learning_categories_format_result_square)
            String.format(
                learningCategoriesFormatResultSquare,
                currentLevel?.completedQuestionPkgCount,
                currentLevel?.questionPkgCount
            )

        } else {
            val learningCategoriesFormatResultStandard =
                KionApplicationContext.application.getString(R.string.learning_categories_format_result_standard)
            String.format(
                learningCategoriesFormatResultStandard,
                currentLevel?.unlockedQuestionPkgCount,
                currentLevel?.questionPkgCount
            )
        }
        // Progress stays 0 when currentLevel is null. Otherwise it is the chosen count as a
        // percentage of questionPkgCount. For example, 3 completed out of 12 gives 3 * 1f / 12 *
        // 100 = 25f. With questionPkgCount 0 the float division does not throw; it yields Infinity
        // or NaN instead.
        var progress = 0f
        currentLevel?.let {
            progress = if (categories.kind == PKGS_STYLE_SQUARE) {
                it.completedQuestionPkgCount
            } else {
                it.unlockedQuestionPkgCount
            } * 1f / it.questionPkgCount * 100
        }
        // toInt truncates the fraction, so 33.3f shows as 33, and NaN becomes 0.
        holder.learningProgressBar.progress = progress.toInt()
        // The lambda captures this row's category, so a recycled holder gets a new handler with
        // its new data on each bind.
        holder.rootLearningQuestion.clickWithTrigger {
            if (categories.kind == PKGS_STYLE_SQUARE) {
                BoosterNoLevelActivity.start(context, shsebpInfoModel.studentShsebpId, categories)
            } else {
                BoosterHasLevelActivity.start(context, shsebpInfoModel.studentShsebpId, categories)
            }

        }
    }

    /**
     * Looks up each child view once when the holder is created, so convert can reuse the
     * references on every bind.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val rootLearningQuestion: CardView = itemView.findViewById(R.id.rootLearningQuestion)
        val learningQuestionTitle: TextView = itemView.findViewById(R.id.learningQuestionTitle)
        val learningQuestionContent: TextView = itemView.findViewById(R.id.learningQuestionContent)
        val learningQuestionProcess: TextView = itemView.findViewById(R.id.learningQuestionProcess)
        val learningProgressBar: ProgressBar = itemView.findViewById(R.id.learningProgressBar)

    }
}
