/*
 * Makes a followed-channel record Parcelable by writing the nested Channel, then five strings,
 * then the notify flag as a one-element boolean array. The Parcel constructor reads them back in
 * that same order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Following(
    var channel: Channel,
    var channelId: String,
    var createdAt: String,
    var id: String,

    var isNotifiable: Boolean = false,

    var updatedAt: String,
    var userId: String
) : Parcelable {
    constructor(src: Parcel) : this(
        src.readParcelable(Channel::class.java.classLoader)!!,
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        false,

        src.readString()!!,
        src.readString()!!
    ) {
        // isNotifiable is passed as false above and only set here, after the five strings, because
        // it is written last. The array length must match the single written element.
        val values = BooleanArray(1)
        src.readBooleanArray(values)
        isNotifiable = values[0]
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(channel, flags)
        writeString(channelId)
        writeString(createdAt)
        writeString(id)
        writeString(updatedAt)
        writeString(userId)
        writeBooleanArray(
            booleanArrayOf(isNotifiable)
        )
    }

    companion object CREATOR : Parcelable.Creator<Following> {
        override fun createFromParcel(parcel: Parcel) = Following(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Following>(size)
    }
}
