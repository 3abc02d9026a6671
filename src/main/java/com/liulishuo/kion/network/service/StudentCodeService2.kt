/*
 * Retrofit interface with two POST endpoints, one binding a student code and one querying its
 * info; each sends its request object as the body and returns the parsed response as a Single.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.studentcode.BindStudentCodeResp
import com.liulishuo.kion.data.server.studentcode.QueryStudentCodeInfoResp
import com.liulishuo.kion.network.request.BindStudentCodeRequest
import com.liulishuo.kion.network.request.QueryStudentCodeInfoRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface StudentCodeService2 {
    @POST("/api/v1/s/studentcode/bind")
    fun bindStudentCode(
        @Body params: BindStudentCodeRequest
    ):Single<BindStudentCodeResp>


    @POST("/api/v1/s/studentcode/query")
    fun queryStudentCode(
        @Body params: QueryStudentCodeInfoRequest
    ):Single<QueryStudentCodeInfoResp>
}
