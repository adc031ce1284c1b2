/*
 * Holds one project channel's details and writes them to an Android Parcel so the object can be
 * passed between components. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them. CREATOR hands that constructor to the framework.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class ProjectChannel(
    val code: String,
    val id: String,
    val imageUrl: String,
    val title: String,
    val followerCount: Int,
    val isFollowing: Boolean,
    val totalPoint: Int,
    val userDisplayName: String,
    val userId: String
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order. Swapping two string reads would silently exchange
     * their values. A null string fails the !! check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeInt(followerCount)
        // isFollowing is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (isFollowing) 1 else 0)
        parcel.writeInt(totalPoint)
        parcel.writeString(userDisplayName)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectChannel> {
        override fun createFromParcel(parcel: Parcel): ProjectChannel {
            return ProjectChannel(parcel)
        }

        override fun newArray(size: Int): Array<ProjectChannel?> {
            return arrayOfNulls(size)
        }
    }
}
