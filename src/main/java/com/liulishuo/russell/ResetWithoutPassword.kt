/*
 * Carries a session and signup flag as a parcelable builder whose build call pairs ResetPassword
 * with these values, giving a processor from a String input to an AuthenticationResult;
 * ResetPasswordWithoutCode's processor produces this type.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

data class ResetWithoutPassword(val session: String, val isSignup: Boolean) : ProcessorBuilder<String, AuthenticationResult>, Parcelable {
  override val tag: String = "reset_password"

  override fun build(): Processor<String, AuthenticationResult> {
    return Processor(ResetPassword, this)
  }

  /**
   * Must match writeToParcel's order: session first, then the flag byte, where any nonzero byte
   * reads as true.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readByte() != 0.toByte()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(session)
    parcel.writeByte(if (isSignup) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ResetWithoutPassword> {
    override fun createFromParcel(parcel: Parcel): ResetWithoutPassword {
      return ResetWithoutPassword(parcel)
    }

    override fun newArray(size: Int): Array<ResetWithoutPassword?> {
      return arrayOfNulls(size)
    }
  }
}
