/*
 * Maps server business codes to constants by exact match on the code.
 */
package com.liulishuo.kion.data.server

/**
 * BaseResp.code 的业务码
 */
enum class BaseRespCodeEnum(val code: Int) {
    Succeed(0),
    Failure(-1),
    /** 教育云 ticket 失效 */
    EduyunTicketInvalid(40001),
    /** 教育云账号已绑定其他用户 */
    EduyunUserHasBind(40002);

    /**
     * A null code matches no constant and also gives Failure, the same as -1.
     */
    companion object {
        /** Any code that is no other constant's is a Failure */
        fun getBaseRespCodeEnum(code: Int?): BaseRespCodeEnum = values().firstOrNull { it.code == code } ?: Failure
    }
}
