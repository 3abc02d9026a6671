/*
 * Builds twelve int tables. Each is sized to one enum's values().length and turns a constant's
 * ordinal into a small case number, read as table[constant.ordinal()]. The static initializer
 * fills every table once, when the class is first loaded. Because it uses each enum's current
 * constants, the numbers follow the constants rather than their declaration positions. Every table
 * gives Invalid the number 1 and numbers its other entries upward from 2 without gaps. Any
 * constant a table does not list keeps the array default 0. Several tables cover the same enum and
 * the same constants in a different order, so each number only has meaning together with the table
 * it came from.
 */
package com.liulishuo.kion.module.question.base;

import com.liulishuo.kion.data.local.assignment.ProvinceEnum;
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum;
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningQuestionTypeEnum;
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum;
import com.liulishuo.kion.data.server.assignment.question.ExerciseQuestionTypeEnum;
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum;

// Ordinal-to-case lookup tables used by switches over the question type and province enums.
public final class QuestionEnumSwitchMaps {
    /**
     * This table gets its array at its declaration, which runs before the static block below, so
     * the array already exists when that block writes into it. The other eleven tables are
     * assigned inside the block instead. Declaring it final fixes only the array reference; a
     * later write to an element would change the number every reader of this table sees for that
     * constant.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ExerciseQuestionTypeEnum.values().length];
    /**
     * Province table ordered Invalid, JiangSu, ShangHai, BeiJing, GuangDong. The ProvinceEnum$
     * table repeats exactly this order in a separate array.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * Province table with BeiJing and ShangHai swapped relative to the table above. BeiJing reads
     * 3 here but 4 there, so a number taken from one table cannot be compared against another
     * table's numbering.
     */
    public static final int[] $EnumSwitchMapping$2;
    /**
     * Third province ordering, with BeiJing ahead of JiangSu. JiangSu reads 3 here, not 2 as in
     * the two tables above.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum;
    /**
     * Numbers 31 simulation question types. These include the five JINAN_ and five LIAOCHENG_
     * constants that the SimulationQuestionTypeEnum$ table leaves at 0.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum;
    /**
     * Numbers the booster types in three runs after Invalid: BEIJING_SEBP, then JIANGSU_SEBP, then
     * QINGDAO_SEBP.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum;
    /**
     * Same order as $EnumSwitchMapping$1 but a distinct array instance, so a write into one leaves
     * the other unchanged.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$;
    /**
     * Same order as $EnumSwitchMapping$2, again in a distinct array.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$;
    /**
     * Same order as the province table without a trailing dollar sign, in its own array.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$;
    /**
     * Shorter simulation table with 21 entries and its own order. For example, SITUATIONAL_QA is 9
     * here but 2 in the full table, and the ten JINAN_ and LIAOCHENG_ constants stay at 0.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$;
    /**
     * Three numbers for the listening booster types, Invalid included.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningQuestionTypeEnum;
    /**
     * Four numbers for the further-learn listening types, Invalid included.
     */
    public static final int[] $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningFurtherLearnQuestionTypeEnum;

    static {
        // Invalid takes 1 in every table, so the number 1 always means the invalid constant, and 0
        // is left for anything a table does not list. Indexing by ordinal() means a null constant
        // throws NullPointerException at the lookup, before any number is read.
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.Invalid.ordinal()] = 1;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.MULTI_CHOICE_PICTURE_1.ordinal()] = 2;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.MULTI_CHOICE_PICTURE_2.ordinal()] = 3;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.MULTI_CHOICE_PICTURE_3.ordinal()] = 4;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.MULTI_CHOICE_TEXT.ordinal()] = 5;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.MULTI_CHOICE_QUESTION_5.ordinal()] = 6;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.AUDIO_TO_AUDIO.ordinal()] = 7;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.LISTEN_AND_TRUE_FALSE.ordinal()] = 8;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.ListenAndMCPT.ordinal()] = 9;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.ORAL_READING_2.ordinal()] = 10;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.ORAL_READING_3.ordinal()] = 11;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.ORAL_READING_4.ordinal()] = 12;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.RIME_PRONOUN.ordinal()] = 13;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.STRESS_WORD_PRONOUN.ordinal()] = 14;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.PICTURE_TO_SPEAK.ordinal()] = 15;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.READ_AFTER_2.ordinal()] = 16;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.OPEN_P2S.ordinal()] = 17;
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.PICTURE_TOPIC_PARAPHRASE.ordinal()] = 18;
        // LISTEN_READ_AND_FITB is the nineteenth and last numbered exercise type. If a constant is
        // added to ExerciseQuestionTypeEnum, values().length enlarges the array, but the new slot
        // reads 0 until an assignment for it is added here.
        $EnumSwitchMapping$0[ExerciseQuestionTypeEnum.LISTEN_READ_AND_FITB.ordinal()] = 19;
        // Each remaining array is allocated immediately before its assignments. Sizing by
        // values().length keeps every ordinal in range, so a lookup never goes out of bounds, even
        // for constants the table does not list.
        $EnumSwitchMapping$1 = new int[ProvinceEnum.values().length];
        $EnumSwitchMapping$1[ProvinceEnum.Invalid.ordinal()] = 1;
        $EnumSwitchMapping$1[ProvinceEnum.JiangSu.ordinal()] = 2;
        $EnumSwitchMapping$1[ProvinceEnum.ShangHai.ordinal()] = 3;
        $EnumSwitchMapping$1[ProvinceEnum.BeiJing.ordinal()] = 4;
        $EnumSwitchMapping$1[ProvinceEnum.GuangDong.ordinal()] = 5;
        // Lists the same five constants as the previous table; only BeiJing and ShangHai trade
        // places, taking 3 and 4 instead of 4 and 3.
        $EnumSwitchMapping$2 = new int[ProvinceEnum.values().length];
        $EnumSwitchMapping$2[ProvinceEnum.Invalid.ordinal()] = 1;
        $EnumSwitchMapping$2[ProvinceEnum.JiangSu.ordinal()] = 2;
        $EnumSwitchMapping$2[ProvinceEnum.BeiJing.ordinal()] = 3;
        $EnumSwitchMapping$2[ProvinceEnum.ShangHai.ordinal()] = 4;
        $EnumSwitchMapping$2[ProvinceEnum.GuangDong.ordinal()] = 5;
        // Here BeiJing is 2 and JiangSu moves to 3. ShangHai and GuangDong stay at 4 and 5,
        // matching the previous table.
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum = new int[ProvinceEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum[ProvinceEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum[ProvinceEnum.BeiJing.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum[ProvinceEnum.JiangSu.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum[ProvinceEnum.ShangHai.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum[ProvinceEnum.GuangDong.ordinal()] = 5;
        // Allocated with one slot per declared SimulationQuestionTypeEnum constant. Only the 31
        // constants assigned below get a nonzero number; any other constant that enum declares
        // reads 0.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum = new int[SimulationQuestionTypeEnum.values().length];
        // The eight types without a region prefix fill 2 to 9 here, starting with SITUATIONAL_QA.
        // The shorter table puts SITUATIONAL_QA last among them, at 9.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.SITUATIONAL_QA.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.TOPIC_PARAPHRASE.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.FOUR_PIC_SPEAK.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.OPEN_TEXT_QUESTION_PARTS.ordinal()] = 5;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.LISTEN_AND_RETELL.ordinal()] = 6;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.DIALOGUE_SELECT_OPEN_QUESTIONS.ordinal()] = 7;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.OPEN_QUESTION_PARTS.ordinal()] = 8;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.READ_AFTER_2.ordinal()] = 9;
        // The five BEIJING_ types take 10 to 14 here. The shorter table moves them to 12 to 16,
        // except BEIJING_READ_AFTER_2, which stays at 14 because its position among them differs.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.BEIJING_DIALOGUE_MCQP.ordinal()] = 10;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.BEIJING_DIALOGUE_OPEN_QUESTION_PARTS.ordinal()] = 11;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.BEIJING_LISTEN_READ_AND_FITB.ordinal()] = 12;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.BEIJING_LISTEN_AND_RETELL.ordinal()] = 13;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.BEIJING_READ_AFTER_2.ordinal()] = 14;
        // The QINGDAO_ types sit at 15 to 19 here but at 17 to 21 in the shorter table. That table
        // numbers the two JIANGSU_GROUP_ constants ahead of the BEIJING_ ones: 1 + 8 + 5 = 14
        // here, against 1 + 8 + 2 + 5 = 16 there.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.QINGDAO_TOPIC_PARAPHRASE.ordinal()] = 15;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.QINGDAO_READ_AFTER_2.ordinal()] = 16;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.QINGDAO_OPEN_QUESTION_OPTIONS.ordinal()] = 17;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.QINGDAO_GROUP_SR_MC.ordinal()] = 18;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.QINGDAO_PASSAGE_COMP.ordinal()] = 19;
        // Numbers 20 to 31 hold the JINAN_, JIANGSU_GROUP_ and LIAOCHENG_ constants, in that
        // order. Of these, only the two JIANGSU_GROUP_ constants appear in the shorter table, as
        // 10 and 11.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JINAN_GROUP_MULTI_CHOICE_PICTURE_3.ordinal()] = 20;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JINAN_SR_MULTI_CHOICE_PICTURE_3.ordinal()] = 21;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JINAN_SR_2_MULTI_CHOICE_PICTURE_3.ordinal()] = 22;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JINAN_READ_AFTER_2.ordinal()] = 23;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JINAN_GROUP_DIALOGUE_OPEN_QUESTION_PARTS.ordinal()] = 24;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JIANGSU_GROUP_LISTEN_AND_MCPT.ordinal()] = 25;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.JIANGSU_GROUP_SR_MC.ordinal()] = 26;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.LIAOCHENG_GROUP_LISTEN_AND_MCPT.ordinal()] = 27;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.LIAOCHENG_DIALOGUE_SELECT_OPEN_QUESTIONS.ordinal()] = 28;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.LIAOCHENG_GROUP_RIME_PRONOUN.ordinal()] = 29;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.LIAOCHENG_READ_AFTER_2.ordinal()] = 30;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum[SimulationQuestionTypeEnum.LIAOCHENG_GROUP_DIALOGUE_MCQP.ordinal()] = 31;
        // Booster table sized from BoosterQuestionTypeEnum.values(); it assigns sixteen numbers,
        // Invalid included.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum = new int[BoosterQuestionTypeEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_AND_MCPT.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_DIALOGUE_MCQP.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_DIALOGUE_OPEN_QUESTION_PARTS.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_READ_AND_FITB.ordinal()] = 5;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_AND_RETELL.ordinal()] = 6;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_RETELL_AFTER_LISTEN.ordinal()] = 7;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.BEIJING_SEBP_READ_AFTER_2.ordinal()] = 8;
        // The JIANGSU_SEBP types follow the seven BEIJING_SEBP ones at 9 to 11, and the
        // QINGDAO_SEBP types fill 12 to 16.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.JIANGSU_SEBP_SITUATIONAL_QA.ordinal()] = 9;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.JIANGSU_SEBP_TOPIC_PARAPHRASE.ordinal()] = 10;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.JIANGSU_SEBP_READ_AFTER_2.ordinal()] = 11;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.QINGDAO_SEBP_READ_AFTER_2.ordinal()] = 12;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.QINGDAO_SEBP_TOPIC_PARAPHRASE.ordinal()] = 13;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.QINGDAO_SEBP_ORAL_READING_4.ordinal()] = 14;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.QINGDAO_SEBP_OPEN_QUESTION_OPTIONS.ordinal()] = 15;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterQuestionTypeEnum[BoosterQuestionTypeEnum.QINGDAO_SEBP_LISTEN_AND_RETELL.ordinal()] = 16;
        // Built as its own array although its five entries match $EnumSwitchMapping$1 one for one.
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$ = new int[ProvinceEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$[ProvinceEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$[ProvinceEnum.JiangSu.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$[ProvinceEnum.ShangHai.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$[ProvinceEnum.BeiJing.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$[ProvinceEnum.GuangDong.ordinal()] = 5;
        // Built as its own array although its entries match $EnumSwitchMapping$2 one for one.
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$ = new int[ProvinceEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$[ProvinceEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$[ProvinceEnum.JiangSu.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$[ProvinceEnum.BeiJing.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$[ProvinceEnum.ShangHai.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$[ProvinceEnum.GuangDong.ordinal()] = 5;
        // Built as its own array although its entries match the unsuffixed ProvinceEnum table one
        // for one.
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$ = new int[ProvinceEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$[ProvinceEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$[ProvinceEnum.BeiJing.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$[ProvinceEnum.JiangSu.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$[ProvinceEnum.ShangHai.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$local$assignment$ProvinceEnum$$$[ProvinceEnum.GuangDong.ordinal()] = 5;
        // Built from the same enum as the 31-entry table but assigns only 21 numbers. A constant
        // such as JINAN_READ_AFTER_2 reads 0 here, which matches none of the numbers 1 to 21.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$ = new int[SimulationQuestionTypeEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.Invalid.ordinal()] = 1;
        // Begins the types without a region prefix with FOUR_PIC_SPEAK at 2, so TOPIC_PARAPHRASE
        // lands at 8 and SITUATIONAL_QA at 9.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.FOUR_PIC_SPEAK.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.OPEN_TEXT_QUESTION_PARTS.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.LISTEN_AND_RETELL.ordinal()] = 4;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.DIALOGUE_SELECT_OPEN_QUESTIONS.ordinal()] = 5;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.OPEN_QUESTION_PARTS.ordinal()] = 6;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.READ_AFTER_2.ordinal()] = 7;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.TOPIC_PARAPHRASE.ordinal()] = 8;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.SITUATIONAL_QA.ordinal()] = 9;
        // JIANGSU_GROUP_LISTEN_AND_MCPT and JIANGSU_GROUP_SR_MC come right after the types without
        // a region prefix, as 10 and 11. In the full table they are 25 and 26.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.JIANGSU_GROUP_LISTEN_AND_MCPT.ordinal()] = 10;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.JIANGSU_GROUP_SR_MC.ordinal()] = 11;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.BEIJING_DIALOGUE_MCQP.ordinal()] = 12;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.BEIJING_DIALOGUE_OPEN_QUESTION_PARTS.ordinal()] = 13;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.BEIJING_READ_AFTER_2.ordinal()] = 14;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.BEIJING_LISTEN_READ_AND_FITB.ordinal()] = 15;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.BEIJING_LISTEN_AND_RETELL.ordinal()] = 16;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.QINGDAO_TOPIC_PARAPHRASE.ordinal()] = 17;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.QINGDAO_READ_AFTER_2.ordinal()] = 18;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.QINGDAO_OPEN_QUESTION_OPTIONS.ordinal()] = 19;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.QINGDAO_GROUP_SR_MC.ordinal()] = 20;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$SimulationQuestionTypeEnum$[SimulationQuestionTypeEnum.QINGDAO_PASSAGE_COMP.ordinal()] = 21;
        // Sized from BoosterListeningQuestionTypeEnum.values(); it numbers Invalid,
        // SEBP_LISTEN_SR_MC and SEBP_LISTEN_READ_AND_FITB as 1 to 3.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningQuestionTypeEnum = new int[BoosterListeningQuestionTypeEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningQuestionTypeEnum[BoosterListeningQuestionTypeEnum.Invalid.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningQuestionTypeEnum[BoosterListeningQuestionTypeEnum.SEBP_LISTEN_SR_MC.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningQuestionTypeEnum[BoosterListeningQuestionTypeEnum.SEBP_LISTEN_READ_AND_FITB.ordinal()] = 3;
        // The static block fills this table last, so once the block completes, every field of the
        // class refers to a filled array.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningFurtherLearnQuestionTypeEnum = new int[BoosterListeningFurtherLearnQuestionTypeEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningFurtherLearnQuestionTypeEnum[BoosterListeningFurtherLearnQuestionTypeEnum.Invalid.ordinal()] = 1;
        // LEARNING_MCP3, LEARNING_ORAL_READING_4 and LEARNING_LISTEN_READ_AND_FITB take 2 to 4,
        // after Invalid at 1.
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningFurtherLearnQuestionTypeEnum[BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_MCP3.ordinal()] = 2;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningFurtherLearnQuestionTypeEnum[BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_ORAL_READING_4.ordinal()] = 3;
        $SwitchMap$com$liulishuo$kion$data$server$assignment$question$BoosterListeningFurtherLearnQuestionTypeEnum[BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_LISTEN_READ_AND_FITB.ordinal()] = 4;
    }
}
