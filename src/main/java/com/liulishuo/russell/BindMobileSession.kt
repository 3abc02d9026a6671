/*
 * Holds the session, token and mobile number for a mobile-binding step and carries them through
 * Android parcels. It also builds a processor that turns bind parameters into a final bind
 * request.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

data class BindMobileSession(val session: String,
                             val token: String,
                             val mobile: String) : Parcelable, ProcessorBuilder<BindParams, BindFinal.Response> {

    /**
     * Reads the strings in the order writeToParcel writes them. A null string throws here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    override val tag: String
        get() = "bind_mobile"

    override fun build(): Processor<BindParams, BindFinal.Response> {

        // The lambda turns each BindParams into a BindFinal request for this mobile, using the
        // params' code with the stored session and token.
        return BindFinal lmap { it: BindParams -> BindFinal(BindFinal.Target.Mobile(mobile), it.code, session, token) }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The write order must match the Parcel constructor's read order: session, token, then
        // mobile.
        parcel.writeString(session)
        parcel.writeString(token)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BindMobileSession> {
        override fun newArray(size: Int): Array<BindMobileSession?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): BindMobileSession {

            return BindMobileSession(parcel)
        }
    }

}
