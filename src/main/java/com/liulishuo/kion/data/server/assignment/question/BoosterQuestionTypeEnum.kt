/*
 * Maps server question-type strings for regional booster questions to constants that carry a
 * display title and a RegionEnum. The companion's buildByQuestionType scans every constant in
 * declaration order and returns the first whose questionType equals the input. When nothing
 * matches it returns Invalid, so callers always get a non-null constant, even for types this enum
 * does not list.
 */
package com.liulishuo.kion.data.server.assignment.question

import com.liulishuo.kion.data.local.assignment.RegionEnum

enum class BoosterQuestionTypeEnum(
        /** 题型， 固定 */
        val questionType: String, // 题型， 固定
        /** 显示标题 */
        val title: String, // 显示标题
        /** 地域 */
        val regionEnum: RegionEnum // 地域
) {
    /**
     * Fallback for unrecognised types; it still reports RegionEnum.ShangHai, so a failed lookup
     * has to be detected by comparing with Invalid, not by checking the region.
     */
    Invalid("", "", RegionEnum.ShangHai),

    BEIJING_SEBP_LISTEN_AND_MCPT("BEIJING_SEBP_LISTEN_AND_MCPT", "北京-听后选择1", RegionEnum.BeiJing),
    BEIJING_SEBP_DIALOGUE_MCQP("BEIJING_SEBP_DIALOGUE_MCQP", "北京-听后选择2", RegionEnum.BeiJing),
    BEIJING_SEBP_DIALOGUE_OPEN_QUESTION_PARTS("BEIJING_SEBP_DIALOGUE_OPEN_QUESTION_PARTS", "北京-听后回答", RegionEnum.BeiJing),

    BEIJING_SEBP_LISTEN_READ_AND_FITB("BEIJING_SEBP_LISTEN_READ_AND_FITB", "北京-听写句子", RegionEnum.BeiJing),
    BEIJING_SEBP_LISTEN_AND_RETELL("BEIJING_SEBP_LISTEN_AND_RETELL", "北京-连句成篇", RegionEnum.BeiJing),
    BEIJING_SEBP_RETELL_AFTER_LISTEN("BEIJING_SEBP_RETELL_AFTER_LISTEN", "北京-听后记录及转述", RegionEnum.BeiJing),

    BEIJING_SEBP_READ_AFTER_2("BEIJING_SEBP_READ_AFTER_2", "北京-朗读短文", RegionEnum.BeiJing),

    JIANGSU_SEBP_SITUATIONAL_QA("JIANGSU_SEBP_SITUATIONAL_QA", "江苏-情景问答", RegionEnum.JiangSu),
    JIANGSU_SEBP_TOPIC_PARAPHRASE("JIANGSU_SEBP_TOPIC_PARAPHRASE", "江苏-话题简述", RegionEnum.JiangSu),
    JIANGSU_SEBP_READ_AFTER_2("JIANGSU_SEBP_READ_AFTER_2", "江苏-朗读短文", RegionEnum.JiangSu),

    QINGDAO_SEBP_READ_AFTER_2("QINGDAO_SEBP_READ_AFTER_2", "青岛-朗读短文", RegionEnum.QingDao),
    QINGDAO_SEBP_OPEN_QUESTION_OPTIONS("QINGDAO_SEBP_OPEN_QUESTION_OPTIONS", "青岛-交际问答", RegionEnum.QingDao),
    QINGDAO_SEBP_TOPIC_PARAPHRASE("QINGDAO_SEBP_TOPIC_PARAPHRASE", "青岛-话题表达", RegionEnum.QingDao),

    QINGDAO_SEBP_ORAL_READING_4("QINGDAO_SEBP_ORAL_READING_4", "青岛-模仿朗读-句子", RegionEnum.QingDao),
    QINGDAO_SEBP_LISTEN_AND_RETELL("QINGDAO_SEBP_LISTEN_AND_RETELL", "青岛-模仿朗读-句子", RegionEnum.QingDao),
    ;

    companion object {
        fun buildByQuestionType(questionType: String): BoosterQuestionTypeEnum {
            BoosterQuestionTypeEnum.values().forEach {
                // The comparison is exact and case-sensitive; e.g. "JIANGSU_SEBP_READ_AFTER_2"
                // yields JIANGSU_SEBP_READ_AFTER_2, while a lowercase spelling falls through to
                // Invalid.
                if (questionType == it.questionType) {
                    return it
                }
            }
            return Invalid
        }
    }
}
