/*
 * Models points of a question flow as anchors built by chained calls, each of which returns the
 * same Anchor through apply. initPage marks a page, and the grade initializers set answerGrade
 * together with show and hide callbacks. playingCompleteForwarder sets what onPlayingComplete
 * runs, and show, hide and onPlayingComplete only invoke the stored lambdas, which default to
 * no-ops.
 */
package com.liulishuo.kion.module.question.base

/**
 * A point of a question's flow (the page, or an answer of some grade) and what runs once the
 * audio played there has completed.
 */
interface IAnchor {
    val isPage: Boolean
    fun onPlayingComplete()
}

class Anchor : IAnchor {
    override var isPage = false
        private set
    var answerGrade: String? = null
        private set
    private var onShow: () -> Unit = {}
    private var onHide: () -> Unit = {}
    private var playingComplete: () -> Unit = {}

    fun initPage(page: Boolean) = apply { isPage = page }

    fun initExcellentAnswer(enabled: Boolean, onShow: () -> Unit, onHide: () -> Unit) = initAnswer("excellent", enabled, onShow, onHide)

    fun initGoodAnswer(enabled: Boolean, onShow: () -> Unit, onHide: () -> Unit) = initAnswer("good", enabled, onShow, onHide)

    fun initNormalAnswer(enabled: Boolean) = initAnswer("normal", enabled, {}, {})

    fun initWrongAnswer(enabled: Boolean, onShow: () -> Unit, onHide: () -> Unit) = initAnswer("wrong", enabled, onShow, onHide)

    /**
     * With enabled false the call changes nothing: answerGrade keeps its value (null on a fresh
     * anchor), and show and hide keep their earlier callbacks.
     */
    private fun initAnswer(grade: String, enabled: Boolean, onShow: () -> Unit, onHide: () -> Unit) = apply {
        if (enabled) {
            answerGrade = grade
            this.onShow = onShow
            this.onHide = onHide
        }
    }

    fun playingCompleteForwarder(block: () -> Unit) = apply { playingComplete = block }

    fun show() = onShow()

    fun hide() = onHide()

    override fun onPlayingComplete() = playingComplete()
}
