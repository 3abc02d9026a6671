/*
 * Holds two lookup tables, filled once at class initialization: one maps AssignmentTypeEnum
 * ordinals to indexes 1 to 4, and the other maps AssignmentSceneEnum ordinals to indexes 1 to 3.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit;

import com.liulishuo.kion.data.server.home.AssignmentSceneEnum;
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum;

// Maps enum ordinals to case indexes for switches over assignment type and scene.
public final class AssignmentTypeSceneMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AssignmentTypeEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AssignmentTypeEnum.UNKNOWN.ordinal()] = 1;
        $EnumSwitchMapping$0[AssignmentTypeEnum.EXERCISE.ordinal()] = 2;
        $EnumSwitchMapping$0[AssignmentTypeEnum.SIMULATION_TEST.ordinal()] = 3;
        $EnumSwitchMapping$0[AssignmentTypeEnum.PC_EXAMINATION.ordinal()] = 4;
        // Unlike AssignmentSceneStatusMapping, this table gives Invalid index 1, which shifts
        // OTHER_SCENE to 2 and WINTER_HOMEWORK to 3.
        $EnumSwitchMapping$1 = new int[AssignmentSceneEnum.values().length];
        $EnumSwitchMapping$1[AssignmentSceneEnum.Invalid.ordinal()] = 1;
        $EnumSwitchMapping$1[AssignmentSceneEnum.OTHER_SCENE.ordinal()] = 2;
        $EnumSwitchMapping$1[AssignmentSceneEnum.WINTER_HOMEWORK.ordinal()] = 3;
    }
}
