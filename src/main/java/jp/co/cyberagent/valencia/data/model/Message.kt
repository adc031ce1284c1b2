/*
 * Carries an inbox message from a channel through a Parcel. The parcel constructor reads the eight
 * fields in exactly the order that writeToParcel writes them. Reordering either side shifts every
 * later value.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Message(
        val channelId: String,
        val channelImageUrl: String,
        val channelTitle: String,
        val contents: String,
        val createdAt: String,
        val id: String,
        val isRead: Boolean,
        val title: String
) : Parcelable {

    /**
     * Each string must be non-null in the parcel, or its !! throws. isRead is decoded from a
     * single byte, and any non-zero byte means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(channelImageUrl)
        parcel.writeString(channelTitle)
        parcel.writeString(contents)
        parcel.writeString(createdAt)
        parcel.writeString(id)
        // Written as 1 or 0 to match the byte that the parcel constructor reads.
        parcel.writeByte(if (isRead) 1 else 0)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = object : Parcelable.Creator<Message> {
            override fun createFromParcel(source: Parcel): Message = Message(source)
            override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
        }
    }
}
