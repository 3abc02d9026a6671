package com.liulishuo.kion.module.setting.activity;

import com.liulishuo.brick.util.NetWorkHelper;

/**
 * Ordinal lookup table used when switching over network types.
 */
public final class WhenMappings {
    /**
     * Only NET_INVALID gets a case (1). Every other network type stays 0 and takes the default
     * branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NetWorkHelper.NetWorkType.values().length];

    static {
        $EnumSwitchMapping$0[NetWorkHelper.NetWorkType.NET_INVALID.ordinal()] = 1;
    }
}
