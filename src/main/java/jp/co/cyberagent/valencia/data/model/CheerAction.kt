/*
 * CheerAction records a cheer on a project, with point totals, the user, a bonus flag and the
 * cheered items, and moves it through Android Parcels. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class CheerAction(
    val projectId: String,
    val goalPoint: Int?,
    val totalPoint: Int?,
    val cheerPoint: Int,
    val userId: String,
    val userDisplayName: String?,
    val isReceivedBonus: Boolean,
    val cheerItems: List<CheeredItem>
) : Parcelable {

    /**
     * goalPoint and totalPoint are read with readValue, which keeps a written null. as? turns any
     * value that isn't an Int into null rather than throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(CheeredItem)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(projectId)
        parcel.writeValue(goalPoint)
        parcel.writeValue(totalPoint)
        parcel.writeInt(cheerPoint)
        parcel.writeString(userId)
        parcel.writeString(userDisplayName)
        // The Boolean is written as one byte, with true as 1. The constructor treats any nonzero
        // byte as true.
        parcel.writeByte(if (isReceivedBonus) 1 else 0)
        parcel.writeTypedList(cheerItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheerAction> {
        override fun createFromParcel(parcel: Parcel): CheerAction {
            return CheerAction(parcel)
        }

        override fun newArray(size: Int): Array<CheerAction?> {
            return arrayOfNulls(size)
        }
    }
}
