/*
 * Packages under a listening category, each tagged BASIC or ADVANCED; the tag enum carries the
 * drawable for each tag.
 */
package com.liulishuo.kion.data.server.booster

import androidx.annotation.DrawableRes
import com.liulishuo.kion.R
import java.io.Serializable

/**
 * 听力分类下的题包
 */
data class BankListenCategoryLevelResp(val questionPkgs: List<QuestionPkgs>?) : Serializable {

    /**
     * progress is sent separately from the two counts, and nothing here derives one from the
     * other.
     */
    data class QuestionPkgs(
        val id: String,
        val title: String,
        val questionPkgTag: QuestionPkgTag,
        val questionCount: Int,
        val completedQuestionCount: Int,
        /** 完成进度, 0 to 1 */
        val progress: Float
    ) : Serializable

    /** 题包标签 */
    enum class QuestionPkgTag(@DrawableRes val drawableRes: Int) {
        BASIC(R.drawable.ic_question_pkg_tag_basic),
        ADVANCED(R.drawable.ic_question_pkg_tag_advanced)
    }
}
