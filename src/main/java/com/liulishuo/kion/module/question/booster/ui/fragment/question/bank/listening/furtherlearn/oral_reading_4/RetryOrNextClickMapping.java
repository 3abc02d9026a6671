/*
 * Holds one lookup table from RetryOrNextClickEnum ordinals to case indexes, Retry 1, Next 2 and
 * Finish 3, filled once when the class initializes.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4;

import com.liulishuo.kion.customview.question.answer.RetryOrNextClickEnum;

// Maps enum ordinals to case indexes for switches over RetryOrNextClickEnum.
public final class RetryOrNextClickMapping {
    /**
     * Constants without an entry read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[RetryOrNextClickEnum.values().length];

    static {
        $EnumSwitchMapping$0[RetryOrNextClickEnum.Retry.ordinal()] = 1;
        $EnumSwitchMapping$0[RetryOrNextClickEnum.Next.ordinal()] = 2;
        $EnumSwitchMapping$0[RetryOrNextClickEnum.Finish.ordinal()] = 3;
    }
}
