package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu

import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.ReadAfterPaperFragment

/**
 * 试卷中的短文朗读题。
 */
class GuidedRecordFragment : ReadAfterPaperFragment()
