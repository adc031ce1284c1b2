/*
 * ChargedBenefit carries a description and a list of image URLs through Android Parcels, writing
 * the description and then the list, and reading them back in that order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A charged benefit with a description and image URLs.
 */
data class ChargedBenefit(
    val description: String?,
    val imageUrls: List<String>
) : Parcelable {

    /**
     * The description may be null, and writeString and readString keep that null. The list is read
     * with !!, so it must have been written as a list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeStringList(imageUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargedBenefit> {
        override fun createFromParcel(parcel: Parcel): ChargedBenefit {
            return ChargedBenefit(parcel)
        }

        override fun newArray(size: Int): Array<ChargedBenefit?> {
            return arrayOfNulls(size)
        }
    }
}
