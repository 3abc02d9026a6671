/*
 * Builds three tables over the six listed SentenceRepeatBotResp.StateEnum constants, each with a
 * different numbering, so a case number means something only together with the table it came from.
 */
package com.liulishuo.kion.module.chunking.ui.customview;

import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp;

// Ordinal lookup tables used when switching over SentenceRepeatBotResp.StateEnum.
public final class StateSwitchMap {

    /**
     * Sized to the enum's full constant count, so any constant beyond the six listed keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SentenceRepeatBotResp.StateEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.COMBINED.ordinal()] = 1;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.UP.ordinal()] = 2;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.END.ordinal()] = 3;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.NEXT.ordinal()] = 4;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.DOWN.ordinal()] = 5;
        $EnumSwitchMapping$0[SentenceRepeatBotResp.StateEnum.REPEATED.ordinal()] = 6;
        // Renumbers the states: REPEATED becomes 1 here though it is 6 in the first table, and
        // COMBINED moves from 1 to 4.
        $EnumSwitchMapping$1 = new int[SentenceRepeatBotResp.StateEnum.values().length];
        $EnumSwitchMapping$1[SentenceRepeatBotResp.StateEnum.REPEATED.ordinal()] = 1;
        $EnumSwitchMapping$1[SentenceRepeatBotResp.StateEnum.UP.ordinal()] = 2;
        $EnumSwitchMapping$1[SentenceRepeatBotResp.StateEnum.NEXT.ordinal()] = 3;
        $EnumSwitchMapping$1[SentenceRepeatBotResp.StateEnum.COMBINED.ordinal()] = 4;
        $EnumSwitchMapping$1[SentenceRepeatBotResp.StateEnum.END.ordinal()] = 5;
        $EnumSwitchMapping$1[SentenceRepeatBotResp.StateEnum.DOWN.ordinal()] = 6;
        // A third numbering that shares only REPEATED 1 and NEXT 3 with the second; DOWN is 2 here
        // but 6 there, and UP is 4 here but 2 there.
        $EnumSwitchMapping$2 = new int[SentenceRepeatBotResp.StateEnum.values().length];
        $EnumSwitchMapping$2[SentenceRepeatBotResp.StateEnum.REPEATED.ordinal()] = 1;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.StateEnum.DOWN.ordinal()] = 2;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.StateEnum.NEXT.ordinal()] = 3;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.StateEnum.UP.ordinal()] = 4;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.StateEnum.COMBINED.ordinal()] = 5;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.StateEnum.END.ordinal()] = 6;
    }
}
