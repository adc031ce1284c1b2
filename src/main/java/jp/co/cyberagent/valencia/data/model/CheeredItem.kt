/*
 * Pairs a CheerItem with how many were sent and makes the pair Parcelable, writing the amount
 * first and then the nested item, which the Parcel constructor reads back in the same order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class CheeredItem(
        val amount: Int,
        val item: CheerItem
) : Parcelable {

    constructor(src: Parcel) : this(
            src.readInt(),
            src.readParcelable<CheerItem>(CheerItem::class.java.classLoader)!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(amount)
        dest.writeParcelable(item, flags)
    }

    companion object CREATOR : Parcelable.Creator<CheeredItem> {
        override fun createFromParcel(parcel: Parcel): CheeredItem {
            return CheeredItem(parcel)
        }

        override fun newArray(size: Int): Array<CheeredItem?> {
            return arrayOfNulls(size)
        }
    }
}
