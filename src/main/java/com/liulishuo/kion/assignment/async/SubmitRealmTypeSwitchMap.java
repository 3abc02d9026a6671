/*
 * Gives each of the four listed SubmitQuestionAnswerRealmType constants a case number from 1 to 4,
 * stored at its ordinal when the class initializes, so each number follows its constant even if
 * the enum is reordered.
 */
package com.liulishuo.kion.assignment.async;

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType;

// Ordinal lookup table used when switching over SubmitQuestionAnswerRealmType.
public final class SubmitRealmTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[SubmitQuestionAnswerRealmType.values().length];

    static {
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.Assignment.ordinal()] = 1;
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.BoosterPaper.ordinal()] = 2;
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.PreTestBoosterPaper.ordinal()] = 3;
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.Invalid.ordinal()] = 4;
    }
}
