/*
 * Because Gson writes the constant's name, renaming a constant changes the reported event name.
 * The order of the constants carries no meaning in this code.
 */
package com.liulishuo.kion.util.thanos

/**
 * Names of the events ThanosEventReporter sends; Gson writes the constant's name.
 */
enum class ThanosEventEnum {
    NetworkDebug,
    AlgorithmStartRecord,
    AlgorithmStopRecord,
    AlgorithmSendEOS,
    AlgorithmSucceed,
    AlgorithmError,
    AlgorithmWebSocketSendMetaData,
    AlgorithmWebSocketSendFirstOpus,
    AssignmentAsyncTaskError,
    SubmitAnswerStart,
    SubmitAnswerSucceed,
    SubmitAnswerError,
    SubmitAssignmentStart,
    SubmitAssignmentSucceed,
    SubmitAssignmentError
}
