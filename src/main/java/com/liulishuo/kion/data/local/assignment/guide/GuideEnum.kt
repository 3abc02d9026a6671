/*
 * Each constant is a no-argument entry that relies on the constructor defaults. Because the
 * parameters are named and have defaults, a constant can be given just an audio uri or just one
 * tip text and keep the defaults for the rest.
 */
package com.liulishuo.kion.data.local.assignment.guide

import android.net.Uri

/**
 * 题目引导: the guide audio played before a question, and the guide texts shown with it.
 * The guide audio and texts are not in this tree: every entry has an empty audio uri and empty texts.
 */
enum class GuideEnum(
    val audioUri: Uri = Uri.EMPTY,
    val guideTips: String = "",
    val guideBottomTips: String = ""
) {
    /**
     * Constants are in ASCII name order, not in the order the guides play, and their ordinals
     * follow that order. For example JiNan names come before JiangSu names because 'N' sorts
     * before 'a'.
     */
    BeiJingTingHouXuanZe(),
    BeiJingTingHouXuanZeIntro(),
    BeiJingTingHouXuanZeIntro1(),
    BeiJingTingHouXuanZeIntro2(),
    BeiJingTingHouXuanZeIntro3(),
    BeiJingTingHouXuanZeIntro4(),
    BoosterListeningQuestionListenReadAndFITB(),
    BoosterListeningQuestionListenReadAndFITBBeforeAnswer(),
    BoosterListeningQuestionListenSrMc(),
    BoosterQingDaoOpenQuestionOptions(),
    /**
     * The numbered suffixes sort as words, so Fifth comes before First, Fourth, Second and Third.
     */
    DialogueSelectOpenQuestionsFifth(),
    DialogueSelectOpenQuestionsFirst(),
    DialogueSelectOpenQuestionsFourth(),
    DialogueSelectOpenQuestionsSecond(),
    DialogueSelectOpenQuestionsThird(),
    JiNanLangDuDuanWenIntro(),
    JiNanQingJingJiaoJiIntro(),
    JiNanTingChangDuiHuaXuanZeIntro(),
    JiNanTingDuanWenXuanZeIntro(),
    JiNanTingLiXuanZeIntro(),
    JiangSuTingDuiHuaHeDuanWenGuide1(),
    JiangSuTingDuiHuaHeDuanWenGuide2(),
    JiangSuTingDuiHuaHeDuanWenGuide3(),
    JiangSuTingDuiHuaHeDuanWenIntro(),
    JiangSuTingDuiHuaIntro(),
    LiaoChengLangDuDUanWenIntro(),
    LiaoChengShiDuYinBiao(),
    LiaoChengTingChangDuiHuaHuiDaWenTiGuide1(),
    LiaoChengTingChangDuiHuaHuiDaWenTiGuide2(),
    LiaoChengTingChangDuiHuaHuiDaWenTiGuide3(),
    LiaoChengTingChangDuiHuaHuiDaWenTiIntro(),
    LiaoChengTingDuanDuiHuaHuiDaWenTi(),
    LiaoChengTingDuanDuiHuaHuiDaWenTiFifth(),
    LiaoChengTingDuanDuiHuaHuiDaWenTiFirst(),
    LiaoChengTingDuanDuiHuaHuiDaWenTiFourth(),
    LiaoChengTingDuanDuiHuaHuiDaWenTiSecond(),
    LiaoChengTingDuanDuiHuaHuiDaWenTiThird(),
    ListenAndRetellFirst(),
    ListenAndRetellFourth(),
    ListenAndRetellSecond(),
    ListenAndRetellThird(),
    PkgBeiJingReadAfter2(),
    QingDaoDuanWenLiJieIntroPartA(),
    QingDaoDuanWenLiJieIntroPartB(),
    QingDaoDuanWenLiJieIntroTip(),
    QingDaoDuiHuaLiJieGuideTip(),
    QingDaoDuiHuaLiJieIntroTip();
}
