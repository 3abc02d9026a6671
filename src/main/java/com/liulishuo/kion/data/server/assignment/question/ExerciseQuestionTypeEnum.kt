/*
 * Maps server question-type strings for practice exercises to constants with a display title;
 * buildByQuestionType does a linear, exact-match scan and returns Invalid for anything
 * unrecognised.
 */
package com.liulishuo.kion.data.server.assignment.question

enum class ExerciseQuestionTypeEnum(
        /** 题型， 固定 */
        val questionType: String, // 题型， 固定
        /** 显示标题 */
        val title: String // 显示标题
) {
    Invalid("", ""),
    MULTI_CHOICE_PICTURE_1("MULTI_CHOICE_PICTURE_1", "练习题, 听音频选出正确的图片"),
    MULTI_CHOICE_PICTURE_2("MULTI_CHOICE_PICTURE_2", "练习题, 听音频选出正确的图片"),
    MULTI_CHOICE_PICTURE_3("MULTI_CHOICE_PICTURE_3", "练习题, 听音频选出正确的选项文本"),
    MULTI_CHOICE_TEXT("MULTI_CHOICE_TEXT", "练习题, 听音频选答语（选项可能是3~4个）"),
    MULTI_CHOICE_QUESTION_5("MULTI_CHOICE_QUESTION_5", "练习题, 听音频判断以下图片(文字)是否匹配"),

    AUDIO_TO_AUDIO("AUDIO_TO_AUDIO", "练习题, 听音频选出正确的音频"),

    LISTEN_AND_TRUE_FALSE("LISTEN_AND_TRUE_FALSE", "练习题, 听长音频判断正误"),

    /**
     * Unlike the other constants, its name differs from its questionType, so
     * valueOf("LISTEN_AND_MCPT") would throw, while buildByQuestionType("LISTEN_AND_MCPT") returns
     * this constant.
     */
    ListenAndMCPT("LISTEN_AND_MCPT", "练习题, 听音频选图片（带图片）"),

    ORAL_READING_2("ORAL_READING_2", "练习题,看文本朗读单词"),
    ORAL_READING_3("ORAL_READING_3", "练习题,看文本朗读短语"),
    ORAL_READING_4("ORAL_READING_4", "练习题,看文本朗读句子"),
    RIME_PRONOUN("RIME_PRONOUN", "练习题,朗读音标"),
    STRESS_WORD_PRONOUN("STRESS_WORD_PRONOUN", "练习题，看音标读单词"),
    PICTURE_TO_SPEAK("PICTURE_TO_SPEAK", "练习题，看图片，说出正确的单词"),
    READ_AFTER_2("READ_AFTER_2", "练习题，模仿朗读"),
    OPEN_P2S("OPEN_P2S", "练习题，看图说话"),
    PICTURE_TOPIC_PARAPHRASE("PICTURE_TOPIC_PARAPHRASE", "练习题：话题简述"),
    LISTEN_READ_AND_FITB("LISTEN_READ_AND_FITB", "练习题：听后记录"),
    ;

    companion object {
        fun buildByQuestionType(questionType: String): ExerciseQuestionTypeEnum {
            ExerciseQuestionTypeEnum.values().forEach {
                // Matching uses questionType rather than the constant name, which is what lets
                // ListenAndMCPT resolve; the first match in declaration order wins.
                if (questionType == it.questionType) {
                    return it
                }
            }
            return Invalid
        }
    }
}
