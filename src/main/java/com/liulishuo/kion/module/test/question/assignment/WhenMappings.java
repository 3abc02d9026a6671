/*
 * Maps question category ordinals to case numbers, Exercise to 1 and Simulation to 2, for an
 * int-based switch.
 */
package com.liulishuo.kion.module.test.question.assignment;

/**
 * Ordinal lookup table used when switching over question categories.
 */
public final class WhenMappings {
    /**
     * Any other category stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TestAssignmentQuestionListActivity.QuestionCategory.values().length];

    static {
        $EnumSwitchMapping$0[TestAssignmentQuestionListActivity.QuestionCategory.Exercise.ordinal()] = 1;
        $EnumSwitchMapping$0[TestAssignmentQuestionListActivity.QuestionCategory.Simulation.ordinal()] = 2;
    }
}
