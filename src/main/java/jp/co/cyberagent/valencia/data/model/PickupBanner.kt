/*
 * Carries a banner's alt text, image URL, link, running window and title as strings, and moves
 * them through an Android Parcel. writeToParcel writes the six strings in declaration order, and
 * the Parcel constructor reads them back by position.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class PickupBanner(
    val altText: String,
    val bannerImageUrl: String,
    val hrefUrl: String,
    val runningEndAt: String,
    val runningStartAt: String,
    val title: String
) : Parcelable {
    /**
     * The arguments are matched by position, so reordering this list or the writes in
     * writeToParcel would silently swap values, since all six fields are strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(altText)
        parcel.writeString(bannerImageUrl)
        parcel.writeString(hrefUrl)
        parcel.writeString(runningEndAt)
        parcel.writeString(runningStartAt)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickupBanner> {
        override fun createFromParcel(parcel: Parcel): PickupBanner {
            return PickupBanner(parcel)
        }

        override fun newArray(size: Int): Array<PickupBanner?> {
            return arrayOfNulls(size)
        }
    }
}
