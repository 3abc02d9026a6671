package com.liulishuo.kion.base.utils.ums.constant

object UmsKeys {
    const val SUBQUESTION_ID = "subquestion_id" // 迷你题id
    const val SUBQUESTION_INDEX = "subquestion_index" // 迷你题index
    const val STUDENT_ASSIGNMENT_ID = "student_assignment_id" // 用户做的练习id
    const val QUESTION_ID = "question_id" // 题目id
    const val QUESTION_INDEX_IN_ASSIGNMENT = "question_index_in_assignment" // 题目index

    const val REGISTERED = "registered" // 注册
    const val CITY_CODE = "city_code" // 城市
    const val CATEGORY_KIND = "category_kind" // 卡片tab
    const val PKG_ID = "pkg_id" //教材id
    const val RECORD_DURATION = "record_duration" //录音耗时

    const val SCORE_RESULT = "score_result" // 得分 (正确值：1，错误值：0)
    const val CATEGORY = "category" // 卡片具体的页面
    const val RESULT = "result" // 结果
    const val IS_ANSWERED = "is_answered" // 是否作答
    const val IS_FIRST_ANSWER = "is_first_answer" // 是否第一次做这题
    const val DIALOG_SELECT = "dialog_select" // 弹窗确认
    const val DIALOG_DISMISS = "dialog_dismiss" // 弹窗取消
    const val STUDENT_SHSEBP_ID = "student_shsebp_id" // 跟读 studentRecordId
    const val OPTION = "option" // 选项 包括选择题＼填空题等 "" 是 ＼ 0 均无答案
    const val SELECT_INDEX = "select_index" // 点击选择的下标 从0开始
    const val CHILD_QUESTION_INDEX = "child_question_index" // 子题从0开始
    const val INPUT_INDEX = "input_index" // 第几个空 从0开始

    //复习用到
    const val QUESTION_PART_ID = "question_part_id" // 迷你题id
    const val QUESTION_PART_INDEX = "question_part_index" // 迷你题id从0开始
    const val READ = "read" // 已读
    const val AGREE = "agree" // agree
    const val PLAY_AUDIO_INDEX = "play_audio_index" // playAudioIndex
    const val ANSWER_INDEX = "answer_index" // answerIndex
    /**
     * Same string as CATEGORY_KIND, so both names write the same event field.
     */
    const val CATEGORY_KIND_KEY = "category_kind"
    /**
     * Same string as CITY_CODE, so both names write the same event field.
     */
    const val CITY_CODE_KEY = "city_code"
    const val PAGE_NAME = "page_name"
    const val KEY_DURATION = "duration" // 耗时
    /**
     * Flag values are strings, matching the 1/0 convention noted on SCORE_RESULT.
     */
    const val VALUE_ONE = "1"
    const val VALUE_ZERO = "0"
    /**
     * Booleans go out as "1" or "0", e.g. toFlag(false) gives "0".
     */
    fun toFlag(value: Boolean) = if (value) VALUE_ONE else VALUE_ZERO
}
