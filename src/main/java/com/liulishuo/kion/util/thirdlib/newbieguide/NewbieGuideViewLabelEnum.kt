/*
 * viewLabel is the string recorded for each guide, so each new guide needs its own unique label.
 */
package com.liulishuo.kion.util.thirdlib.newbieguide

/**
 * Labels of the newbie guides; a guide shown once under a label is not shown again.
 */
enum class NewbieGuideViewLabelEnum(val viewLabel: String) {
    BoosterBankListenQuestionList("booster_bank_listen_question_list")
}
