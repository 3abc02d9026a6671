package com.liulishuo.kion.module.question.base.booster.listening.exercise;

import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum;

// Maps enum ordinals to case indexes for switches over ScoreResultEnum.
public final class ScoreResultMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ScoreResultEnum.values().length];

    static {
        // Only Good and Bad are mapped; any other ScoreResultEnum constant reads 0.
        $EnumSwitchMapping$0[ScoreResultEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$0[ScoreResultEnum.Bad.ordinal()] = 2;
    }
}
