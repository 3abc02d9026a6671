/*
 * Answer cache exposing AssignmentAnswerDao; its internal constructor limits creation to this
 * module.
 */
package com.liulishuo.kion.assignment.cache

import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao

class RealmAnswerCache internal constructor() : AssignmentAnswerDao
