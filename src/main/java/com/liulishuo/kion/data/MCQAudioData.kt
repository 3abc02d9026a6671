/*
 * Pairs a resource id with a mutable url, passable as a Parcelable.
 */
package com.liulishuo.kion.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCQAudioData(
        val resourceId: String,
        var url: String
) : Parcelable
