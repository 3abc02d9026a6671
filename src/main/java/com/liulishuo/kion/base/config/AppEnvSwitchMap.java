package com.liulishuo.kion.base.config;

/**
 * Maps each {@link AppEnv} constant to its switch index.
 */
public final class AppEnvSwitchMap {
    /**
     * Indexed by ordinal; an entry not assigned below stays 0, apart from the 1 to 3 set here.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AppEnv.values().length];

    static {
        $EnumSwitchMapping$0[AppEnv.Dev.ordinal()] = 1;
        $EnumSwitchMapping$0[AppEnv.Staging.ordinal()] = 2;
        $EnumSwitchMapping$0[AppEnv.Production.ordinal()] = 3;
    }
}
