/*
 * Holds two ordinal-to-case tables, one for score results and one for score result actions. Each
 * is filled once in the static initializer before any switch reads it.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options;

import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum;
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum;

/**
 * Ordinal lookup tables used when switching over score results and score result actions.
 */
public final class WhenMappings {
    /**
     * Ordinals with no entry read as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ScoreResultEnum.values().length];
    /**
     * Assigned in the static block and sized from the action enum, so every action ordinal is an
     * index within range.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ScoreResultEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$0[ScoreResultEnum.Bad.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[ScoreResultActionEnum.values().length];
        $EnumSwitchMapping$1[ScoreResultActionEnum.RecordAgain.ordinal()] = 1;
        $EnumSwitchMapping$1[ScoreResultActionEnum.NextPart.ordinal()] = 2;
        $EnumSwitchMapping$1[ScoreResultActionEnum.NextFragment.ordinal()] = 3;
        $EnumSwitchMapping$1[ScoreResultActionEnum.CompleteAll.ordinal()] = 4;
    }
}
