/*
 * Wraps the student-code query and bind calls of StudentCodeService2 in Singles that share global
 * error handling. These are built through RetrofitManager.createService, not the V2 manager used
 * by AssignmentService.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.studentcode.BindStudentCodeResp
import com.liulishuo.kion.data.server.studentcode.QueryStudentCodeInfoResp
import com.liulishuo.kion.network.RetrofitManager
import com.liulishuo.kion.network.error.ErrorProcessor
import com.liulishuo.kion.network.request.BindStudentCodeRequest
import com.liulishuo.kion.network.request.QueryStudentCodeInfoRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object StudentCodeService {

    /**
     * subscribeOn(Schedulers.io()) puts the subscription and the request on the IO pool wherever
     * the caller subscribes. The thread that receives the result is left to the caller.
     */
    fun queryStudentCodeInfo(request: QueryStudentCodeInfoRequest): Single<QueryStudentCodeInfoResp> {
        return RetrofitManager.createService(StudentCodeService2::class.java)
            .queryStudentCode(request)
            .compose(ErrorProcessor.processGlobalError())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Uses the same chain as the query, and errors pass through processGlobalError before reaching
     * the caller.
     */
    fun bindStudentCode(request: BindStudentCodeRequest): Single<BindStudentCodeResp> {
        return RetrofitManager.createService(StudentCodeService2::class.java)
            .bindStudentCode(request)
            .compose(ErrorProcessor.processGlobalError())
            .subscribeOn(Schedulers.io())
    }

}
