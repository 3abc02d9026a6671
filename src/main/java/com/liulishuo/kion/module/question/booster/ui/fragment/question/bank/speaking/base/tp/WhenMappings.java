/*
 * Maps score result action ordinals to case numbers 1 and 2 so a switch can branch on a plain int.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp;

import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum;

/**
 * Ordinal lookup table used when switching over score result actions.
 */
public final class WhenMappings {
    /**
     * Constants not listed here stay 0, the int array default.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ScoreResultActionEnum.values().length];

    static {
        $EnumSwitchMapping$0[ScoreResultActionEnum.RecordAgain.ordinal()] = 1;
        $EnumSwitchMapping$0[ScoreResultActionEnum.CompleteAll.ordinal()] = 2;
    }
}
