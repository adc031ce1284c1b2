/*
 * Records one cheer on a project, including its time, items, points and user, and parcels that
 * record for passing between Android components. The parcel constructor must read fields in the
 * order writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class ProjectCheerHistory(
    val cheeredAt: String,
    val cheeredItems: List<CheeredItem>,
    val point: Int,
    val projectId: String,
    val user: User
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createTypedArrayList(CheeredItem.CREATOR)!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(User::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cheeredAt)
        parcel.writeTypedList(cheeredItems)
        parcel.writeInt(point)
        parcel.writeString(projectId)
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectCheerHistory> {
        override fun createFromParcel(parcel: Parcel): ProjectCheerHistory {
            return ProjectCheerHistory(parcel)
        }

        override fun newArray(size: Int): Array<ProjectCheerHistory?> {
            return arrayOfNulls(size)
        }
    }
}
