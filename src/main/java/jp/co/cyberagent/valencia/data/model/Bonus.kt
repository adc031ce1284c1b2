/*
 * Bonus is a Parcelable data model, so a bonus can travel between Android components inside a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR routes unparcelling through that constructor, so the two field sequences must be
 * changed together.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import jp.co.cyberagent.valencia.util.extensions.readNullableInt
import jp.co.cyberagent.valencia.util.extensions.writeNullableInt

data class Bonus(
    val description: String,
    val fixedUserCount: Int,
    val goalPoint: Int,
    val id: String,
    val limitUserCount: Int?,
    val owned: Boolean,
    val requiredProject: RequiredProject?,
    val type: String,
    val scheduledDeliveryMonths: Int,
    var programs: List<Program>?
) : Parcelable {
    /**
     * Reads must mirror writeToParcel field for field; a reordered read silently shifts every
     * later value. A null string read for description, id or type throws here because of the
     * non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readNullableInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(RequiredProject::class.java.classLoader),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.createTypedArrayList(Program)
    )

    /** Closed when every user slot is taken or the required project has finished. */
    val isClosed: Boolean get() {
        // Elvis binds tighter than ||, so a missing requiredProject counts as not finished; e.g.
        // limitUserCount 10 with fixedUserCount 10 gives true, while a null limitUserCount leaves
        // only the project check.
        return (limitUserCount != null && fixedUserCount == limitUserCount) || requiredProject?.isFinished ?: false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(fixedUserCount)
        parcel.writeInt(goalPoint)
        parcel.writeString(id)
        parcel.writeNullableInt(limitUserCount)
        // Parcel has no boolean writer here, so owned is stored as byte 1 or 0 and read back by
        // comparing against zero.
        parcel.writeByte(if (owned) 1 else 0)
        parcel.writeParcelable(requiredProject, flags)
        parcel.writeString(type)
        parcel.writeInt(scheduledDeliveryMonths)
        parcel.writeTypedList(programs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bonus> {
        override fun createFromParcel(parcel: Parcel): Bonus {
            return Bonus(parcel)
        }

        override fun newArray(size: Int): Array<Bonus?> {
            return arrayOfNulls(size)
        }
    }
}
