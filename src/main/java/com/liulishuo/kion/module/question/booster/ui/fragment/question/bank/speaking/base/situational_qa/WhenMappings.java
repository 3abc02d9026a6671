/*
 * Holds two ordinal-to-case tables, mapping score result actions to 1..4 and score results to
 * 1..2. Both are filled once when the class initializes.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.situational_qa;

import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum;
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum;

/**
 * Ordinal lookup tables used when switching over score result actions and score results.
 */
public final class WhenMappings {
    /**
     * Indexed by ordinal; a constant with no entry maps to 0, the array default.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ScoreResultActionEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ScoreResultActionEnum.RecordAgain.ordinal()] = 1;
        $EnumSwitchMapping$0[ScoreResultActionEnum.NextPart.ordinal()] = 2;
        $EnumSwitchMapping$0[ScoreResultActionEnum.NextFragment.ordinal()] = 3;
        $EnumSwitchMapping$0[ScoreResultActionEnum.CompleteAll.ordinal()] = 4;
        // Sized from the score result enum so the Good and Bad ordinals fit.
        $EnumSwitchMapping$1 = new int[ScoreResultEnum.values().length];
        $EnumSwitchMapping$1[ScoreResultEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$1[ScoreResultEnum.Bad.ordinal()] = 2;
    }
}
