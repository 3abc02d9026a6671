package com.liulishuo.russell

/**
 * The constants to be used in this library
 */
object Russell {

    /**
     * Authentication flows
     */
    object AuthFlow {
        /** a flow for binding a mobile */
        const val bindMobile = "BIND_MOBILE"
        /** a flow for binding an email */
        const val bindEmail = "BIND_EMAIL"
        /** request for a SMS code */
        const val smsCode = "SMS_CODE"
        /** use the refresh token */
        const val refreshToken = "REFRESH_TOKEN"
        /** oauth with auth code flow */
        const val oauthAuthCode = "OAUTH_AUTH_CODE"
        /** oauth with implicit flow */
        const val oauthImplicit = "OAUTH_IMPLICIT"
        /** login by password */
        const val loginByPassword = "LOGIN_BY_PWD"
        /** login by code */
        const val loginByCode = "LOGIN_BY_CODE"
        /** reset password */
        const val resetPassword = "RESET_PWD"
    }

    /**
     * Challenge types
     */
    object Challenge {
        /** a password needs to be set */
        const val setPassword = "SET_PASSWORD"
        /** means a sms code is needed to continue the process */
        const val smsCode = "SMS_CODE"
        /** means a verification code is needed */
        const val verifyCode = "VERIFY_CODE"
        /** special used for GeeTest */
        const val geetest = "GEETEST"
        /** an account needs to be created */
        const val createAccount = "CREATE_ACCOUNT"
    }

    /**
     * API Path
     */
    object Api {
        /**
         * These are plain vals rather than const because their values come from a function call
         * made when Api is first loaded.
         */
        val initiateAuth = buildPath("initiate_auth")
        val respondToAuthChallenge = buildPath("respond_to_auth_challenge")

        val bindMobile = buildPath("bind_mobile")
        val bindEmail = buildPath("bind_email")
        val bindAccount = buildPath("bind_account")
        val setPassword = buildPath("set_password")
        val user = buildPath("user")

        /**
         * Every path shares one prefix; for example, buildPath("user") gives "/api/v2/user".
         */
        private fun buildPath(segment: String): String = "/api/v2/$segment"
    }

    /**
     * Error code definitions
     */
    object ErrorCode {
        /**
         * The generic codes are small numbers, while the specific ones start at 1001.
         */
        const val genericArgument = 3
        const val genericRemote = 14
        const val invalidArgument = 1001
        const val notFound = 1002

        /**
         * These codes are named only by number; 1102 is outside the 1003 to 1012 range used by the
         * others.
         */
        object SmsCode {
            const val errorCode1003 = 1003

            const val errorCode1004 = 1004

            const val errorCode1005 = 1005

            const val errorCode1010 = 1010

            const val errorCode1011 = 1011

            const val errorCode1012 = 1012

            const val errorCode1102 = 1102
        }
    }
}
