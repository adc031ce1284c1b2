/*
 * Holds a played-program count and the total minutes played, and moves them through a Parcel. The
 * read and write orders must match: an int first, then a long.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class ReviewCondition(
    val playedProgramCount: Int,
    val totalPlayingMinutes: Long
) : Parcelable {
    /**
     * Reads the int before the long, mirroring writeToParcel; swapping the order would corrupt
     * both values.
     */
    constructor(src: Parcel) : this(
        playedProgramCount = src.readInt(),
        totalPlayingMinutes = src.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(playedProgramCount)
        dest.writeLong(totalPlayingMinutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewCondition> = object : Parcelable.Creator<ReviewCondition> {
            override fun createFromParcel(source: Parcel): ReviewCondition {
                return ReviewCondition(source)
            }

            override fun newArray(size: Int): Array<ReviewCondition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
