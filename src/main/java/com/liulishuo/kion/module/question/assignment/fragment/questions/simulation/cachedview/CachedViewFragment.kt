/*
 * Declares no members of its own, so all behaviour comes from ReadAfter2JiangSuFragment.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.cachedview

import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ra2.ReadAfter2JiangSuFragment

class CachedViewFragment : ReadAfter2JiangSuFragment()
