/*
 * Pairs a program id with an optional announce project id and moves both through an Android
 * Parcel, in declaration order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class ProgramAnnounceProject(
    val programId: String,
    val announceProjectId: String?
) : Parcelable {
    /**
     * Only the second string may come back null. A null program id throws from the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(programId)
        parcel.writeString(announceProjectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgramAnnounceProject> {
        override fun createFromParcel(parcel: Parcel): ProgramAnnounceProject {
            return ProgramAnnounceProject(parcel)
        }

        override fun newArray(size: Int): Array<ProgramAnnounceProject?> {
            return arrayOfNulls(size)
        }
    }
}
