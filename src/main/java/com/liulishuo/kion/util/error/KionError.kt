package com.liulishuo.kion.util.error

/**
 * Throwable() gets no arguments; message and cause reach callers through these overriding
 * properties instead.
 */
sealed class KionError(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Throwable() {
    object LoginKion : KionError(message = "登录过程中，获取用户信息失败")
    class SubmittingAssignmentFileError(override val message: String) : KionError(message = message)
    class QiNiuError(override val message: String? = null, override val cause: Throwable? = null) : KionError(message = message, cause = cause)

    /**
     * Errors the server answers with: its code picks the class, its msg is the message.
     */
    sealed class ApiError(override val message: String) : KionError(message = message) {
        class NormalError(message: String) : ApiError(message)
        class EduyunUserHasBind(message: String) : ApiError(message)
        class EduyunTicketInvalid(message: String) : ApiError(message)
    }

    /**
     * Errors while an answer is recorded and scored; title and tips are what the error dialog
     * shows.
     */
    sealed class AssignmentError(
        val title: String,
        val tips: String,
        val throwable: Throwable
    ) : KionError(message = throwable.message, cause = throwable) {
        class AlgorithmNetError(throwable: Throwable) :
            AssignmentError("网络异常", "网络连接不稳定，请检查网络后重试", throwable)

        class AlgorithmScoreError(throwable: Throwable) :
            AssignmentError("打分失败", "打分出现问题，请重新作答", throwable)

        class AlgorithmRecordError(throwable: Throwable) :
            AssignmentError("录音失败", "录音出现问题，请检查录音权限后重试", throwable)

        class QuestionScoreMetaError(throwable: Throwable) :
            AssignmentError("题目异常", "题目数据有问题，请稍后重试", throwable)
    }
}
