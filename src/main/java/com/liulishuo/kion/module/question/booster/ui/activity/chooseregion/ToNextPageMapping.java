/*
 * Holds one lookup table from BoosterChooseRegionActivity.ToNextPageEnum ordinals to case indexes,
 * PreTest 1, Share 2 and FreeTrain 3, filled once at class initialization.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.chooseregion;

// Maps enum ordinals to case indexes for switches over BoosterChooseRegionActivity.ToNextPageEnum.
public final class ToNextPageMapping {
    /**
     * Constants without an entry read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BoosterChooseRegionActivity.ToNextPageEnum.values().length];

    static {
        $EnumSwitchMapping$0[BoosterChooseRegionActivity.ToNextPageEnum.PreTest.ordinal()] = 1;
        $EnumSwitchMapping$0[BoosterChooseRegionActivity.ToNextPageEnum.Share.ordinal()] = 2;
        $EnumSwitchMapping$0[BoosterChooseRegionActivity.ToNextPageEnum.FreeTrain.ordinal()] = 3;
    }
}
