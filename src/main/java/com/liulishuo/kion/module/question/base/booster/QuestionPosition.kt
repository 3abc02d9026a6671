package com.liulishuo.kion.module.question.base.booster

import com.liulishuo.kion.module.question.base.BaseQuestionV2Fragment

/** Whether this fragment shows the last question of its assignment. */
fun BaseQuestionV2Fragment<*, *>.isLastQuestion(): Boolean = questionIndex == questionCount - 1
