/*
 * Field-less parcelable, serializable base extended by answer request data classes.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
open class AnswerRequestData : Parcelable, Serializable
