/*
 * A push payload that Android can pass in a Parcel, with fields written and read back in the same
 * order. Both image URLs default to null when they are not given.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A received push: its notification id, text, deep link, whether it came from the app's own
 * provider ("fresh") and the optional images.
 */
data class NotificationData(
        val notifyId: Int,
        val message: String,
        val link: String,
        val isFromFresh: Boolean,
        val largeIconUrl: String? = null,
        val bigPictureUrl: String? = null
) : Parcelable {

    /**
     * The message and link must be non-null in the parcel, or !! throws. isFromFresh comes back
     * true for any non-zero int, which matches the 1 or 0 written in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notifyId)
        parcel.writeString(message)
        parcel.writeString(link)
        parcel.writeInt(if (isFromFresh) 1 else 0)
        // Nullable image URLs are written as they are. readString in the parcel constructor
        // returns null for them again.
        parcel.writeString(largeIconUrl)
        parcel.writeString(bigPictureUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationData> = object : Parcelable.Creator<NotificationData> {
            override fun createFromParcel(source: Parcel): NotificationData = NotificationData(source)
            override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
        }
    }
}
