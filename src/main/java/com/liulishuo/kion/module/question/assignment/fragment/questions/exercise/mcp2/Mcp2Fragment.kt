/*
 * Mcp2Fragment reuses AudioPictureChoiceFragment as is, adding no members or overrides.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2

class Mcp2Fragment : AudioPictureChoiceFragment()
