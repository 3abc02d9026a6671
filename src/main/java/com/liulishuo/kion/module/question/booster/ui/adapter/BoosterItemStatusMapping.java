/*
 * Holds two lookup tables over BoosterPaperListResp.ItemResp.ItemStatus ordinals that number the
 * same four statuses in different orders. An index is therefore only meaningful against the table
 * it came from.
 */
package com.liulishuo.kion.module.question.booster.ui.adapter;

import com.liulishuo.kion.data.server.booster.BoosterPaperListResp;

// Maps enum ordinals to case indexes for switches over BoosterPaperListResp.ItemResp.ItemStatus.
public final class BoosterItemStatusMapping {
    /**
     * Numbers LOCKED 1, UNCOMPLETED 2, COMPLETED 3 and UNKNOWN 4.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BoosterPaperListResp.ItemResp.ItemStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_LOCKED.ordinal()] = 1;
        $EnumSwitchMapping$0[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED.ordinal()] = 2;
        $EnumSwitchMapping$0[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED.ordinal()] = 3;
        $EnumSwitchMapping$0[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNKNOWN.ordinal()] = 4;
        // Puts UNKNOWN at 1 and moves the rest up by one. For example, COMPLETED reads 3 in the
        // first table but 4 here, and UNKNOWN reads 4 there but 1 here.
        $EnumSwitchMapping$1 = new int[BoosterPaperListResp.ItemResp.ItemStatus.values().length];
        $EnumSwitchMapping$1[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNKNOWN.ordinal()] = 1;
        $EnumSwitchMapping$1[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_LOCKED.ordinal()] = 2;
        $EnumSwitchMapping$1[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED.ordinal()] = 3;
        $EnumSwitchMapping$1[BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED.ordinal()] = 4;
    }
}
