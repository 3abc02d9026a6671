/*
 * Inflates the question row layout into itself, shows a number and question text given through
 * bindQuestion, and plays the bound audio URI when the row is tapped. The audio player is created
 * on the first tap with audio and is released when the view leaves the window.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.lingoplayer.LingoAudioPlayer

/**
 * One row of a question list: its number and text; a tap plays the question's audio again.
 */
class QuestionAnswerRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tvNumber: TextView
    private val tvQuestion: TextView
    /**
     * An empty value means the row has no audio, so the click listener does nothing; bindQuestion
     * can switch a row between silent and playable at any time.
     */
    private var audioUri: String = ""
    private var player: LingoAudioPlayer? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_question_answer_line, this)
        tvNumber = findViewById(R.id.tvQuestionAnswerNumber)
        tvQuestion = findViewById(R.id.tvQuestionAnswerText)
        setOnClickListener {
            if (audioUri.isNotEmpty()) (player ?: LingoAudioPlayer(context).also { player = it }).play(Uri.parse(audioUri))
        }
    }

    fun bindQuestion(number: String, audioUri: String, text: String) {
        this.audioUri = audioUri
        tvNumber.text = number
        tvQuestion.text = text
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is released and set to null, so a tap after the view is attached again builds
        // a new player instead of reusing the released one.
        player?.release()
        player = null
    }
}
