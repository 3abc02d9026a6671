/*
 * The student's classes, each with its application status and its class. applicationStatusEnum has
 * no backing field and is rebuilt from the raw string on every read.
 */
package com.liulishuo.kion.data.server.home

import java.io.Serializable

/**
 * 我的班级
 */
data class KlassesModel(val userKlasses: List<UserKlasse>?) : Serializable {

    data class UserKlasse(val applicationStatus: String?, val klass: Klass?) : Serializable {
        val applicationStatusEnum: ApplicationStatusEnum
            get() = ApplicationStatusEnum.build(applicationStatus)
    }

    data class Klass(val id: String?, val name: String?, val schoolName: String?) : Serializable
}
