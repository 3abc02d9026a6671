/*
 * The scene kinds a homework can carry in SummariesModel.Assignment.
 */
package com.liulishuo.kion.data.server.home

/**
 * 作业场景; passed between screens by name
 */
enum class AssignmentSceneEnum {
    Invalid, WINTER_HOMEWORK, OTHER_SCENE
}
