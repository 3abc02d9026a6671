/*
 * Holds two ordinal-to-case tables, mapping word scores to 1..3 and score result actions to 1..4.
 * Both are filled once in the static initializer.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking;

import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum;
import com.liulishuo.kion.data.server.booster.assignment.WordScoreEnum;

/**
 * Ordinal lookup tables used when switching over word scores and score result actions.
 */
public final class WhenMappings {
    /**
     * Sized by the enum's constant count, so any ordinal is a valid index; unlisted constants read
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[WordScoreEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[WordScoreEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$0[WordScoreEnum.Middle.ordinal()] = 2;
        $EnumSwitchMapping$0[WordScoreEnum.Bad.ordinal()] = 3;
        // Allocated in the same static block as its entries, so the table is complete before any
        // switch can read it.
        $EnumSwitchMapping$1 = new int[ScoreResultActionEnum.values().length];
        $EnumSwitchMapping$1[ScoreResultActionEnum.RecordAgain.ordinal()] = 1;
        $EnumSwitchMapping$1[ScoreResultActionEnum.NextPart.ordinal()] = 2;
        $EnumSwitchMapping$1[ScoreResultActionEnum.NextFragment.ordinal()] = 3;
        $EnumSwitchMapping$1[ScoreResultActionEnum.CompleteAll.ordinal()] = 4;
    }
}
