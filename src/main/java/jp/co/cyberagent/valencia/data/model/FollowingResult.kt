/*
 * Parcels a follow-state result made of a Channel, whether it is followed, and an optional count
 * string, written and read in that order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class FollowingResult(
    var channel: Channel,
    var isFollowing: Boolean,
    var followCount: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readParcelable(Channel::class.java.classLoader)!!,
        1 == source.readByte().toInt(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(channel, flags)
            // isFollowing travels as a byte, and on read only exactly 1 counts as true.
            writeByte((if (isFollowing) 1 else 0).toByte())
            writeString(followCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowingResult> = object : Parcelable.Creator<FollowingResult> {
            override fun createFromParcel(source: Parcel): FollowingResult = FollowingResult(source)
            override fun newArray(size: Int): Array<FollowingResult?> = arrayOfNulls(size)
        }
    }
}
