/*
 * Defines a project record that can be passed between Android components through a Parcel. The
 * secondary constructor reads fields in the same order that writeToParcel writes them. The CREATOR
 * companion routes unparcelling through that constructor.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Project(
        val bonuses: List<Bonus>,
        val createdAt: String,
        val description: String,
        val descriptionPostscripts: List<ProjectPostScript>,
        override val endAt: String,
        val entryProjectChannels: List<ProjectChannel>,
        val event: Event?,
        override val goalPoint: Int?,
        val hostProjectChannel: ProjectChannel,
        override val id: String,
        val incompletePolicy: Int?,
        val inquiry: String,
        val permalink: String,
        override val startAt: String,
        val supporterRanking: List<SupporterRanking>,
        val thumbnailUrl: String?,
        override val title: String,
        val totalPoint: Int?,
        val updatedAt: String
) : Parcelable, ProjectInterface {

    /**
     * Reads must match writeToParcel field for field. Changing the order on only one side shifts
     * every later read. Non-null fields use !!, so a missing value throws NullPointerException.
     * The fields event, thumbnailUrl and the three Int? values can stay null.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(Bonus.CREATOR)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createTypedArrayList(ProjectPostScript.CREATOR)!!,
            parcel.readString()!!,
            parcel.createTypedArrayList(ProjectChannel.CREATOR)!!,
            parcel.readParcelable<Parcelable>(Event::class.java.classLoader) as? Event,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readParcelable<ProjectChannel>(ProjectChannel::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createTypedArrayList(SupporterRanking.CREATOR)!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeTypedList and writeParcelable store nested objects in their own Parcelable format, so
     * each element type must implement Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeTypedList(bonuses)
        writeString(createdAt)
        writeString(description)
        writeTypedList(descriptionPostscripts)
        writeString(endAt)
        writeTypedList(entryProjectChannels)
        writeParcelable(event, flags)
        // writeValue records the type with the value, so readValue gives back null when goalPoint
        // is null, which writeInt could not do.
        writeValue(goalPoint)
        writeParcelable(hostProjectChannel, flags)
        writeString(id)
        writeValue(incompletePolicy)
        writeString(inquiry)
        writeString(permalink)
        writeString(startAt)
        writeTypedList(supporterRanking)
        writeString(thumbnailUrl)
        writeString(title)
        writeValue(totalPoint)
        writeString(updatedAt)
        // with returns the block's last expression, so this makes the expression body return Unit.
        Unit
    }

    companion object CREATOR : Parcelable.Creator<Project> {
        override fun createFromParcel(parcel: Parcel): Project = Project(parcel)
        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<Project?> = arrayOfNulls(size)
    }


}
