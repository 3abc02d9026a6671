/*
 * Receives, per request ID, the EOS notice, the scorer's response for a question part, or an
 * assignment error.
 */
package com.liulishuo.kion.util.algorithm

import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.util.error.KionError

interface AlgorithmCallback {

    fun onEosSent(requestId: String)

    fun onScoreReceived(requestId: String, questionPart: BaseAlgorithmVo, scoreResponse: String)

    fun onError(requestId: String, error: KionError.AssignmentError)
}
