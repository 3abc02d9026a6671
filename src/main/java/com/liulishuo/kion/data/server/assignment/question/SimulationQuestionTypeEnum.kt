/*
 * Catalogue of mock-exam question types: each constant maps the server's type string, which equals
 * its own name, to a title and a RegionEnum. The lookup compares strings exactly and returns
 * Invalid for anything unknown. Region comes only from the constructor argument, so it cannot be
 * inferred from whether a name has a prefix.
 */
package com.liulishuo.kion.data.server.assignment.question

import com.liulishuo.kion.data.local.assignment.RegionEnum

/**
 * 模拟题题型: the server's type string, a display title and the region it belongs to
 */
enum class SimulationQuestionTypeEnum(val questionType: String, val title: String, val regionEnum: RegionEnum) {
    /**
     * Invalid's empty strings mark an unrecognised type. Its region is ShangHai, so region alone
     * cannot tell it apart from a real ShangHai type.
     */
    Invalid("", "", RegionEnum.ShangHai),
    READ_AFTER_2("READ_AFTER_2", "模仿朗读", RegionEnum.ShangHai),
    OPEN_QUESTION_PARTS("OPEN_QUESTION_PARTS", "回答问题", RegionEnum.ShangHai),
    FOUR_PIC_SPEAK("FOUR_PIC_SPEAK", "看图说话", RegionEnum.ShangHai),
    /**
     * Names without a prefix do not imply ShangHai: SITUATIONAL_QA and TOPIC_PARAPHRASE belong to
     * JiangSu, and the next three belong to GuangZhou.
     */
    SITUATIONAL_QA("SITUATIONAL_QA", "情景问答", RegionEnum.JiangSu),
    TOPIC_PARAPHRASE("TOPIC_PARAPHRASE", "话题简述", RegionEnum.JiangSu),
    LISTEN_AND_RETELL("LISTEN_AND_RETELL", "听后转述", RegionEnum.GuangZhou),
    OPEN_TEXT_QUESTION_PARTS("OPEN_TEXT_QUESTION_PARTS", "听后回答", RegionEnum.GuangZhou),
    DIALOGUE_SELECT_OPEN_QUESTIONS("DIALOGUE_SELECT_OPEN_QUESTIONS", "听对话回答问题", RegionEnum.GuangZhou),
    /**
     * Each type with a city or province prefix belongs to the RegionEnum of the same name; the
     * BEIJING_ group runs from here to BEIJING_READ_AFTER_2.
     */
    BEIJING_DIALOGUE_MCQP("BEIJING_DIALOGUE_MCQP", "北京-听后选择", RegionEnum.BeiJing),
    BEIJING_DIALOGUE_OPEN_QUESTION_PARTS("BEIJING_DIALOGUE_OPEN_QUESTION_PARTS", "北京-听后回答", RegionEnum.BeiJing),
    BEIJING_LISTEN_READ_AND_FITB("BEIJING_LISTEN_READ_AND_FITB", "北京-听后记录", RegionEnum.BeiJing),
    BEIJING_LISTEN_AND_RETELL("BEIJING_LISTEN_AND_RETELL", "北京-听后转述", RegionEnum.BeiJing),
    BEIJING_READ_AFTER_2("BEIJING_READ_AFTER_2", "北京-朗读短文", RegionEnum.BeiJing),
    QINGDAO_TOPIC_PARAPHRASE("QINGDAO_TOPIC_PARAPHRASE", "青岛-话题表达", RegionEnum.QingDao),
    QINGDAO_READ_AFTER_2("QINGDAO_READ_AFTER_2", "青岛-朗读短文", RegionEnum.QingDao),
    QINGDAO_OPEN_QUESTION_OPTIONS("QINGDAO_OPEN_QUESTION_OPTIONS", "青岛-交际问答", RegionEnum.QingDao),
    QINGDAO_GROUP_SR_MC("QINGDAO_GROUP_SR_MC", "青岛-对话理解", RegionEnum.QingDao),
    QINGDAO_PASSAGE_COMP("QINGDAO_PASSAGE_COMP", "青岛-短文理解", RegionEnum.QingDao),
    JINAN_GROUP_MULTI_CHOICE_PICTURE_3("JINAN_GROUP_MULTI_CHOICE_PICTURE_3", "济南-听力选择", RegionEnum.JiNan),
    JINAN_SR_MULTI_CHOICE_PICTURE_3("JINAN_SR_MULTI_CHOICE_PICTURE_3", "济南-听长对话选择", RegionEnum.JiNan),
    JINAN_SR_2_MULTI_CHOICE_PICTURE_3("JINAN_SR_2_MULTI_CHOICE_PICTURE_3", "济南-听短文选择", RegionEnum.JiNan),
    JINAN_READ_AFTER_2("JINAN_READ_AFTER_2", "济南-朗读短文", RegionEnum.JiNan),
    JINAN_GROUP_DIALOGUE_OPEN_QUESTION_PARTS("JINAN_GROUP_DIALOGUE_OPEN_QUESTION_PARTS", "济南-情景交际", RegionEnum.JiNan),
    /**
     * The two JIANGSU_ types join SITUATIONAL_QA and TOPIC_PARAPHRASE under RegionEnum.JiangSu,
     * though they are listed after the JINAN group.
     */
    JIANGSU_GROUP_LISTEN_AND_MCPT("JIANGSU_GROUP_LISTEN_AND_MCPT", "江苏-听对话", RegionEnum.JiangSu),
    JIANGSU_GROUP_SR_MC("JIANGSU_GROUP_SR_MC", "江苏-听对话和短文", RegionEnum.JiangSu),
    LIAOCHENG_GROUP_LISTEN_AND_MCPT("LIAOCHENG_GROUP_LISTEN_AND_MCPT", "聊城-听短对话回答问题", RegionEnum.LiaoCheng),
    LIAOCHENG_DIALOGUE_SELECT_OPEN_QUESTIONS("LIAOCHENG_DIALOGUE_SELECT_OPEN_QUESTIONS", "聊城-听对话回答问题", RegionEnum.LiaoCheng),
    LIAOCHENG_GROUP_RIME_PRONOUN("LIAOCHENG_GROUP_RIME_PRONOUN", "聊城-识读音标", RegionEnum.LiaoCheng),
    LIAOCHENG_READ_AFTER_2("LIAOCHENG_READ_AFTER_2", "聊城-朗读短文", RegionEnum.LiaoCheng),
    LIAOCHENG_GROUP_DIALOGUE_MCQP("LIAOCHENG_GROUP_DIALOGUE_MCQP", "聊城-听长对话回答问题", RegionEnum.LiaoCheng);

    /**
     * For example, buildByQuestionType("QINGDAO_READ_AFTER_2") returns QINGDAO_READ_AFTER_2 with
     * RegionEnum.QingDao, while "qingdao_read_after_2" returns Invalid because matching is
     * case-sensitive.
     */
    companion object {
        /** Unknown types give Invalid */
        fun buildByQuestionType(questionType: String): SimulationQuestionTypeEnum =
            values().firstOrNull { it.questionType == questionType } ?: Invalid
    }
}
