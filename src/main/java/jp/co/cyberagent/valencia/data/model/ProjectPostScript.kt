/*
 * Holds a post-script's creation time and text, parcelled as two strings that are read back in the
 * order they were written.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class ProjectPostScript(
    val createdAt: String,
    val text: String
) : Parcelable {
    /**
     * If either string reads back as null, the !! assertion throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectPostScript> {
        override fun createFromParcel(parcel: Parcel): ProjectPostScript {
            return ProjectPostScript(parcel)
        }

        override fun newArray(size: Int): Array<ProjectPostScript?> {
            return arrayOfNulls(size)
        }
    }
}
