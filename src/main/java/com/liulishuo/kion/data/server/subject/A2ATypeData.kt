/*
 * Holds a listening question's audio id, the local path of its downloaded file and a map of keyed
 * choices, and lets it be passed between Android components as a Parcel. isValidData checks the
 * server data, while checkDownloadResourceValid checks the downloaded file. getA2AOptionData
 * returns the non-null choices in the order of the map built by toTreeMap. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.FileUtil
import com.liulishuo.kion.util.toTreeMap

data class A2ATypeData(@SerializedName("audioId")
                       val audioId: String,
                       var localPath: String,
                       @SerializedName("choice")
                       val options: Map<String, A2AOptionData?>? = mapOf()) : BaseSingleQuestionData(), Parcelable, IntegrityCheckData {

    override fun isValidData(): Boolean {
        if (audioId.isEmpty()) return false

        // A null choice map makes the data invalid, but an empty one passes, since all() is true
        // when there are no entries.
        return options?.let { nonNullOptions ->
            nonNullOptions.all { entry ->
                entry.value?.let {
                    // A null choice, or one whose audio id is null or empty, fails the whole
                    // check.
                    !it.audioId.isNullOrEmpty()
                } ?: false
            }
        } ?: false
    }

    /**
     * Gets options related data objects
     */
    fun getA2AOptionData(): List<A2AOptionData> {
        val resultData = mutableListOf<A2AOptionData>()
        options?.also { nonNullOptions ->
            val list = nonNullOptions.toTreeMap()?.values ?: return resultData
            list.forEach { data ->
                data?.let {
                    resultData.add(it)
                }
            }
        }
        return resultData
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The flag is 1 only when writeToParcel wrote a map. The size that follows
                    // sets how many key and option pairs are read, so size 2 reads two pairs.
                    val size = parcel.readInt()
                    (1..size).associate{
                        parcel.readString() to
                                if (parcel.readInt() != 0)
                                    A2AOptionData.CREATOR.createFromParcel(parcel)
                                else null
                    }
                } else null
            )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioId)
        parcel.writeString(localPath)
        if (options != null) {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            options.forEach { (key, value) ->
                parcel.writeString(key)
                if (value != null) {
                    parcel.writeInt(1)
                    // The option is written inline, so the reader decodes it from the same parcel
                    // through A2AOptionData.CREATOR.
                    value.writeToParcel(parcel, 0)
                } else parcel.writeInt(0)
            }
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun checkDownloadResourceValid(): Boolean {
        return FileUtil.isValidFile(localPath)
    }

    companion object CREATOR : Parcelable.Creator<A2ATypeData> {
        override fun createFromParcel(parcel: Parcel): A2ATypeData {
            return A2ATypeData(parcel)
        }

        override fun newArray(size: Int): Array<A2ATypeData?> {
            return arrayOfNulls(size)
        }
    }
}
