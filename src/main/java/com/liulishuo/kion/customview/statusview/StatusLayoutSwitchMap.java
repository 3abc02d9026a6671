/*
 * Gives EMPTY, ERROR and PROGESS case numbers 1, 2 and 3 at their ordinals; any other
 * StatusLayoutEnum constant keeps 0 in the table.
 */
package com.liulishuo.kion.customview.statusview;

import com.liulishuo.kion.customview.statusview.some.StatusLayoutEnum;

// Ordinal lookup table used when switching over StatusLayoutEnum.
public final class StatusLayoutSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[StatusLayoutEnum.values().length];

    static {
        $EnumSwitchMapping$0[StatusLayoutEnum.EMPTY.ordinal()] = 1;
        $EnumSwitchMapping$0[StatusLayoutEnum.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$0[StatusLayoutEnum.PROGESS.ordinal()] = 3;
    }
}
