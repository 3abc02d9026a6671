package com.liulishuo.kion.module.question.assignment.activity.assignment;

import com.liulishuo.kion.base.viewmodel.UIStatus;

// Maps enum ordinals to case indexes for switches over UIStatus.
public final class UIStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[UIStatus.values().length];

    static {
        // Case indexes are fixed here, independent of where each constant sits in UIStatus.
        $EnumSwitchMapping$0[UIStatus.ERROR.ordinal()] = 1;
        $EnumSwitchMapping$0[UIStatus.LOADING.ordinal()] = 2;
        $EnumSwitchMapping$0[UIStatus.SUCCESS.ordinal()] = 3;
    }
}
