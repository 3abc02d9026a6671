/*
 * Session from the delete-account SMS step, made Parcelable so screens can pass it along.
 */
package com.liulishuo.kion.data.server.login.russell.respond

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RussellSmsDeleteAccountVo(val session: String) : Parcelable
