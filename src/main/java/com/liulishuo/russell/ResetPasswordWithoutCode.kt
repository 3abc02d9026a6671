/*
 * Holds a session, uid and signup flag as a parcelable builder whose build call pairs
 * ResetPasswordCode with these values, yielding a processor from a String input to a
 * ResetWithoutPassword.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordWithoutCode(val session: String, val uid: String, val isSignup: Boolean) : ProcessorBuilder<String, ResetWithoutPassword>, Parcelable {
  override val tag = "reset_password_code"

  override fun build(): Processor<String, ResetWithoutPassword> {
    return Processor(ResetPasswordCode, this)
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a missing string makes the !!
   * throw.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readByte() != 0.toByte()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(session)
    parcel.writeString(uid)
    // The flag travels as one byte, 1 or 0.
    parcel.writeByte(if (isSignup) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ResetPasswordWithoutCode> {
    override fun createFromParcel(parcel: Parcel): ResetPasswordWithoutCode {
      return ResetPasswordWithoutCode(parcel)
    }

    override fun newArray(size: Int): Array<ResetPasswordWithoutCode?> {
      return arrayOfNulls(size)
    }
  }
}
