package com.liulishuo.kion.data.server.home

/**
 * 申请状态
 * */
enum class ApplicationStatusEnum(val indentify: String) {
    APPLICATION_STATUS_UNKNOWN("APPLICATION_STATUS_UNKNOWN"),
    APPROVED("APPROVED"),
    DENIED("DENIED"),
    PENDING("PENDING");

    companion object {
        /**
         * Null, or any string matching no constant, maps to APPLICATION_STATUS_UNKNOWN, so an
         * unexpected server value never throws as valueOf would.
         */
        fun build(indentify: String?): ApplicationStatusEnum {
            indentify ?: return APPLICATION_STATUS_UNKNOWN
            when (indentify) {
                APPLICATION_STATUS_UNKNOWN.indentify -> return APPLICATION_STATUS_UNKNOWN
                APPROVED.indentify -> return APPROVED
                DENIED.indentify -> return DENIED
                PENDING.indentify -> return PENDING
            }
            return APPLICATION_STATUS_UNKNOWN
        }
    }
}
