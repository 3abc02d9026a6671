/*
 * Turns the Boolean emitted after the cache is cleaned into the submitAssignment request for the
 * dialog's assignment. The Boolean's value is ignored, so the request is made whether it is true
 * or false.
 */
package com.liulishuo.kion.module.home.adapter

import com.liulishuo.kion.network.service.AssignmentRepository
import io.reactivex.Single
import io.reactivex.functions.Function
import okhttp3.ResponseBody

internal class AssignmentResetMapper(
    private val dialogListener: AssignmentDialogListener
) : Function<Boolean, Single<ResponseBody>> {
    override fun apply(it: Boolean): Single<ResponseBody> {
        return AssignmentRepository.submitAssignment(dialogListener.studentAssignmentId)
    }
}
