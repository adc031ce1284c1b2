/*
 * Carries a project's id, start and end times, title and goal point, and lets Android move it
 * between components through a Parcel. The parcel constructor reads the fields back in the same
 * order that writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class RequiredProject(
    override val id: String,
    override val startAt: String,
    override val endAt: String,
    override val title: String,
    override val goalPoint: Int
) : Parcelable, ProjectInterface {
    /**
     * Reads the four strings and then the int in the order writeToParcel writes them; a null
     * string read from the parcel throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * This write order must match the constructor's read order, or values land on the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(startAt)
        parcel.writeString(endAt)
        parcel.writeString(title)
        parcel.writeInt(goalPoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<RequiredProject> {
        override fun createFromParcel(parcel: Parcel): RequiredProject {
            return RequiredProject(parcel)
        }

        override fun newArray(size: Int): Array<RequiredProject?> {
            return arrayOfNulls(size)
        }
    }
}
