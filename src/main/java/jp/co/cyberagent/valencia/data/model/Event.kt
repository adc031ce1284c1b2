/*
 * Holds one event's strings and its projects count. It exposes id, title and the start and end
 * dates through ProjectInterface, and can be passed between Android components as a Parcelable.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Event(
        override val id: String,
        val code: String,
        override val title: String,
        val description: String,
        val caution: String,
        val reward: String,
        val thumbnailUrl: String,
        val entryCondition: String,
        val inquiry: String,
        val permalink: String,
        val projectsCount: Int,
        val releaseAt: String,
        override val startAt: String,
        override val endAt: String,
        val createdAt: String,
        val updatedAt: String
) : Parcelable, ProjectInterface {

    /**
     * Always null, since an Event stores no goal point.
     */
    override val goalPoint: Int? get() = null

    /**
     * Must read in exactly the order writeToParcel writes: ten strings, then projectsCount as an
     * Int in the eleventh slot, then five strings. Changing the order on one side only shifts
     * every later value. The !! turns a null string read into a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * Writes the fields in declaration order, which is the order the Parcel constructor reads them
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(caution)
        parcel.writeString(reward)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(entryCondition)
        parcel.writeString(inquiry)
        parcel.writeString(permalink)
        parcel.writeInt(projectsCount)
        parcel.writeString(releaseAt)
        parcel.writeString(startAt)
        parcel.writeString(endAt)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = object : Parcelable.Creator<Event> {
            // Rebuilds the Event through the Parcel constructor, so it depends on that
            // constructor's read order.
            override fun createFromParcel(source: Parcel): Event = Event(source)
            override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
        }
    }
}
