/*
 * Holds a followingCount kept as a string and parcels it as one string. The Parcel constructor
 * reads that string back when CREATOR rebuilds an instance.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Unfollowing(var followingCount: String) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Unfollowing> = object : Parcelable.Creator<Unfollowing> {
            override fun createFromParcel(source: Parcel): Unfollowing = Unfollowing(source)
            override fun newArray(size: Int): Array<Unfollowing?> = arrayOfNulls(size)
        }
    }

    /**
     * followingCount is non-null, so a null read here throws through !!.
     */
    constructor(src: Parcel) : this(
            src.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(followingCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
