/*
 * Maps third-party app ordinals to case numbers 1 to 3 so a switch can branch on a plain int.
 */
package com.liulishuo.kion.module.web;

import com.liulishuo.kion.util.share.EnumThirdPartyApp;

/**
 * Ordinal lookup table used when switching over third-party apps.
 */
public final class WhenMappings {
    /**
     * Apps with no entry read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[EnumThirdPartyApp.values().length];

    static {
        $EnumSwitchMapping$0[EnumThirdPartyApp.Invalid.ordinal()] = 1;
        $EnumSwitchMapping$0[EnumThirdPartyApp.WeChat.ordinal()] = 2;
        $EnumSwitchMapping$0[EnumThirdPartyApp.QQ.ordinal()] = 3;
    }
}
