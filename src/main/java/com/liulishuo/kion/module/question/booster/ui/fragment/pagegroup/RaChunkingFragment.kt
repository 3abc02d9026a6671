package com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking.BaseChunkingQuestionFragment

/**
 * 青岛题库的短文朗读（带意群训练）题。
 */
class RaChunkingFragment : BaseChunkingQuestionFragment()
