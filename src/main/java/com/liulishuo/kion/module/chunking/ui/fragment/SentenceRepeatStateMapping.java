/*
 * Holds a lookup table from SentenceRepeatBotResp.StateEnum ordinals to case indexes 1 to 6. It is
 * filled once when the class initializes, so a switch on a state reads its index rather than its
 * ordinal.
 */
package com.liulishuo.kion.module.chunking.ui.fragment;

import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp;

// Maps enum ordinals to case indexes for switches over SentenceRepeatBotResp.StateEnum.
public final class SentenceRepeatStateMapping {
    /**
     * A state without an entry below reads the array default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SentenceRepeatBotResp.StateEnum.values().length];

    static {
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.UP.ordinal()] = 1;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.REPEATED.ordinal()] = 2;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.DOWN.ordinal()] = 3;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.NEXT.ordinal()] = 4;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.COMBINED.ordinal()] = 5;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.END.ordinal()] = 6;
    }
}
