package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu

import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.BaseSituationalQABoosterPaperQuestionFragment

/**
 * 试卷中的情景问答题。
 */
class SituationalQaBoosterPaperQuestionFragment : BaseSituationalQABoosterPaperQuestionFragment()
