/*
 * Holds the same mapping as the table in the async package: Assignment 1, BoosterPaper 2,
 * PreTestBoosterPaper 3, Invalid 4.
 */
package com.liulishuo.kion.assignment.audio;

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType;

// Ordinal lookup table used when switching over SubmitQuestionAnswerRealmType.
public final class SubmitRealmSwitchMap {

    /**
     * Any constant not set below keeps 0, the default for an int array.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SubmitQuestionAnswerRealmType.values().length];

    static {
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.Assignment.ordinal()] = 1;
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.BoosterPaper.ordinal()] = 2;
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.PreTestBoosterPaper.ordinal()] = 3;
        $EnumSwitchMapping$0[SubmitQuestionAnswerRealmType.Invalid.ordinal()] = 4;
    }
}
