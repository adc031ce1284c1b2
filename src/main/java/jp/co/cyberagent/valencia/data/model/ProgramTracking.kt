/*
 * Records a program's tracking status, type and optional play time, and moves them through an
 * Android Parcel. writeToParcel and the Parcel constructor share the order playAt, programId,
 * status, type.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ProgramTracking(
    val playAt: String? = null,
    val programId: String,
    val status: String,
    val type: String
) : Parcelable {
    /**
     * Only playAt may be read as null. The other three fields throw NullPointerException if null
     * was written for them.
     */
    constructor(src: Parcel) : this(
        playAt = src.readString(),
        programId = src.readString()!!,
        status = src.readString()!!,
        type = src.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(playAt)
        writeString(programId)
        writeString(status)
        writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramTracking> = object : Parcelable.Creator<ProgramTracking> {
            override fun createFromParcel(source: Parcel): ProgramTracking = ProgramTracking(source)
            override fun newArray(size: Int): Array<ProgramTracking?> = arrayOfNulls(size)
        }
    }
}
