/*
 * Holds a view count and a comment count and passes them through Parcels as two ints. The Parcel
 * constructor reads them in the order writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Stats(
        val viewCount: Int,
        val commentCount: Int
) : Parcelable {

    /**
     * Swapping these reads would quietly exchange the two counts, since both are plain ints.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(viewCount)
        dest.writeInt(commentCount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Stats> {
            override fun newArray(size: Int) = arrayOfNulls<Stats>(size)
            override fun createFromParcel(parcel: Parcel) = Stats(parcel)
        }
    }
}
