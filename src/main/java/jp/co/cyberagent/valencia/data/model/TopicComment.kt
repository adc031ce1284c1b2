/*
 * Holds a comment tied to a programId, with an id, an optional link, a start time and an optional
 * end time, and makes it parcelable. The Parcel constructor and writeToParcel must keep the same
 * six-field order, because CREATOR rebuilds instances through that constructor.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class TopicComment(
        val comment: String,
        val id: String,
        val link: String?,
        val programId: String,
        val startAt: String,
        val endAt: String?
) : Parcelable {
    /**
     * link and endAt may come back null here. A null in any of the other four slots makes !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(comment)
            writeString(id)
            writeString(link)
            writeString(programId)
            writeString(startAt)
            writeString(endAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicComment> = object : Parcelable.Creator<TopicComment> {
            override fun createFromParcel(source: Parcel): TopicComment = TopicComment(source)
            override fun newArray(size: Int): Array<TopicComment?> = arrayOfNulls(size)
        }
    }
}
