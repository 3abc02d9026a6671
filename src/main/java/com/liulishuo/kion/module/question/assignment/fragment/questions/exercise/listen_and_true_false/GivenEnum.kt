/*
 * Two given answers, each tied to the string code it is stored as.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false

enum class GivenEnum(val value: String) {
    MATCH("0"), NOT_MATCH("1");
    companion object {
        /**
         * Exact match only: "1" gives NOT_MATCH, and null or an unknown string gives null.
         */
        operator fun get(value: String?): GivenEnum? {
            if (value == MATCH.value) {
                return MATCH
            } else if (value == NOT_MATCH.value) {
                return NOT_MATCH
            } else {
                return null
            }
        }
    }
}
