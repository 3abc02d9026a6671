/*
 * Holds one lookup table from BoosterLearningStatusEnum ordinals to case indexes 1 through 5,
 * running from NoPurchaseNoTest to SetSail, filled once when the class initializes.
 */
package com.liulishuo.kion.module.home.fragment.second;

import com.liulishuo.kion.module.home.fragment.second.vo.BoosterLearningStatusEnum;

// Maps enum ordinals to case indexes for switches over BoosterLearningStatusEnum.
public final class BoosterLearningStatusMapping {
    /**
     * A status without an entry below reads 0; for example, the slot at PurchasedNoTest.ordinal()
     * holds 3.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BoosterLearningStatusEnum.values().length];

    static {
        $EnumSwitchMapping$0[BoosterLearningStatusEnum.NoPurchaseNoTest.ordinal()] = 1;
        $EnumSwitchMapping$0[BoosterLearningStatusEnum.NoPurchaseButTested.ordinal()] = 2;
        $EnumSwitchMapping$0[BoosterLearningStatusEnum.PurchasedNoTest.ordinal()] = 3;
        $EnumSwitchMapping$0[BoosterLearningStatusEnum.PurchasedAndTested.ordinal()] = 4;
        $EnumSwitchMapping$0[BoosterLearningStatusEnum.SetSail.ordinal()] = 5;
    }
}
