/*
 * Connects the scoring engine's callbacks to a question fragment. When the end-of-stream signal is
 * sent, it shows the loading UI and logs an event. When a score arrives, it runs the fragment's
 * invisible handling and passes the result to the supplied lambda. On an error it passes control
 * to the fragment's error handler. Event logging branches on the fragment's concrete type, so
 * other subtypes get the UI handling but no event.
 */
package com.liulishuo.kion.module.question.base

import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.booster.bank.BoosterQuestionBankFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.util.algorithm.AlgorithmCallback
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import java.io.File

class AlgorithmScoreCallback(
    private val fragment: BaseAlgorithmQuestionV2Fragment<*, *>,
    private val callback: (requestId: String, answer: BaseAlgorithmVo, scoreResponseBase64: String) -> Unit
) : AlgorithmCallback {
    override fun onEosSent(requestId: String) {
        // eos 发送成功，处于 loading 状态过程中
        if (fragment.requireActivity().isFinishing) return
        // Only true is ever passed here; nothing in this class turns loading off again.
        fragment.rendLoadingUI(true)
        // There is no else branch, so a fragment that is neither an assignment nor a booster bank
        // fragment is not reported.
        when (fragment) {
            is BaseAssignmentQuestionFragment<*, *> -> {
                ThanosEventReporter.reportAssignment(
                    ThanosEventEnum.AlgorithmSendEOS,
                    studentAssignmentId = fragment.studentAssignmentId,
                    questionId = fragment.questionId,
                    requestId = requestId
                )
            }
            is BoosterQuestionBankFragment<*, *> -> {
                ThanosEventReporter.reportBooster(
                    ThanosEventEnum.AlgorithmSendEOS,
                    studentShsebpId = fragment.studentShsebpId,
                    questionId = fragment.questionId,
                    requestId = requestId
                )
            }
        }
    }

    override fun onScoreReceived(requestId: String, baseAlgorithmVo: BaseAlgorithmVo, scoreResponseBase64: String) {
        // The same static helper runs first on both the score path and the error path.
        BaseAlgorithmQuestionV2Fragment.doOnSupportInvisibleFor(fragment)
        // The result is forwarded before the success event is logged, so if the lambda throws, the
        // report is skipped.
        callback.invoke(requestId, baseAlgorithmVo, scoreResponseBase64)
        when (fragment) {
            is BaseAssignmentQuestionFragment<*, *> -> {
                // File.length() returns 0 for an empty or missing path, so the logged fileSize is
                // 0 when no recording file exists.
                ThanosEventReporter.reportAssignment(
                    ThanosEventEnum.AlgorithmSucceed,
                    studentAssignmentId = fragment.studentAssignmentId,
                    questionId = fragment.questionId,
                    requestId = requestId,
                    fileSize = File(baseAlgorithmVo.recordAudioFilePath).length(),
                    message = "scoreResponseBase64 = $scoreResponseBase64"
                )
            }
            is BoosterQuestionBankFragment<*, *> -> {
                ThanosEventReporter.reportBooster(
                    ThanosEventEnum.AlgorithmSucceed,
                    studentShsebpId = fragment.studentShsebpId,
                    questionId = fragment.questionId,
                    requestId = requestId,
                    fileSize = File(baseAlgorithmVo.recordAudioFilePath).length(),
                    message = "scoreResponseBase64 = $scoreResponseBase64"
                )
            }
        }
    }

    /**
     * Errors are not logged here; handling is left entirely to the fragment.
     */
    override fun onError(requestId: String, error: KionError.AssignmentError) {
        BaseAlgorithmQuestionV2Fragment.doOnSupportInvisibleFor(fragment)
        fragment.doOnAlgorithmError(requestId, error)
    }
}
