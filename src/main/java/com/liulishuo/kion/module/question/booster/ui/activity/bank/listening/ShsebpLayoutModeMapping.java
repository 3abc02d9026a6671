/*
 * Holds one lookup table from ShsebpLayoutMode ordinals to case indexes: the list mode reads 1 and
 * the waterfall mode reads 2.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening;

import com.liulishuo.kion.data.server.booster.ShsebpLayoutMode;

// Maps enum ordinals to case indexes for switches over ShsebpLayoutMode.
public final class ShsebpLayoutModeMapping {
    /**
     * Any mode without an entry reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ShsebpLayoutMode.values().length];

    static {
        $EnumSwitchMapping$0[ShsebpLayoutMode.SHSEBP_LAYOUT_MODE_LIST.ordinal()] = 1;
        $EnumSwitchMapping$0[ShsebpLayoutMode.SHSEBP_LAYOUT_MODE_WATERFALL.ordinal()] = 2;
    }
}
