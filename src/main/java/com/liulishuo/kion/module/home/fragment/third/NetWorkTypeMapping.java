package com.liulishuo.kion.module.home.fragment.third;

import com.liulishuo.brick.util.NetWorkHelper;

// Maps enum ordinals to case indexes for switches over NetWorkHelper.NetWorkType.
public final class NetWorkTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[NetWorkHelper.NetWorkType.values().length];

    static {
        // Only NET_INVALID maps to a case; every other network type reads 0.
        $EnumSwitchMapping$0[NetWorkHelper.NetWorkType.NET_INVALID.ordinal()] = 1;
    }
}
