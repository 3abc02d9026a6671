/*
 * Holds two separate lookup tables with identical contents, IN_PROGRESS to 1 and CLOSED to 2. Each
 * is indexed by AssignmentStatusEnum ordinal and filled once at class initialization.
 */
package com.liulishuo.kion.module.home.fragment.first;

import com.liulishuo.kion.data.server.home.AssignmentStatusEnum;

// Maps enum ordinals to case indexes for switches over AssignmentStatusEnum.
public final class FirstAssignmentStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AssignmentStatusEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AssignmentStatusEnum.IN_PROGRESS.ordinal()] = 1;
        $EnumSwitchMapping$0[AssignmentStatusEnum.CLOSED.ordinal()] = 2;
        // Any other status reads 0 in either array.
        $EnumSwitchMapping$1 = new int[AssignmentStatusEnum.values().length];
        $EnumSwitchMapping$1[AssignmentStatusEnum.IN_PROGRESS.ordinal()] = 1;
        $EnumSwitchMapping$1[AssignmentStatusEnum.CLOSED.ordinal()] = 2;
    }
}
