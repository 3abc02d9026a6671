/*
 * Builds three tables that all map Good to 1 and Bad to 2 by ordinal; they differ only in being
 * separate arrays.
 */
package com.liulishuo.kion.customview.question.answer;

import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum;

// Ordinal lookup tables used when switching over ScoreResultEnum.
public final class ScoreResultSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[ScoreResultEnum.values().length];
    /**
     * These two are assigned in the static block, not at declaration, and each final array is set
     * exactly once there; constants other than Good and Bad keep 0.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[ScoreResultEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$0[ScoreResultEnum.Bad.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[ScoreResultEnum.values().length];
        $EnumSwitchMapping$1[ScoreResultEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$1[ScoreResultEnum.Bad.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[ScoreResultEnum.values().length];
        $EnumSwitchMapping$2[ScoreResultEnum.Good.ordinal()] = 1;
        $EnumSwitchMapping$2[ScoreResultEnum.Bad.ordinal()] = 2;
    }
}
