/*
 * Carries a mobile number, signup flag and session into a processor that turns a String into an
 * AuthenticationResult, and is Parcelable so it can travel in Android bundles and intents.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RespondSMSWithoutCode(
    val mobile: String,
    val isSignup: Boolean,
    val session: String
) : ProcessorBuilder<String, AuthenticationResult>, Parcelable {

    override val tag = "verify_sms_code"

    override fun build(): Processor<String, AuthenticationResult> {
        // Passes this builder itself, so the processor works from its mobile, isSignup and
        // session.
        return RespondSmsProcessor(RespondSms, this)
    }

    /**
     * Reads fields in writeToParcel's order; each !! throws if a string is absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        // Any nonzero byte reads back as true.
        parcel.writeByte(if (isSignup) 1 else 0)
        parcel.writeString(session)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RespondSMSWithoutCode> {
        override fun createFromParcel(parcel: Parcel): RespondSMSWithoutCode {
            return RespondSMSWithoutCode(parcel)
        }

        override fun newArray(size: Int): Array<RespondSMSWithoutCode?> {
            return arrayOfNulls(size)
        }
    }
}
