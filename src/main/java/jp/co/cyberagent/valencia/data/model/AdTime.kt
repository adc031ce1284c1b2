/*
 * Pairs an ad time with a duration and parcels both as two ints, read back in time-then-duration
 * order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class AdTime(
    var time: Int,
    var duration: Int
) : Parcelable {

    /**
     * Multiplies by 1000 in Int arithmetic, so 90 gives 90000.
     */
    fun timeToMillis(): Int = time * 1_000

    constructor(src: Parcel) : this(src.readInt(), src.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(time)
        dest.writeInt(duration)
    }

    override fun describeContents(): Int = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdTime> = object : Parcelable.Creator<AdTime> {
            override fun createFromParcel(source: Parcel): AdTime = AdTime(source)
            override fun newArray(size: Int): Array<AdTime?> = arrayOfNulls(size)
        }
    }
}
