/*
 * Turns a list of server question beans into question fragments, one per bean and in the same
 * order, for six flows: question bank, simulation, further learning, exercise, paper and listening
 * practice. Each builder reads bean.type through that flow's own type enum and picks a fragment
 * class in an exhaustive when, so the enum's Invalid value always gets an error fragment instead
 * of being dropped. It then gives the fragment its list position and any flow arguments, and only
 * after that calls initialize(). The simulation and paper builders also check the region
 * metadata's province code for a few shared types, and they number Qingdao open-question-options
 * items with a local counter. The returned fragments are new instances on every call.
 */
package com.liulishuo.kion.module.question.base

import com.liulishuo.kion.data.local.assignment.ProvinceEnum
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.ExerciseQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.RegionMetadataBean
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.ListenReadAndFitbFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.ListenReadFitbImageFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc.SebpListenSrMcBoosterExerciseQuestionFragmentV2
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistenreadandfitb.SebpListenReadAndFitbBoosterExerciseQuestionFragment
import com.liulishuo.kion.module.question.base.booster.bank.ErrorQuestionBankFragment
import com.liulishuo.kion.module.question.base.assignment.ErrorQuestionFragment
import com.liulishuo.kion.module.question.base.booster.listening.exercise.QuestionErrorFragment
import com.liulishuo.kion.module.question.base.booster.listening.furtherlearn.ErrorFurtherLearnFragment
import com.liulishuo.kion.module.question.base.booster.paper.BoosterPaperFragment
import com.liulishuo.kion.module.question.base.booster.paper.ErrorPaperFragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt.LmcptChoiceFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp.ChoiceQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp.OqpBoosterQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.listenfill.ListenFillFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar.SpeakingFillBlankFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.beijing.BeijingListenAndRetellQuestion
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.beijing.BeijingSpeakingFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.tpgroup.SituationalQaFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.tpgroup.TpBoosterFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.sebp.speaking.bank.jiangsu.ViewCacheFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.RaChunkingFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.Tp2Fragment
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.OrFourFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.OpenQuestionOptionsFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.LarFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.sqa.SituationalQAFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.topicparaphrase.TopicParaphraseFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.shanghai.four_picture_speak.FourPicSpeakV2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_text_question_parts.OpenTextQuestionPartsGuangZhouFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.listenandretell.ListenRetellFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.dialogueselect.DialogueSelectOpenQuestionsFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_question_parts.OpenQuestionPartsGuangZhouFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.ra2.ReadAfter2GuangZhouFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.DialogueMcqpQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.DialogOQPBjV2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.ListenAndFitbBjV2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.ListenAndRetellBjV2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.Era2BeijingFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.TPQingDaoV2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.ra2.ReadAfter2QingDaoFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.oqp.QingdaoOpenQuestionOptionsSimulationQuestion
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.SrmcQingDaoFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.passage_comp.PassageCompQingDaoFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze.ListenChoiceFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze.JiNanTingChangDuiHuaXuanZeFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze.ListenPassageChoiceFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinanlangdu.JiNanLangDuDuanWenFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.scenedialogue.SceneDialogueFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.TingDuiHuaFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.JiangSuTingDuiHuaHeDuanWenFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ra2.ReadAfter2JiangSuFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.cachedview.CachedViewFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.openquestionparts.OpenQuestionPartsShangHaiFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ting_duan_dui_hua_hui_da_wen_ti.LiaoChengTingDuanDuiHuaHuiDaWenTiFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dsoq.DsoqLiaoChengFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.shi_du_yin_biao.LiaoChengShiDuYinBiaoFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ra2.LiaochengRa2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dialogue_mcqp.DialogueMCQPLiaoChengFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2.Mcp2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2.AudioPictureChoiceFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3.MultiChoicePicture3Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct.ExerciseMultiChoiceTextQuestion
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5.ExerciseMultiChoiceQuestion5
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio.AudioToAudioQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false.ListenAndTrueFalseFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_mcpt.ListenAndMcptFragment
import com.liulishuo.kion.module.question.assignment.fragment.oralreading2.OralReading2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.oralreading3.OralReading3Fragment
import com.liulishuo.kion.module.question.assignment.fragment.oralreading.OralReadingFragment
import com.liulishuo.kion.module.question.assignment.fragment.subject.audio.rimepronoun.RimePronounFragment
import com.liulishuo.kion.module.question.assignment.fragment.stresspronoun.StressWordPronounFragment
import com.liulishuo.kion.module.question.assignment.fragment.pictospeak.PictureToSpeakFragment
import com.liulishuo.kion.module.question.assignment.fragment.subject.audio.readafter.ReadAfterFragment
import com.liulishuo.kion.module.question.assignment.fragment.exercise.record.picture.OpenP2sFragment
import com.liulishuo.kion.module.question.assignment.fragment.topicimage.TopicImageFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.mcp3.LearningMcp3Fragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4.LearningOralReading4Fragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.learninglistenreadandfitb.LearningListenReadAndFitbFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.GuidedRecordFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.ParaphraseTopicFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.SituationalQaBoosterPaperQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.JiangsuGroupListenAndMcptBoosterPaperQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.JiangsuGroupSrMcBoosterPaperQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing.BeijingDialogueMcqpPaperFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing.BeijingDialogueOqpPaperFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing.BeijingQuestionPaperFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing.ListenAndRetellPaperFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing.ListenReadAndFitbPaperFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao.QingdaoGroupSrMcBoosterPaperQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao.QingdaoPaperOpenQuestionOptionsQuestion
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao.QingdaoPassageCompFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao.ReadAfter2Fragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao.TopicParaphraseBoosterPaperQuestionFragment

/**
 * 拥有各种 Question 列表的构建方法, 包含：
 *
 * buildSimulationQuestions ------- 真题
 *
 * buildExerciseQuestions --------- 作业
 *
 * buildListeningQuestions ------- bosster 练习
 *
 * buildBankQuestions ------------ bosster 	题库
 *
 * buildPaperQuestions ----------- bosster 	试卷
 *
 * buildFurtherLearnQuestions ---- bosster 	举一反三
 *
 */
internal object QuestionListBuilder {

    /**
     * 构建 Bank 中的 Question 列表
     *
     * @param pkgId 题库包的id
     * @param questionId 当前Question的题库包的id
     * @param studentShsebpId 题库包的submit中的id
     * @param questionBeanList Question 列表
     */
    fun buildBankQuestions(
        pkgId: String,
        questionId: String,
        studentShsebpId: String,
        questionBeanList: List<QuestionBean>
    ): List<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> {
        // mapIndexed keeps the output the same size and order as questionBeanList, and index is
        // the bean's zero-based position in that list; an empty list gives an empty result. The
        // when below is used as a value and has no else branch, so it must cover every
        // BoosterQuestionTypeEnum value; adding a value to the enum stops compilation until it is
        // mapped here.
        return questionBeanList.mapIndexed { index, questionBean ->
            BoosterQuestionTypeEnum.buildByQuestionType(questionBean.type).let { boosterTypeEnum ->
                when (boosterTypeEnum) {
                    // An unrecognised type still produces one fragment, so later items keep their
                    // positions and the indices passed to putQuestionArgs stay aligned with the
                    // bean list.
                    BoosterQuestionTypeEnum.Invalid -> ErrorQuestionBankFragment()

                    // Every BEIJING_SEBP_ and JIANGSU_SEBP_ and QINGDAO_SEBP_ value maps to
                    // exactly one fragment class, and the province is taken from the enum value
                    // itself rather than from any metadata.
                    BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_AND_MCPT ->
                        LmcptChoiceFragment()

                    BoosterQuestionTypeEnum.BEIJING_SEBP_DIALOGUE_MCQP ->
                        ChoiceQuestionFragment()

                    BoosterQuestionTypeEnum.BEIJING_SEBP_DIALOGUE_OPEN_QUESTION_PARTS ->
                        OqpBoosterQuestionFragment()

                    BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_READ_AND_FITB ->
                        ListenFillFragment()

                    BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_AND_RETELL ->
                        BeijingListenAndRetellQuestion()

                    BoosterQuestionTypeEnum.BEIJING_SEBP_RETELL_AFTER_LISTEN ->
                        SpeakingFillBlankFragment()

                    BoosterQuestionTypeEnum.BEIJING_SEBP_READ_AFTER_2 ->
                        BeijingSpeakingFragment()

                    BoosterQuestionTypeEnum.JIANGSU_SEBP_SITUATIONAL_QA ->
                        SituationalQaFragment()

                    BoosterQuestionTypeEnum.JIANGSU_SEBP_TOPIC_PARAPHRASE ->
                        TpBoosterFragment()

                    BoosterQuestionTypeEnum.JIANGSU_SEBP_READ_AFTER_2 ->
                        ViewCacheFragment()

                    BoosterQuestionTypeEnum.QINGDAO_SEBP_READ_AFTER_2 ->
                        RaChunkingFragment()

                    BoosterQuestionTypeEnum.QINGDAO_SEBP_TOPIC_PARAPHRASE ->
                        Tp2Fragment()

                    BoosterQuestionTypeEnum.QINGDAO_SEBP_ORAL_READING_4 ->
                        OrFourFragment()

                    BoosterQuestionTypeEnum.QINGDAO_SEBP_OPEN_QUESTION_OPTIONS ->
                        OpenQuestionOptionsFragment()

                    BoosterQuestionTypeEnum.QINGDAO_SEBP_LISTEN_AND_RETELL ->
                        LarFragment()
                }
            }.apply {
                // Runs inside apply, before initialize() in the also below. pkgId, questionId and
                // studentShsebpId are passed unchanged to every item, and only index differs. For
                // a three-item list the calls get indices 0, 1 and 2 with the same three ids.
                putQuestionArgs(
                    pkgId,
                    questionId,
                    studentShsebpId,
                    index
                )
            }.also { it.initialize() }
        }
    }

    /**
     * 构建真题列表
     *
     * @param questionBeanList 题目 bean list
     *
     * @return List<BaseAssignmentQuestionFragment>
     */
    fun buildSimulationQuestions(
        metadata: RegionMetadataBean,
        questionBeanList: List<QuestionBean>
    ): List<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> {
        // Qingdao open-question-options items are numbered among themselves, starting at 0
        var openQuestionOptionsIndex = -1
        // The lambda captures and changes openQuestionOptionsIndex. mapIndexed visits beans in
        // list order, so the counter counts Qingdao open-question-options items in the order they
        // appear. For types [READ_AFTER_2, QINGDAO_OPEN_QUESTION_OPTIONS, TOPIC_PARAPHRASE,
        // QINGDAO_OPEN_QUESTION_OPTIONS], the two Qingdao items get qNum 0 and 1, while their list
        // indices are 1 and 3.
        return questionBeanList.mapIndexed { index, questionBean ->
            SimulationQuestionTypeEnum.buildByQuestionType(questionBean.type).let { simulationTypeEnum ->
                when (simulationTypeEnum) {
                    // Invalid becomes ErrorQuestionFragment, which keeps one entry per bean;
                    // buildExerciseQuestions uses the same class for its Invalid case.
                    SimulationQuestionTypeEnum.Invalid -> ErrorQuestionFragment()
                    // SITUATIONAL_QA and TOPIC_PARAPHRASE map straight to one class each, without
                    // reading metadata.provinceCode.
                    SimulationQuestionTypeEnum.SITUATIONAL_QA -> SituationalQAFragment()
                    SimulationQuestionTypeEnum.TOPIC_PARAPHRASE -> TopicParaphraseFragment()

                    // The block around the constructor has no other effect; the branch returns
                    // FourPicSpeakV2Fragment for every province.
                    SimulationQuestionTypeEnum.FOUR_PIC_SPEAK -> {
                        FourPicSpeakV2Fragment()
                    }
                    // OPEN_TEXT_QUESTION_PARTS always uses the Guangzhou fragment, whatever the
                    // province code says.
                    SimulationQuestionTypeEnum.OPEN_TEXT_QUESTION_PARTS -> OpenTextQuestionPartsGuangZhouFragment()
                    // Both province branches build ListenRetellFragment, so the province code does
                    // not change the result today. The inner when must still list every
                    // ProvinceEnum value, because it is used as a value with no else branch.
                    SimulationQuestionTypeEnum.LISTEN_AND_RETELL -> {
                        // ProvinceEnum.build is called again for each bean of this type. The same
                        // metadata serves the whole list, so every such bean resolves to the same
                        // province.
                        when (ProvinceEnum.build(metadata.provinceCode)) {
                            // A province code that ProvinceEnum.build maps to Invalid is handled
                            // like JiangSu, ShangHai and BeiJing.
                            ProvinceEnum.Invalid,
                            ProvinceEnum.JiangSu,
                            ProvinceEnum.ShangHai,
                            ProvinceEnum.BeiJing ->
                                ListenRetellFragment()
                            ProvinceEnum.GuangDong ->
                                ListenRetellFragment()
                        }
                    }
                    SimulationQuestionTypeEnum.DIALOGUE_SELECT_OPEN_QUESTIONS -> DialogueSelectOpenQuestionsFragment()

                    // Only GuangDong gets the Guangzhou open-question-parts fragment. JiangSu,
                    // BeiJing, ShangHai and an Invalid province all share the ShangHai fragment.
                    SimulationQuestionTypeEnum.OPEN_QUESTION_PARTS -> {
                        when (ProvinceEnum.build(metadata.provinceCode)) {
                            ProvinceEnum.Invalid,
                            ProvinceEnum.JiangSu,
                            ProvinceEnum.BeiJing,
                            ProvinceEnum.ShangHai ->
                                OpenQuestionPartsShangHaiFragment()

                            // GuangDong is the only province that reaches
                            // OpenQuestionPartsGuangZhouFragment through this type.
                            ProvinceEnum.GuangDong ->
                                OpenQuestionPartsGuangZhouFragment()
                        }
                    }
                    // This is the only shared type with three outcomes in this builder. GuangDong
                    // gives ReadAfter2GuangZhouFragment, ShangHai gives CachedViewFragment, and
                    // BeiJing, JiangSu or an unrecognised code (Invalid) give
                    // ReadAfter2JiangSuFragment.
                    SimulationQuestionTypeEnum.READ_AFTER_2 -> {
                        when (ProvinceEnum.build(metadata.provinceCode)) {
                            ProvinceEnum.BeiJing,
                            ProvinceEnum.Invalid,
                            ProvinceEnum.JiangSu ->
                                ReadAfter2JiangSuFragment()

                            // ShangHai's READ_AFTER_2 uses CachedViewFragment, unlike every other
                            // province here.
                            ProvinceEnum.ShangHai ->
                                CachedViewFragment()

                            ProvinceEnum.GuangDong ->
                                ReadAfter2GuangZhouFragment()
                        }
                    }
                    // From here down, the region-prefixed values (BEIJING_, QINGDAO_, JINAN_,
                    // JIANGSU_, LIAOCHENG_) each map to one class directly; metadata.provinceCode
                    // is not read for them.
                    SimulationQuestionTypeEnum.BEIJING_DIALOGUE_MCQP -> DialogueMcqpQuestionFragment()
                    SimulationQuestionTypeEnum.BEIJING_DIALOGUE_OPEN_QUESTION_PARTS -> DialogOQPBjV2Fragment()

                    SimulationQuestionTypeEnum.BEIJING_LISTEN_READ_AND_FITB -> ListenAndFitbBjV2Fragment()
                    SimulationQuestionTypeEnum.BEIJING_LISTEN_AND_RETELL -> ListenAndRetellBjV2Fragment()
                    SimulationQuestionTypeEnum.BEIJING_READ_AFTER_2 -> Era2BeijingFragment()
                    // The Qingdao topic-paraphrase and read-after types also ignore the province
                    // code, so a Qingdao bean sent under a non-Qingdao province still gets the
                    // Qingdao fragment.
                    SimulationQuestionTypeEnum.QINGDAO_TOPIC_PARAPHRASE -> TPQingDaoV2Fragment()
                    SimulationQuestionTypeEnum.QINGDAO_READ_AFTER_2 -> ReadAfter2QingDaoFragment()
                    // The counter starts at -1 and is incremented before it is read, so the first
                    // Qingdao open-question-options item gets 0. Other question types leave the
                    // counter unchanged.
                    SimulationQuestionTypeEnum.QINGDAO_OPEN_QUESTION_OPTIONS -> {
                        openQuestionOptionsIndex++
                        QingdaoOpenQuestionOptionsSimulationQuestion().apply {
                            // qNum is the item's rank among Qingdao open-question-options items
                            // only. setQuestionIndex below still receives its position in the
                            // whole list.
                            qNum = openQuestionOptionsIndex
                        }
                    }
                    // The Qingdao group SR-MC and passage-comprehension types also map straight to
                    // one class each.
                    SimulationQuestionTypeEnum.QINGDAO_GROUP_SR_MC -> SrmcQingDaoFragment()
                    SimulationQuestionTypeEnum.QINGDAO_PASSAGE_COMP -> PassageCompQingDaoFragment()

                    // The three JINAN_ multi-choice-picture values each get a separate fragment
                    // class, even though their enum names share the MULTI_CHOICE_PICTURE_3 suffix.
                    SimulationQuestionTypeEnum.JINAN_GROUP_MULTI_CHOICE_PICTURE_3 -> ListenChoiceFragment()
                    SimulationQuestionTypeEnum.JINAN_SR_MULTI_CHOICE_PICTURE_3 -> JiNanTingChangDuiHuaXuanZeFragment()
                    SimulationQuestionTypeEnum.JINAN_SR_2_MULTI_CHOICE_PICTURE_3 -> ListenPassageChoiceFragment()
                    SimulationQuestionTypeEnum.JINAN_READ_AFTER_2 -> JiNanLangDuDuanWenFragment()
                    SimulationQuestionTypeEnum.JINAN_GROUP_DIALOGUE_OPEN_QUESTION_PARTS -> SceneDialogueFragment()
                    // The JIANGSU_GROUP_ values are distinct from the unprefixed shared types
                    // above and are not routed through the province switch.
                    SimulationQuestionTypeEnum.JIANGSU_GROUP_LISTEN_AND_MCPT -> TingDuiHuaFragment()
                    SimulationQuestionTypeEnum.JIANGSU_GROUP_SR_MC -> JiangSuTingDuiHuaHeDuanWenFragment()
                    // The five LIAOCHENG_ values each map to one class. buildPaperQuestions does
                    // not list them, so there they fall into its else branch.
                    SimulationQuestionTypeEnum.LIAOCHENG_GROUP_LISTEN_AND_MCPT -> LiaoChengTingDuanDuiHuaHuiDaWenTiFragment()
                    SimulationQuestionTypeEnum.LIAOCHENG_DIALOGUE_SELECT_OPEN_QUESTIONS -> DsoqLiaoChengFragment()
                    SimulationQuestionTypeEnum.LIAOCHENG_GROUP_RIME_PRONOUN -> LiaoChengShiDuYinBiaoFragment()
                    SimulationQuestionTypeEnum.LIAOCHENG_READ_AFTER_2 -> LiaochengRa2Fragment()
                    SimulationQuestionTypeEnum.LIAOCHENG_GROUP_DIALOGUE_MCQP -> DialogueMCQPLiaoChengFragment()
                }
            }.apply {
                // Runs before initialize(), so the fragment knows its list position when it
                // initialises. Unlike the bank and listening builders, no package or question ids
                // are passed.
                setQuestionIndex(index)
            }.also { it.initialize() }
        }
    }

    /**
     * 构建举一反三习题列表
     *
     * @param referredQuestionId 题目id
     * @param questionBeanList 题目 bean list
     *
     * @return List<BaseFurtherLearnFragment2>
     */
    fun buildFurtherLearnQuestions(
        referredQuestionId: String,
        questionBeanList: List<QuestionBean>
    ): List<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> {
        // Each bean in the list becomes one further-learning fragment in the same order.
        // referredQuestionId is the same for every item, so the whole list is tied to one
        // question.
        return questionBeanList.mapIndexed { index, questionBean ->
            BoosterListeningFurtherLearnQuestionTypeEnum
                    .buildByQuestionType(questionBean.type).let { enum ->
                        when (enum) {
                            /**
                             * An unrecognised type gives ErrorFurtherLearnFragment, keeping one
                             * entry per bean so the indices stay aligned.
                             */
                            BoosterListeningFurtherLearnQuestionTypeEnum.Invalid ->
                                ErrorFurtherLearnFragment()
                            /**
                             * The three LEARNING_ values each map to one class. The when has no
                             * else branch, so a new enum value must be added here before the code
                             * compiles.
                             */
                            BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_MCP3 ->
                                LearningMcp3Fragment()
                            BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_ORAL_READING_4 ->
                                LearningOralReading4Fragment()
                            BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_LISTEN_READ_AND_FITB ->
                                LearningListenReadAndFitbFragment()
                        }
                    }.apply {
                        // putReferredQuestion gets the shared question id and this item's
                        // zero-based index, and it runs before initialize().
                        putReferredQuestion(referredQuestionId, index)
                    }.also { it.initialize() }
        }
    }

    /**
     * 构建作业列表
     *
     * @param questionBeanList 题目 bean list
     *
     * @return List<BaseAssignmentQuestionFragment>
     */
    fun buildExerciseQuestions(
        questionBeanList: List<QuestionBean>
    ): List<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> {
        // Each exercise bean maps to exactly one fragment. The exhaustive when over
        // ExerciseQuestionTypeEnum means every enum value needs a branch.
        return questionBeanList.mapIndexed { index, questionBean ->
            ExerciseQuestionTypeEnum.buildByQuestionType(questionBean.type).let { exerciseTypeEnum ->
                when (exerciseTypeEnum) {
                    // Unrecognised exercise types use the same ErrorQuestionFragment as the
                    // simulation builder.
                    ExerciseQuestionTypeEnum.Invalid -> ErrorQuestionFragment()

                    // The enum value and the class name differ here: MULTI_CHOICE_PICTURE_1 is
                    // built as Mcp2Fragment and MULTI_CHOICE_PICTURE_2 as
                    // AudioPictureChoiceFragment. The mapping follows the enum, not the class
                    // names.
                    ExerciseQuestionTypeEnum.MULTI_CHOICE_PICTURE_1 -> Mcp2Fragment()

                    ExerciseQuestionTypeEnum.MULTI_CHOICE_PICTURE_2 -> AudioPictureChoiceFragment()
                    ExerciseQuestionTypeEnum.MULTI_CHOICE_PICTURE_3 -> MultiChoicePicture3Fragment()

                    ExerciseQuestionTypeEnum.MULTI_CHOICE_TEXT -> ExerciseMultiChoiceTextQuestion()

                    ExerciseQuestionTypeEnum.MULTI_CHOICE_QUESTION_5 -> ExerciseMultiChoiceQuestion5()

                    ExerciseQuestionTypeEnum.AUDIO_TO_AUDIO -> AudioToAudioQuestionFragment()

                    ExerciseQuestionTypeEnum.LISTEN_AND_TRUE_FALSE -> ListenAndTrueFalseFragment()

                    ExerciseQuestionTypeEnum.ListenAndMCPT -> ListenAndMcptFragment()

                    // Each of the oral-reading values gets its own class, and ORAL_READING_4 uses
                    // the unnumbered OralReadingFragment.
                    ExerciseQuestionTypeEnum.ORAL_READING_2 -> OralReading2Fragment()
                    ExerciseQuestionTypeEnum.ORAL_READING_3 -> OralReading3Fragment()
                    ExerciseQuestionTypeEnum.ORAL_READING_4 -> OralReadingFragment()
                    ExerciseQuestionTypeEnum.RIME_PRONOUN -> RimePronounFragment()
                    ExerciseQuestionTypeEnum.STRESS_WORD_PRONOUN -> StressWordPronounFragment()

                    // The speaking types from here on map one to one, with no metadata involved.
                    ExerciseQuestionTypeEnum.PICTURE_TO_SPEAK -> PictureToSpeakFragment()

                    ExerciseQuestionTypeEnum.READ_AFTER_2 -> ReadAfterFragment()
                    ExerciseQuestionTypeEnum.OPEN_P2S -> OpenP2sFragment()
                    ExerciseQuestionTypeEnum.PICTURE_TOPIC_PARAPHRASE -> TopicImageFragment()
                    // This is the only exercise type whose fragment depends on the bean's content
                    // rather than its type alone.
                    ExerciseQuestionTypeEnum.LISTEN_READ_AND_FITB -> {
                        // The text-only fragment is chosen only when pictureId is present and
                        // empty. A non-empty pictureId gives the image fragment. So does a null
                        // content, audioTextPictureQuestion or pictureId, because the safe-call
                        // chain then yields null, and null == true is false.
                        if (questionBean?.content?.audioTextPictureQuestion?.pictureId?.isEmpty() == true) {
                            ListenReadAndFitbFragment()
                        } else {
                            ListenReadFitbImageFragment()
                        }
                    }
                }
            }.apply {
                // The list position is set before initialize(), as in the simulation builder.
                setQuestionIndex(index)
            }.also { it.initialize() }


        }
    }

    /**
     * 构建试卷习题列表
     *
     * @param questionBeanList 题目 bean list
     *
     * @return List<BaseAssignmentQuestionFragment>
     */
    fun buildPaperQuestions(
        metadata: RegionMetadataBean,
        questionBeanList: List<QuestionBean>
    ): List<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> {
        // Qingdao open-question-options items are numbered among themselves, starting at 0
        var openQuestionOptionsIndex = -1
        // The fragment chosen by type goes through a second step below: it is kept only if it is a
        // BoosterPaperFragment, and otherwise it is replaced by ErrorPaperFragment. Some branches
        // reuse simulation fragment classes, and they survive only if those classes pass that
        // check.
        return questionBeanList.mapIndexed { index, questionBean ->
            SimulationQuestionTypeEnum.buildByQuestionType(questionBean.type).let { simulationTypeEnum ->
                when (simulationTypeEnum) {
                    // Invalid builds ErrorQuestionFragment here, and the result is then subject to
                    // the same BoosterPaperFragment check as every other branch.
                    SimulationQuestionTypeEnum.Invalid -> ErrorQuestionFragment()

                    // FOUR_PIC_SPEAK, OPEN_TEXT_QUESTION_PARTS, LISTEN_AND_RETELL,
                    // DIALOGUE_SELECT_OPEN_QUESTIONS and OPEN_QUESTION_PARTS use the same classes
                    // as in buildSimulationQuestions.
                    SimulationQuestionTypeEnum.FOUR_PIC_SPEAK -> FourPicSpeakV2Fragment()

                    SimulationQuestionTypeEnum.OPEN_TEXT_QUESTION_PARTS -> OpenTextQuestionPartsGuangZhouFragment()

                    // As in the simulation builder, every province value gives
                    // ListenRetellFragment.
                    SimulationQuestionTypeEnum.LISTEN_AND_RETELL -> {
                        when (ProvinceEnum.build(metadata.provinceCode)) {
                            ProvinceEnum.Invalid,
                            ProvinceEnum.JiangSu,
                            ProvinceEnum.ShangHai,
                            ProvinceEnum.BeiJing ->
                                ListenRetellFragment()

                            ProvinceEnum.GuangDong -> ListenRetellFragment()
                        }


                    }
                    SimulationQuestionTypeEnum.DIALOGUE_SELECT_OPEN_QUESTIONS -> DialogueSelectOpenQuestionsFragment()

                    // The province split matches the simulation builder: GuangDong gets the
                    // Guangzhou class and every other value, including Invalid, gets the ShangHai
                    // one.
                    SimulationQuestionTypeEnum.OPEN_QUESTION_PARTS -> {
                        when (ProvinceEnum.build(metadata.provinceCode)) {
                            ProvinceEnum.Invalid,
                            ProvinceEnum.JiangSu,
                            ProvinceEnum.BeiJing,
                            ProvinceEnum.ShangHai ->
                                OpenQuestionPartsShangHaiFragment()

                            ProvinceEnum.GuangDong ->
                                OpenQuestionPartsGuangZhouFragment()
                        }

                    }
                    // Unlike the simulation builder, every province value, Invalid included, gives
                    // GuidedRecordFragment here. The branches are still listed one by one because
                    // the inner when has no else.
                    SimulationQuestionTypeEnum.READ_AFTER_2 -> {
                        when (ProvinceEnum.build(metadata.provinceCode)) {
                            ProvinceEnum.Invalid,
                            ProvinceEnum.BeiJing,
                            ProvinceEnum.JiangSu,
                            ProvinceEnum.ShangHai,
                            ProvinceEnum.GuangDong ->
                                GuidedRecordFragment()
                        }
                    }
                    // From here the paper uses dedicated paper fragment classes rather than the
                    // simulation ones, for topic paraphrase, situational QA and the Jiangsu,
                    // Beijing and Qingdao types.
                    SimulationQuestionTypeEnum.TOPIC_PARAPHRASE -> ParaphraseTopicFragment()
                    SimulationQuestionTypeEnum.SITUATIONAL_QA -> SituationalQaBoosterPaperQuestionFragment()
                    SimulationQuestionTypeEnum.JIANGSU_GROUP_LISTEN_AND_MCPT -> JiangsuGroupListenAndMcptBoosterPaperQuestionFragment()
                    SimulationQuestionTypeEnum.JIANGSU_GROUP_SR_MC -> JiangsuGroupSrMcBoosterPaperQuestionFragment()
                    SimulationQuestionTypeEnum.BEIJING_DIALOGUE_MCQP -> BeijingDialogueMcqpPaperFragment()
                    SimulationQuestionTypeEnum.BEIJING_DIALOGUE_OPEN_QUESTION_PARTS -> BeijingDialogueOqpPaperFragment()
                    SimulationQuestionTypeEnum.BEIJING_READ_AFTER_2 -> BeijingQuestionPaperFragment()
                    SimulationQuestionTypeEnum.BEIJING_LISTEN_READ_AND_FITB -> ListenReadAndFitbPaperFragment()
                    SimulationQuestionTypeEnum.BEIJING_LISTEN_AND_RETELL -> ListenAndRetellPaperFragment()
                    SimulationQuestionTypeEnum.QINGDAO_TOPIC_PARAPHRASE -> TopicParaphraseBoosterPaperQuestionFragment()
                    SimulationQuestionTypeEnum.QINGDAO_READ_AFTER_2 -> ReadAfter2Fragment()
                    // The counter works as in the simulation builder: Qingdao
                    // open-question-options items are numbered 0, 1, 2 in list order, and other
                    // types leave it unchanged.
                    SimulationQuestionTypeEnum.QINGDAO_OPEN_QUESTION_OPTIONS -> {
                        openQuestionOptionsIndex++
                        QingdaoPaperOpenQuestionOptionsQuestion().apply {
                            qNum = openQuestionOptionsIndex
                        }
                    }
                    SimulationQuestionTypeEnum.QINGDAO_GROUP_SR_MC ->
                        QingdaoGroupSrMcBoosterPaperQuestionFragment()

                    // The else branch below catches every enum value not listed above, including
                    // the JINAN_ and LIAOCHENG_ values, and builds ErrorPaperFragment. Because
                    // this when has an else branch, a new enum value compiles without a branch and
                    // quietly becomes an error page.
                    SimulationQuestionTypeEnum.QINGDAO_PASSAGE_COMP ->
                        QingdaoPassageCompFragment()

                    else -> ErrorPaperFragment()
                }
            }.let { fragment ->
                // Only booster paper fragments are shown in a paper; anything else falls back to the error page
                if (fragment is BoosterPaperFragment<*, *>) {
                    // A fragment that passes the check keeps its own instance, so any qNum set in
                    // the when is kept, and it receives the list index.
                    fragment.apply { setQuestionIndex(index) }
                } else {
                    // The replacement is a new instance that gets the same list index, so
                    // positions stay aligned. If a Qingdao open-question-options fragment were
                    // replaced here, its qNum would be lost and the counter would not be rolled
                    // back.
                    ErrorPaperFragment().apply { setQuestionIndex(index) }
                }
            }.also { it.initialize() }
        }
    }

    /**
     * 构建专项的看听问题列表
     */
    fun buildListeningQuestions(
        pkgId: String,
        questionId: String,
        questionBeanList: List<QuestionBean>
    ): List<BaseQuestionV2Fragment<out IQuestionVo, out AnswerValidator>> {
        // Each listening bean maps to one fragment in list order. The exhaustive when over
        // BoosterListeningQuestionTypeEnum has no else branch, so a new value must be mapped here.
        return questionBeanList.mapIndexed { index, questionBean ->
            BoosterListeningQuestionTypeEnum.buildByQuestionType(questionBean.type).let { enumType ->
                when (enumType) {
                    // An unrecognised type gives QuestionErrorFragment, which keeps one entry per
                    // bean.
                    BoosterListeningQuestionTypeEnum.Invalid -> QuestionErrorFragment()

                    // Only the two SEBP listening types have their own fragments in this flow.
                    BoosterListeningQuestionTypeEnum.SEBP_LISTEN_SR_MC ->
                        SebpListenSrMcBoosterExerciseQuestionFragmentV2()
                    BoosterListeningQuestionTypeEnum.SEBP_LISTEN_READ_AND_FITB ->
                        SebpListenReadAndFitbBoosterExerciseQuestionFragment()
                }
            }.apply {
                // Like the bank builder's argument call, but without a submit id: the same pkgId
                // and questionId go to every item, only the zero-based index changes, and all of
                // it happens before initialize().
                putQuestionArguments(
                    pkgId,
                    questionId,
                    index
                )
            }.also { it.initialize() }
        }
    }


}
