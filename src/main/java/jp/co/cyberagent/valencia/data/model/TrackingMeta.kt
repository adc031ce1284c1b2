/*
 * Wraps one optional fromId string and parcels it as a single string. writeToParcel writes it, and
 * CREATOR reads it back through the Parcel constructor.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class TrackingMeta(
        val fromId: String? = null
) : Parcelable {
    /**
     * There is no !! here, so a null fromId, including the default, comes back as null.
     */
    constructor(src: Parcel) : this(src.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingMeta> =
                object : Parcelable.Creator<TrackingMeta> {
                    override fun createFromParcel(source: Parcel): TrackingMeta = TrackingMeta(
                            source)

                    override fun newArray(size: Int): Array<TrackingMeta?> = arrayOfNulls(size)
                }
    }
}
