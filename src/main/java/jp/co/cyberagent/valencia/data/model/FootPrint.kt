/*
 * Parcels a viewing record: an optional watch timestamp, the viewing time and an optional last
 * position, in that fixed order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class FootPrint(var watchedAt: String? = null,
                     var viewingTime: Long,
                     var lastPosition: Long? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readValue(Long::class.java.classLoader) as? Long) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(watchedAt)
        parcel.writeLong(viewingTime)
        // writeValue keeps a null lastPosition distinct from a number, and the constructor's
        // readValue with a safe cast restores either null or the Long.
        parcel.writeValue(lastPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FootPrint> {
        override fun createFromParcel(parcel: Parcel): FootPrint {
            return FootPrint(parcel)
        }

        override fun newArray(size: Int): Array<FootPrint?> {
            return arrayOfNulls(size)
        }
    }
}
