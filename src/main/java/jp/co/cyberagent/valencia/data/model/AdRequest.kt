/*
 * Holds one ad request's settings and turns the string codes in adType, targetingPosition and
 * programStatus into boolean flags. It is passed between Android components as a Parcelable.
 * writeToParcel writes the five strings, then the positions list, then the nullable interval, and
 * the Parcel constructor must read them back in that same order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class AdRequest(
    var programStatus: String,
    var adType: String,
    var targetingPosition: String,
    var adSpot: String,
    var vastRequestUrl: String,
    var positions: List<AdTime>,
    var interval: AdTime?
) : Parcelable {
    val isInStream: Boolean
        get() = adType == "inStream"
    val isOverlay: Boolean
        get() = adType == "overlay"
    val isTargetPreRoll: Boolean
        get() = targetingPosition == "preRoll"
    val isTargetMidRoll: Boolean
        get() = targetingPosition == "midRoll"
    val isOnAirMidRoll: Boolean
        get() = isInStream && isTargetMidRoll
    val isArchivePreRoll: Boolean
        get() = programStatus == "archive" && isTargetPreRoll && positions.map { it.time == 0 }.any { it }

    /**
     * A null string in the parcel makes the !! throw.
     */
    constructor(src: Parcel) : this(
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        src.createTypedArrayList(AdTime.CREATOR)!!,
        src.readParcelable(AdTime::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(programStatus)
        dest.writeString(adType)
        dest.writeString(targetingPosition)
        dest.writeString(adSpot)
        dest.writeString(vastRequestUrl)
        dest.writeTypedList(positions)
        dest.writeParcelable(interval, flags)
    }

    override fun describeContents(): Int = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdRequest> = object : Parcelable.Creator<AdRequest> {
            override fun createFromParcel(source: Parcel): AdRequest = AdRequest(source)
            override fun newArray(size: Int): Array<AdRequest?> = arrayOfNulls(size)
        }
    }
}
