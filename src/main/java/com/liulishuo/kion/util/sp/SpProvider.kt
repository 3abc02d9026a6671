package com.liulishuo.kion.util.sp

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.util.session.UserSession

object SpProvider {

    private const val USER_PREFIX = "SP_USER_"

    /**
     * userId is read on every call, so switching users switches files at once. Id "42" uses file
     * "SP_USER_42", and an empty id uses the default file.
     */
    fun getPreferences(isUser: Boolean = false): SharedPreferences {
        val userId = UserSession.userId
        return if (isUser && userId.isNotEmpty()) {
            KionApplicationContext.application.getSharedPreferences(USER_PREFIX + userId,
                Context.MODE_PRIVATE)
        } else {
            PreferenceManager.getDefaultSharedPreferences(KionApplicationContext.application)
        }
    }
}
