/*
 * Holds one cheer item's id, image URLs, name, coin cost and points, and lets Android pass it
 * between components as a Parcelable: writeToParcel writes the six fields, and the Parcel
 * constructor reads them back in the same order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * アイテム
 */
data class CheerItem(
        val id: String,
        val imageUrl: String,
        val name: String,
        val coin: Int,
        val point: Int,
        val svgUrl: String
) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes (three strings, two ints, one string), or
     * values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(name)
        parcel.writeInt(coin)
        parcel.writeInt(point)
        parcel.writeString(svgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheerItem> {
        override fun createFromParcel(parcel: Parcel): CheerItem {
            return CheerItem(parcel)
        }

        override fun newArray(size: Int): Array<CheerItem?> {
            return arrayOfNulls(size)
        }
    }
}
