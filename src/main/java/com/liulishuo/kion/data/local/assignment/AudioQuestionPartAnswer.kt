package com.liulishuo.kion.data.local.assignment

import com.liulishuo.kion.data.server.subject.Audio

fun AudioQuestionPartAnswer.toAudio(): Audio {
    // Keeps local path and algResponse; the two middle fields stay empty.
    return Audio(audioLocalPath, "", "", algResponse)
}

/**
 * 录音小题的本地作答: the recording and the algorithm's score response
 */
data class AudioQuestionPartAnswer(val audioLocalPath: String, val algResponse: String)
