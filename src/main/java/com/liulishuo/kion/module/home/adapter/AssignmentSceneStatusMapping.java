/*
 * Holds four lookup tables that turn ordinals of AssignmentSceneEnum, AssignmentStatusEnum and
 * AssignmentTypeEnum into case indexes starting at 1. Each table is sized by its enum's
 * values().length and filled once when the class initializes.
 */
package com.liulishuo.kion.module.home.adapter;

import com.liulishuo.kion.data.server.home.AssignmentSceneEnum;
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum;
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum;

// Maps enum ordinals to case indexes for switches over assignment scene, status and type.
public final class AssignmentSceneStatusMapping {
    /**
     * Only OTHER_SCENE (1) and WINTER_HOMEWORK (2) get entries, so AssignmentSceneEnum.Invalid
     * reads 0 in this table.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AssignmentSceneEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $SwitchMap$com$liulishuo$kion$data$server$home$AssignmentStatusEnum;

    static {
        $EnumSwitchMapping$0[AssignmentSceneEnum.OTHER_SCENE.ordinal()] = 1;
        $EnumSwitchMapping$0[AssignmentSceneEnum.WINTER_HOMEWORK.ordinal()] = 2;
        // Each later array is allocated in this block before its entries are written, since
        // writing into an unassigned array field would fail.
        $EnumSwitchMapping$1 = new int[AssignmentStatusEnum.values().length];
        $EnumSwitchMapping$1[AssignmentStatusEnum.IN_PROGRESS.ordinal()] = 1;
        $EnumSwitchMapping$1[AssignmentStatusEnum.CLOSED.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[AssignmentTypeEnum.values().length];
        $EnumSwitchMapping$2[AssignmentTypeEnum.UNKNOWN.ordinal()] = 1;
        $EnumSwitchMapping$2[AssignmentTypeEnum.EXERCISE.ordinal()] = 2;
        $EnumSwitchMapping$2[AssignmentTypeEnum.SIMULATION_TEST.ordinal()] = 3;
        $EnumSwitchMapping$2[AssignmentTypeEnum.PC_EXAMINATION.ordinal()] = 4;
        // Holds the same IN_PROGRESS 1 and CLOSED 2 entries as $EnumSwitchMapping$1, but in a
        // separate array.
        $SwitchMap$com$liulishuo$kion$data$server$home$AssignmentStatusEnum = new int[AssignmentStatusEnum.values().length];
        $SwitchMap$com$liulishuo$kion$data$server$home$AssignmentStatusEnum[AssignmentStatusEnum.IN_PROGRESS.ordinal()] = 1;
        $SwitchMap$com$liulishuo$kion$data$server$home$AssignmentStatusEnum[AssignmentStatusEnum.CLOSED.ordinal()] = 2;
    }
}
